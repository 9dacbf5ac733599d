/*
 * The fragment version splits setup across two callbacks: the ViewModel is created in onCreate and
 * the layout is inflated in onCreateView. Work that needs the ViewModel can be handed to
 * postToViewModelInitialized at any time. If it arrives before onCreate, it waits in
 * pendingActions and is replayed right after the ViewModel exists.
 */
package cn.galrarex.blehelper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

abstract class BaseBindingFragment<VM : BaseViewModel, B : ViewDataBinding> : BaseFragment(), ViewModelHost<VM> {

    protected lateinit var viewModel: VM
    protected lateinit var binding: B

    private val pendingActions = ArrayList<Runnable>()

    protected fun isViewModelInitialized(): Boolean {
        return this::viewModel.isInitialized
    }

    /**
     * Runs the action immediately when the ViewModel exists, otherwise queues it for onCreate.
     */
    protected fun postToViewModelInitialized(runnable: Runnable) {
        if (isViewModelInitialized()) {
            runnable.run()
        } else {
            pendingActions.add(runnable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.observeLifecycle(lifecycle)
        // Queued actions run in the order they were posted, after the ViewModel has started
        // observing the lifecycle.
        for (r in pendingActions) {
            r.run()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // False, because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner //Must provide lifecycleOwner for LiveData
        // The context is set here, after onCreate, so viewModel is already initialized.
        viewModel.setContext(requireContext())
        return binding.root
    }
}
