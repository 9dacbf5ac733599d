/*
 * Inflates the data-binding layout from getLayoutId in onCreateView and returns its root, without
 * a ViewModel. binding is assigned only there, so reading it earlier throws for an uninitialized
 * lateinit property.
 */
package cn.galrarex.blehelper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseSimpleBindingFragment<B : ViewDataBinding> : BaseFragment() {

    abstract fun getLayoutId(): Int

    protected lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // False, because the fragment manager adds the returned view to the container.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner //Must provide lifecycleOwner for LiveData
        return binding.root
    }
}
