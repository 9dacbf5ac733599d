package cn.galrarex.blehelper.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    /**
     * Record the created status of fragment view
     */
    var isViewCreated = false
        private set

    /**
     * Callback to run just after view created
     */
    var viewCreatedCallback: (() -> Unit)? = null

    @CallSuper
    override fun onDestroyView() {
        // Cleared whenever the view goes, also when the fragment itself stays on the back stack.
        isViewCreated = false
        super.onDestroyView()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        // The flag is set first, so the callback already sees isViewCreated as true.
        viewCreatedCallback?.invoke()
    }
}
