package util.iterable

// Stops at the first element for which action returns true.
inline fun <T> Iterable<T>.forEachUntil(action: (T) -> Boolean) {
    // The loop also ends when the iterable is exhausted, and action is never called on an empty
    // one.
    for (element in this) if (action(element)) return
}
