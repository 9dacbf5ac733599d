/*
 * Base ViewModel that observes its host's lifecycle and resolves strings through a weakly held
 * context. The host sets the context on each creation. The weak reference keeps a ViewModel that
 * outlives a recreated activity from holding the old one, and getContext falls back to the
 * application instance once it is cleared.
 */
package cn.galrarex.blehelper.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import cn.galrarex.blehelper.MyApplication
import java.lang.ref.WeakReference

abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * Context is used for string translation
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Let the ViewModel listen the lifecycle of the fragment and activity.
     */
    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun getContext(): Context {
        // Uses the latest host context while it is still reachable, otherwise the application
        // instance.
        return contextRef?.get() ?: MyApplication.getInstance()
    }

    fun getString(@StringRes resId: Int): String {
        return getContext().getString(resId)
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        // Arguments fill the resource's format placeholders, e.g. "%1$d items" with 3 gives "3
        // items".
        return getContext().getString(resId, *formatArgs)
    }

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }
}
