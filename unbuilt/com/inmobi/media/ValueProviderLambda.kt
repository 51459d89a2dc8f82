/*
 * Adapts ValueProvider to a no-argument function returning provideValue().
 */
package com.inmobi.media

class ValueProviderLambda(@JvmField val owner: ValueProvider) : () -> Any? {
    override fun invoke() = owner.provideValue()
}
