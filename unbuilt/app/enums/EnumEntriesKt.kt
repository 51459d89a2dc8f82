package app.enums

/**
 * Wraps the array itself as a read-only list.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
