/*
 * Stand-in for DownloadInfo of the cn.wandersnail.http library (the app maker's own library, which
 * cannot be used here); written from this app's calls. State and byte counts of one download.
 */
package cn.wandersnail.http.download;

import cn.wandersnail.http.TaskInfo;

public class DownloadInfo extends TaskInfo {
    /** Bytes the server announced; -1 when unknown, 0 before the answer. */
    volatile long contentLength;
    volatile long completionLength;

    public long getContentLength() {
        return contentLength;
    }

    public long getCompletionLength() {
        return completionLength;
    }

    void setState(State state) {
        this.state = state;
    }
}
