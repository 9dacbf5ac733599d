/*
 * Stand-in for the download worker of the cn.wandersnail.http library (the app maker's own
 * library, which cannot be used here); written from this app's calls. Streams one URL to a file
 * with OkHttp; reports to the listener on the main thread.
 */
package cn.wandersnail.http.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.wandersnail.http.TaskInfo.State;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class SingleDownloadWorker implements DownloadWorker<DownloadInfo>, Callback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DownloadInfo info = new DownloadInfo();
    private final AtomicBoolean finished = new AtomicBoolean();
    private final AtomicBoolean progressPending = new AtomicBoolean();
    private final File file;
    private final DownloadListener<DownloadInfo> listener;
    private Call call;

    SingleDownloadWorker(OkHttpClient client, String url, String savePath, DownloadListener<DownloadInfo> listener) {
        file = new File(savePath);
        this.listener = listener;
        report(State.START, null);
        try {
            call = client.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            finish(State.ERROR, e);
            return;
        }
        call.enqueue(this);
    }

    @Override
    public void cancel() {
        finish(State.CANCEL, null);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        finish(State.ERROR, e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try (response) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            info.contentLength = response.body().contentLength();
            report(State.ONGOING, null);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (finished.get()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    info.completionLength += n;
                    // one pending report at a time; it reads the latest counts when it runs
                    if (progressPending.compareAndSet(false, true)) {
                        handler.post(this::reportProgress);
                    }
                }
            }
            finish(State.COMPLETED, null);
        } catch (Exception e) {
            finish(State.ERROR, e);
        }
    }

    private void reportProgress() {
        progressPending.set(false);
        // progress that arrives after a cancel is not reported
        if (info.getState() == State.ONGOING && listener != null) {
            listener.onProgress(info);
        }
    }

    /** Reports the end state once: the first of COMPLETED, CANCEL or ERROR wins. */
    private void finish(State state, Throwable t) {
        if (finished.compareAndSet(false, true)) {
            report(state, t);
        }
    }

    // The state changes on the main thread, so a listener sees the state of the report it gets.
    private void report(State state, Throwable t) {
        handler.post(() -> {
            info.setState(state);
            if (listener != null) {
                listener.onStateChange(info, t);
            }
        });
    }
}
