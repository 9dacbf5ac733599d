package cn.galrarex.blehelper.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

@SuppressLint("Registered")
abstract class BaseSimpleBindingActivity<B : ViewDataBinding> : BaseActivity() {

    /**
     * Must name a data-binding layout; it is inflated in onCreate, and binding is usable only
     * after super.onCreate.
     */
    abstract fun getLayoutId(): Int

    protected lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        binding.lifecycleOwner = this
    }

    /**
     * Views passed here are dropped; the layout comes from getLayoutId.
     */
    override fun setContentView(view: View?) {
        // Do nothing. Use databinding instead
    }
}
