package com.inmobi.media

import functions.Initializer

class ValueProviderLambda(@JvmField val owner: ValueProvider) : Initializer<Any?> {
    /**
     * Calls provideValue on every invocation; nothing is cached.
     */
    override fun invoke() = owner.provideValue()
}
