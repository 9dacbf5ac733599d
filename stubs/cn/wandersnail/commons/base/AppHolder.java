/*
 * Stand-in for AppHolder of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls. Holds the application and counts the
 * activities that are alive through activity lifecycle callbacks.
 */
package cn.wandersnail.commons.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppHolder INSTANCE = new AppHolder();
    private Application application;
    private int aliveActivities;

    private AppHolder() {
    }

    /**
     * Takes the application and starts tracking its activities. A new application (as in each
     * Robolectric test) replaces the previous one.
     */
    public static synchronized void initialize(@NonNull Application application) {
        if (INSTANCE.application == application) {
            return;
        }
        if (INSTANCE.application != null) {
            INSTANCE.application.unregisterActivityLifecycleCallbacks(INSTANCE);
        }
        INSTANCE.application = application;
        INSTANCE.aliveActivities = 0;
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    @NonNull
    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The application context, for the other utils; null before {@link #initialize}.
     */
    @Nullable
    public Context getContext() {
        return application;
    }

    /**
     * True once every activity that was created has been destroyed.
     */
    public boolean isAllFinished() {
        return aliveActivities <= 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        aliveActivities++;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        aliveActivities--;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
