/*
 * Shows a list of checkable items in a dialog with an optional title, and sizes the dialog from
 * the item count. ChoiceAdapter renders the list. setCheckedIndex marks one item and refreshes the
 * list, while item clicks go to a listener the caller supplies. Both title setters show or hide
 * the title and divider together and then recompute the height, so the height matches whether a
 * title is shown.
 */
package cn.galrarex.blehelper.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.ui.choice.ChoiceAdapter

class SingleChoiceDialog<T : IText>(activity: Activity, list: List<CheckableItem<T>>) :
    BaseDialog<SingleChoiceDialog<T>>(activity, R.layout.dialog_single_choice) {
    private var adapter: ChoiceAdapter<T>? = ChoiceAdapter<T>(activity, list)
    private var listView: ListView? = view.findViewById(R.id.lv)
    private var titleView: TextView? = view.findViewById(R.id.tvTitle)
    private var divider: View? = view.findViewById(R.id.divider)

    init {
        listView!!.adapter = adapter
        // The empty title hides the title and divider and sets the first height from the items
        // alone.
        setTitle("")
    }

    fun setCheckedIndex(index: Int) {
        // Every item is rewritten, so at most one ends up checked; an index outside the list, such
        // as -1, clears them all.
        adapter?.items?.forEachIndexed { i, item ->
            item.isChecked = index == i
        }
        adapter?.notifyDataSetChanged()
    }

    fun setItemClickListener(listener: AdapterView.OnItemClickListener) {
        listView!!.onItemClickListener = listener
    }

    fun setTitleRes(resId: Int) {
        titleView?.setText(resId)
        // The shown text is checked after the resource is applied, so a resource that resolves to
        // empty text hides the title the same way an empty string does.
        if (titleView?.text?.isNotEmpty() == true) {
            divider?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
        } else {
            divider?.visibility = View.GONE
            titleView?.visibility = View.GONE
        }
        updateHeight()
    }

    fun setTitle(text: CharSequence) {
        titleView?.text = text
        if (titleView?.text?.isNotEmpty() == true) {
            divider?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
        } else {
            divider?.visibility = View.GONE
            titleView?.visibility = View.GONE
        }
        updateHeight()
    }

    fun updateHeight() {
        // Each row counts as 44dp, a shown title adds 50dp, and the total is capped at 70% of the
        // screen height. Example at density 2: 5 items give 5 * 88 = 440px, and a title makes it
        // 540px; the width is fixed at 80% of the screen.
        val itemHeight = UiUtils.dp2px(44f)
        val height = if (titleView?.text?.isNotEmpty() == true) {
            itemHeight * adapter!!.count + UiUtils.dp2px(50f)
        } else {
            itemHeight * adapter!!.count
        }
        val maxHeight = (UiUtils.getDisplayScreenHeight() * 0.7f).toInt()
        val realHeight = if (height > maxHeight) {
            maxHeight
        } else {
            height
        }
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), realHeight)
    }
}
