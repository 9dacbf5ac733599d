/*
 * Stand-in for AbstractTimer of the cn.wandersnail.commons library (the app maker's own library,
 * which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.base.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls {@link #onTick()} after a delay and then once every period until {@link #stop()}. With
 * callbackOnMainThread the ticks run on the main thread (a Handler on the main Looper), otherwise on
 * a timer thread. It can be started again after a stop.
 */
public abstract class AbstractTimer {
    private final boolean callbackOnMainThread;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted first, so a stop() inside onTick() cancels it.
            handler.postDelayed(this, period);
            onTick();
        }
    };
    private long period;
    private Timer timer;

    public AbstractTimer(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public abstract void onTick();

    /**
     * Restarts the timer: first tick after delay ms, then one every period ms.
     */
    public synchronized void start(long delay, long period) {
        stop();
        this.period = period;
        if (callbackOnMainThread) {
            handler.postDelayed(tick, delay);
        } else {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTick();
                }
            }, delay, period);
        }
    }

    public synchronized void stop() {
        handler.removeCallbacks(tick);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
