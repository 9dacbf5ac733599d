/*
 * Shows a dialog where the user either types new data in a header row or picks an earlier entry
 * from the view model's write history, then passes the chosen text to the callback. items holds
 * the header at index 0, followed by one row per history record. refreshItems rebuilds the history
 * rows, keeping the header and carrying the selection over. The inner adapter draws the header and
 * history rows as two view types, and a tap on either row selects it, clears the others and
 * redraws the list.
 */
package cn.galrarex.blehelper.ui.dev

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.galrarex.blehelper.data.local.entity.WriteHistory
import cn.galrarex.blehelper.databinding.WriteDialogBinding
import cn.galrarex.blehelper.databinding.WriteHistoryItemBinding
import cn.galrarex.blehelper.databinding.WriteItemBinding

class WriteDialog(
    activity: Activity,
    private val viewModel: DeviceViewModel,
    callback: (text: String) -> Unit,
    val binding : WriteDialogBinding = WriteDialogBinding.inflate(LayoutInflater.from(activity), null, false)
) : BaseDialog<WriteDialog>(activity, binding.root) {
    private val items = mutableListOf<WriteItem>()
    /**
     * Holds the latest contents of the header's edit field, kept current by the TextWatcher, and
     * stays empty until the user types.
     */
    private var text = ""

    init {
        // The header must be added first, because refreshItems reads items[0] as the header and
        // the view type depends on it. It starts out selected.
        items.add(WriteItem(true, "", true))
        // Width is 90% of the screen, for example 972 px on a 1080 px wide display, and the height
        // wraps the content.
        setSize((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = WriteListAdapter()
        // Uses the history value present at construction, and a null value yields only the header
        // row.
        refreshItems(viewModel.writeHistory.value)
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvOk.setOnClickListener {
            // When no row is selected nothing happens, and this handler does not dismiss the
            // dialog after the callback.
            items.find { it.isSelected }?.let {
                val text = if (it.isHeader) {
                    this@WriteDialog.text
                } else {
                    it.text
                }
                if (text.isEmpty()) {
                    ToastUtils.showShort("写入内容不能为空")
                    return@setOnClickListener
                }
                callback(text)
            }
        }
    }

    /**
     * Rebuilds the rows after the history changes. For example, with "AA" selected and a new list
     * ["BB", "AA"], the second history row is selected and the header stays unselected. With a new
     * list of ["BB"], the header becomes selected instead.
     */
    fun refreshItems(list: List<WriteHistory>?) {
        // The header object is reused, so its typed text and its selection survive the rebuild.
        val header = items[0]
        val oldSelected = items.find { it.isSelected }
        items.clear()
        items.add(header)
        var anyItemSelected = false
        list?.forEach {
            // A selected header never passes its selection to a history row, even when a record
            // matches the typed text.
            val isSelected = oldSelected != null && oldSelected != header && oldSelected.text == it.data
            if (isSelected) {
                anyItemSelected = true
            }
            items.add(WriteItem(false, it.data, isSelected))
        }
        if (!anyItemSelected) {
            header.isSelected = true
        }
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Equality compares only isHeader and text and ignores isSelected. The tap handlers rely on
     * this to match the bound item, so history rows with equal text are selected together.
     */
    class WriteItem(val isHeader: Boolean, var text: String, var isSelected: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WriteItem) return false
            if (isHeader != other.isHeader) return false
            return text == other.text
        }

        override fun hashCode(): Int {
            return (isHeader.hashCode() * 31) + text.hashCode()
        }
    }

    private inner class WriteViewHolder(val binding: WriteItemBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class HistoryViewHolder(val binding: WriteHistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class WriteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type 0 is the header row and view type 1 is a history row, and onCreateViewHolder
         * branches on these values.
         */
        override fun getItemViewType(position: Int): Int {
            return if (items[position].isHeader) 0 else 1
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val binding = WriteItemBinding.inflate(LayoutInflater.from(activity), parent, false)
                binding.iconView.setOnClickListener {
                    for (item in items) {
                        item.isSelected = binding.item == item
                    }
                    notifyDataSetChanged()
                }
                binding.editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // A null Editable is stored as an empty string, which the OK button then
                        // rejects.
                        text = s?.toString() ?: ""
                        // The header row's binding shows item.text, so the typed text is kept there for a rebind.
                        items[0].text = text
                    }
                })
                WriteViewHolder(binding)
            } else {
                val binding = WriteHistoryItemBinding.inflate(LayoutInflater.from(activity), parent, false)
                binding.root.setOnClickListener {
                    for (item in items) {
                        item.isSelected = binding.item == item
                    }
                    notifyDataSetChanged()
                }
                HistoryViewHolder(binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (holder is WriteViewHolder) {
                // The header's visible flag is true only when at least one history row follows it.
                holder.binding.visible = items.size > 1
                holder.binding.item = item
            } else if (holder is HistoryViewHolder) {
                holder.binding.item = item
            }
        }
    }
}
