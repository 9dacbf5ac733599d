/*
 * Shows timestamped, colored log lines in a list. Entries go into the inherited items list while
 * holding a lock on the adapter. Each row holder inflates its layout once in createView, keeps the
 * two text views, and fills them on every onBind. addItem leaves refreshing to the caller,
 * addItems always refreshes, and clearItems refreshes only when asked.
 */
package cn.galrarex.blehelper.ui.dev

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.galrarex.blehelper.R
import java.text.SimpleDateFormat
import java.util.Locale

class LogAdapter(context: Context) : BaseListAdapter<LogAdapter.LogEntry>(context) {
    fun addItem(entry: LogEntry) {
        synchronized(this) { items.add(entry) }
    }

    fun addItems(entries: Collection<LogEntry>) {
        synchronized(this) { items.addAll(entries) }
        notifyDataSetChanged()
    }

    fun clearItems(notify: Boolean) {
        // Passing notify as false lets a caller clear and refill, then refresh once through
        // addItems.
        synchronized(this) { items.clear() }
        if (notify) {
            notifyDataSetChanged()
        }
    }

    override fun createViewHolder(position: Int): BaseViewHolder<LogEntry> {
        return object : BaseViewHolder<LogEntry>() {
            private var tvTime: TextView? = null
            private var tvContent: TextView? = null
            override fun onBind(item: LogEntry, position: Int) {
                // Formats in the default time zone with milliseconds and a trailing marker, e.g.
                // 14:05:09.042>.
                tvTime?.text = "${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time)}>"
                tvContent?.setTextColor(item.color)
                tvContent?.text = item.content
            }

            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_log_detail, null)
                tvTime = view.findViewById(R.id.tvTime)
                tvContent = view.findViewById(R.id.tvContent)
                return view
            }
        }
    }

    data class LogEntry(val time: Long, val content: String, val color: Int) {
        override fun toString(): String {
            return "Item(time=$time, content=$content, color=$color)"
        }
    }
}
