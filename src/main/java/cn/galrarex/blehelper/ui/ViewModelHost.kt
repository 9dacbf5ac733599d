/*
 * Pairs a screen's ViewModel class with the layout it binds.
 */
package cn.galrarex.blehelper.ui

/**
 * A screen that owns a ViewModel of type VM and a data-binding layout.
 */
interface ViewModelHost<VM> {
    fun getViewModelClass(): Class<VM>

    fun getLayoutId(): Int
}
