/*
 * Keeps a set of listeners of any type, each stored once by equality, and calls them through
 * forEachListener. Register and unregister are open, so subclasses can react when the set changes.
 */
package util.listeners

internal open class ListenerSet {
    private val listeners = HashSet<Any>()

    open fun register(listener: Any) {
        listeners.add(listener)
    }

    // Iterates a snapshot and skips listeners removed in the meantime.
    fun forEachListener(call: (Any) -> Unit) {
        if (listeners.isEmpty()) return

        HashSet<Any>().also {
            it.addAll(listeners)
        }.forEach { listener ->
            if (listeners.contains(listener)) {
                call(listener)
            }
        }
    }

    open fun unregister(listener: Any) {
        listeners.remove(listener)
    }
}
