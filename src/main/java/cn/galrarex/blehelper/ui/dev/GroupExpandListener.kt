/*
 * Relays expand and collapse events of service groups, by group position.
 */
package cn.galrarex.blehelper.ui.dev

/**
 * Told when a service group of GattServiceAdapter is expanded or collapsed.
 */
interface GroupExpandListener {
    fun onGroupCollapsed(groupPosition: Int)

    fun onGroupExpanded(groupPosition: Int)
}
