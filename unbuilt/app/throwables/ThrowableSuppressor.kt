package app.throwables

import random.PlatformRandom
import java.lang.reflect.Method
import kotlin.random.Random

abstract class ThrowableSuppressor {

    open fun rawAddSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, this call does nothing.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultRandom(): Random =
        PlatformRandom()

    /**
     * The lookup runs once, on first use, and is shared by all instances.
     */
    private object ReflectionCache {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            addSuppressedMethod = methods.find {
                // Picks the overload whose last parameter is Throwable.
                it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java
            }

            getSuppressedMethod = methods.find {
                it.name == "getSuppressed"
            }
        }
    }

}
