/*
 * An ArrayList that tells registered listeners about changes made through its overridden mutators.
 * Each mutator first changes the list on the calling thread and records the indices and empty
 * state that listeners need. It then passes a callback block to notifyListeners, which copies the
 * listener set and posts the dispatch to the main thread through MainThreadDispatcher. Listeners
 * therefore learn of each change after it has already happened. addWithoutNotify changes the list
 * without sending any event.
 */
package com.ixtafen.notifier

import java.util.HashSet

@Suppress("UNCHECKED_CAST")
open class NotifyList<T> : ArrayList<T>() {
    /**
     * Because this is a set, registering the same listener twice keeps one entry, so that listener
     * hears each event once.
     */
    private val listeners = HashSet<ListChangeListener>()

    private fun notifyListeners(call: ListChangeListener.() -> Unit) {
        // With no listeners, nothing is posted, so the change is never reported, even to a
        // listener added before the main thread runs.
        if (listeners.isEmpty()) return
        // The copy fixes who hears this event, and it lets callbacks add or remove listeners while
        // the loop runs.
        val tempListeners = HashSet<ListChangeListener>()
        tempListeners.addAll(listeners)
        // Callbacks run later on the main thread, so what they report (indices, emptiness) is
        // taken when the change is made, not read from the list then.
        MainThreadDispatcher.post {
            tempListeners.forEach {
                // A listener removed after the change but before the post runs is skipped.
                if(listeners.contains(it)) {
                    it.apply {
                        call()
                    }
                }
            }
        }
    }

    /**
     * 添加元素
     */
    override fun add(element: T): Boolean {
        // Captured before the insert so that onFirstItemAdded fires only when this element makes
        // the list non-empty; adding to a list of size 3 reports only onItemInserted(3, element).
        val isEmptyBefore = isEmpty()
        val index = size
        val result = super.add(element)
        notifyListeners {
            onItemInserted(index, element)
            if (isEmptyBefore) {
                onFirstItemAdded()
            }
        }
        return result
    }

    /**
     * 添加元素
     * @param index 插入到index索引前
     */
    override fun add(index: Int, element: T) {
        val isEmptyBefore = isEmpty()

        super.add(index, element)

        notifyListeners {
            onItemInserted(index, element)

            if (isEmptyBefore) {
                onFirstItemAdded()
            }
        }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        // An empty collection changes nothing and sends no event.
        if (elements.isEmpty()) return false

        val isEmptyBefore = isEmpty()
        // The block starts at the old end: adding 2 elements to a list of size 3 reports
        // onItemsInserted(3, 2).
        val startIndex = size

        val result = super.addAll(elements)
        if (result) {
            notifyListeners {
                onItemsInserted(startIndex, elements.size)
                if (isEmptyBefore){
                    onFirstItemAdded()
                }
            }
        }

        return result
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return false

        val isEmptyBefore = isEmpty()

        val result = super.addAll(index, elements)
        if (result) {
            notifyListeners {
                onItemsInserted(index, elements.size)
                if (isEmptyBefore) {
                    onFirstItemAdded()
                }
            }
        }

        return result
    }

    /**
     * 不通知
     */
    fun addWithoutNotify(element: T) {
        // Appends the element without sending any event.
        try {
            super.add(element)
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * 从列表中删除元素
     * @return 是否成功删除
     */
    override fun remove(element: T): Boolean {
        // The position is looked up first because listeners need it; only the first equal element
        // is removed, which is the index reported.
        val indexOf = super.indexOf(element)
        if (indexOf >= 0) {
            val result = super.remove(element)
            if (result) {
                // Read after the removal, so onLastItemRemoved fires only when this removal
                // emptied the list.
                val isEmptyAfter = isEmpty()
                notifyListeners {
                    onItemRemoved(indexOf)
                    if (isEmptyAfter) {
                        onLastItemRemoved()
                    }
                }
            }
            return result
        }
        return false
    }

    /**
     * 从列表中删除元素
     */
    override fun removeAt(index: Int): T {
        val result = super.removeAt(index)
        val isEmptyAfter = isEmpty()
        notifyListeners {
            onItemRemoved(index)
            if (isEmptyAfter) {
                onLastItemRemoved()
            }
        }
        return result
    }

    /**
     * 更新元素
     */
    override fun set(index: Int, element: T): T {
        val isEmptyBefore = isEmpty()

        // If the same instance is already at index, the list is left unchanged and that element is
        // returned, but onItemChanged is still sent.
        val result = if(this[index] === element){
            element
        } else {
            super.set(index, element)
        }
        notifyListeners {
            onItemChanged(index, element)
            if(isEmptyBefore) {
                onFirstItemAdded()
            }
        }
        return result
    }

    /**
     * 移动元素
     * @param from 移动元素的索引位置
     * @param to 将元素移动到的索引
     */
    fun move(from: Int, to: Int, replacement: T? = null) {
        // Equal positions change nothing and send no event.
        if(from == to) return

        // The base methods queue no events of their own, so listeners are told of one move.
        val moved = super.removeAt(from)
        // A non-null replacement is inserted in place of the moved element, and told as a change
        // there.
        super.add(to, replacement ?: moved)
        notifyListeners {
            onItemMoved(from, to)
            if (replacement != null) onItemChanged(to, replacement)
        }
    }

    /**
     * 通知所有元素更新
     */
    fun notifyAllData() {
        notifyListeners {
            onDataReset()
        }
    }

    /**
     * Lets subclasses skip work when no one is listening.
     */
    protected fun hasListeners(): Boolean{
        return listeners.isNotEmpty()
    }

    /**
     * The argument must be a ListChangeListener; anything else makes the cast throw
     * ClassCastException.
     */
    open fun addListener(o: Any) {
        addListener(o as ListChangeListener)
    }

    open fun removeListener(o: Any) {
        removeListener(o as ListChangeListener)
    }

    open fun addListener(listener: ListChangeListener) {
        listeners.add(listener)
    }

    open fun removeListener(listener: ListChangeListener) {
        listeners.remove(listener)
    }

    fun hasListener(listener: ListChangeListener): Boolean {
        return listeners.contains(listener)
    }
}
