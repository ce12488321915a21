/*
 * Wraps a fixed value as a function returning it on every call.
 */
package com.beldetia.kotlin.tools

// Provider that always returns the same default value.
class DefaultValueProvider(private val value: Any) : () -> Any {
    override fun invoke(): Any {
        return value
    }
}
