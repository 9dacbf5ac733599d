/*
 * Stand-in for DownloadListener of the cn.wandersnail.http library (the app maker's own library,
 * which cannot be used here); written from this app's calls. Both methods run on the main thread.
 */
package cn.wandersnail.http.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wandersnail.http.TaskInfo;

public interface DownloadListener<T extends TaskInfo> {
    /** The new state is info.getState(); throwable is set with ERROR. */
    void onStateChange(@NonNull T info, @Nullable Throwable throwable);

    /** More bytes arrived: info.getCompletionLength() of info.getContentLength(). */
    void onProgress(@NonNull T info);
}
