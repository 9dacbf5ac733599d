/*
 * Builds the screen in onCreate in a fixed order. The ViewModel comes from ViewModelProvider, so
 * it is kept across configuration changes. It then observes this activity's lifecycle and gets the
 * activity as its context. Only after that is the layout from getLayoutId inflated as content.
 */
package cn.galrarex.blehelper.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

@SuppressLint("Registered")
abstract class BaseBindingActivity<VM : BaseViewModel, B : ViewDataBinding> : BaseActivity(), ViewModelHost<VM> {

    protected lateinit var viewModel: VM
    protected lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.observeLifecycle(lifecycle)
        viewModel.setContext(this)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // Binding expressions that read LiveData refresh only while a lifecycle owner is set.
        binding.lifecycleOwner = this
    }

    override fun setContentView(view: View?) {
        // Do nothing. Use databinding instead
    }
}
