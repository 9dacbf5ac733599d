/*
 * Observer that passes an Event's content to the callback at most once; a null event, an already
 * handled event or null content is skipped.
 */
package cn.galrarex.blehelper.entity

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
