/*
 * ArrayList with opt(), which returns null instead of throwing for an index outside 0 until size.
 */
package com.ixtafen.util

open class OptList<T> : ArrayList<T> {

    constructor() : super()

    constructor(capacity: Int) : super(capacity)

    constructor(c: Collection<T>) : super(c)

    fun opt(index: Int): T? {
        if (index < 0 || index >= size) {
            return null
        }
        return this[index]
    }

}
