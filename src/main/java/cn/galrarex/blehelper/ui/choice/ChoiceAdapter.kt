/*
 * Shows a list of checkable items as rows, each with the item's text, a radio button that mirrors
 * its checked flag, and a divider. Each holder inflates its row layout once in createView and
 * keeps the three views. onBind then fills those views for the row at the given position. The
 * adapter only reads the checked flag and never changes it.
 */
package cn.galrarex.blehelper.ui.choice

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.galrarex.blehelper.R

class ChoiceAdapter<T : IText>(context: Context, list: List<CheckableItem<T>>) :
    BaseListAdapter<CheckableItem<T>>(context, list) {
    override fun createViewHolder(viewType: Int): BaseViewHolder<CheckableItem<T>> {
        return object : BaseViewHolder<CheckableItem<T>>() {
            private var valueView: TextView? = null
            private var selectView: RadioButton? = null
            private var dividerView: View? = null
            override fun onBind(data: CheckableItem<T>, position: Int) {
                // If the wrapped item is null, the text is set to null and the row shows no text.
                valueView?.text = data.data?.text
                selectView?.isChecked = data.isChecked
                // The last row has no divider below it
                dividerView?.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }

            /**
             * This runs before onBind and fills the cached fields. If the layout lacks one of
             * these ids, findViewById returns null and the safe calls in onBind skip that view.
             */
            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_choice, null)
                valueView = view.findViewById(R.id.tvValue)
                selectView = view.findViewById(R.id.rbSelect)
                dividerView = view.findViewById(R.id.divider)
                return view
            }
        }
    }
}
