package com.ixtafen.notifier

/** Told by NotifyList, on the main thread, of each change to the list. */
interface ListChangeListener {
    fun onItemInserted(index: Int, element: Any?)
    fun onItemsInserted(startIndex: Int, count: Int)
    fun onItemRemoved(index: Int)
    fun onItemChanged(index: Int, element: Any?)
    fun onItemMoved(from: Int, to: Int)
    fun onFirstItemAdded()
    fun onLastItemRemoved()
    fun onDataReset()
}
