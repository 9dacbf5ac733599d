/*
 * Stand-in for EasyHttp of the cn.wandersnail.http library (the app maker's own library, which
 * cannot be used here); written from this app's calls. Entry point to requests and downloads,
 * all on one shared OkHttp client.
 */
package cn.wandersnail.http;

import androidx.annotation.NonNull;

import cn.wandersnail.http.download.SingleDownloadWorkerBuilder;
import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static final OkHttpClient client = new OkHttpClient();

    private EasyHttp() {
    }

    /** A new requester for one request. */
    @NonNull
    public static Requester getRequester() {
        return new Requester(client);
    }

    /** A builder whose build() starts downloading one file. */
    @NonNull
    public static SingleDownloadWorkerBuilder singleDownloadWorkerBuilder() {
        return new SingleDownloadWorkerBuilder(client);
    }
}
