/*
 * Stand-in for the single-download builder of the cn.wandersnail.http library (the app maker's own
 * library, which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.http.download;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

public class SingleDownloadWorkerBuilder {
    private final OkHttpClient client;
    private String url;
    private String savePath;
    private DownloadListener<DownloadInfo> listener;

    public SingleDownloadWorkerBuilder(@NonNull OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    public SingleDownloadWorkerBuilder setFileInfo(@NonNull String url, @NonNull String savePath) {
        this.url = url;
        this.savePath = savePath;
        return this;
    }

    @NonNull
    public SingleDownloadWorkerBuilder setListener(DownloadListener<DownloadInfo> listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download and returns its worker. */
    @NonNull
    public DownloadWorker<DownloadInfo> build() {
        return new SingleDownloadWorker(client, url, savePath, listener);
    }
}
