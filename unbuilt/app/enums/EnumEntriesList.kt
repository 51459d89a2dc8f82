package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntriesSerializationProxy

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {

    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        // index check against the entry count
        b(index, entries.size)
        return entries[index]
    }

    /* Check methods */

    override fun contains(element: E): Boolean {
        // The lookup takes constant time because each constant sits at its ordinal. An
        // out-of-range ordinal or a different instance there means the element is absent.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) !== element) -1 else ordinal
    }

    /**
     * Each constant occurs at most once, so the first and last index are the same.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    /* Serialization support */

    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
