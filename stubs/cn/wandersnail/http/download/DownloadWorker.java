/*
 * Stand-in for DownloadWorker of the cn.wandersnail.http library (the app maker's own library,
 * which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.http.download;

import cn.wandersnail.http.TaskInfo;

public interface DownloadWorker<T extends TaskInfo> {
    /** Stops the download; the listener gets CANCEL unless it had already ended. */
    void cancel();
}
