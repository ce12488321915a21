/*
 * Checks that the coroutine context a value is emitted from agrees with the context the
 * SafeCollector collected in, by folding over the emitting context's elements. A non-Job element
 * must be the very instance held in collector.collectContext. The Job is first walked up through
 * ScopeCoroutine parents and then compared. The Int result counts matches, goes negative on any
 * other mismatch, and a Job mismatch throws at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(InternalCoroutinesApi::class)

package app.flow

import app.util.CryptoTables
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

class CollectorContextFold(val collector: SafeCollector<*>) : Lambda<Int>(2), Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        var c: Int
        val key = element.key
        val ctxElement = collector.collectContext.get(key)
        if (key !== Job) {
            // A mismatch yields Integer.MIN_VALUE, and later +1 steps keep the total negative. For
            // example, one miss followed by two matches ends at MIN_VALUE + 2.
            c = if (element === ctxElement) count + 1 else Integer.MIN_VALUE
        } else {
            val ctxJob = ctxElement as Job?
            var expectedJob: Job? = element as Job
            // Walk up through scope jobs until the collector's job or a non-scope job is reached
            while (true) {
                val j = expectedJob
                // For example, a ScopeCoroutine whose parent handle leads to the collector's job
                // stops on the next pass with j === ctxJob. A scope with no parent handle ends the
                // walk at null.
                if (j == null || j === ctxJob || j !is ScopeCoroutine<*>) break
                val node = j.parentHandle
                if (node == null) {
                    expectedJob = null
                    break
                }
                expectedJob = node.parent
            }
            if (expectedJob !== ctxJob) {
                val codec = CryptoTables.stringCodec
                throw IllegalStateException(
                    (codec.decode(byteArrayOf(), byteArrayOf()) +
                        expectedJob +
                        codec.decode(byteArrayOf(), byteArrayOf()) +
                        ctxJob +
                        codec.decode(byteArrayOf(), byteArrayOf())).toString()
                )
            }
            c = count
            // The Job adds to the count only when the collector has a job of its own.
            if (ctxJob != null) c += 1
        }
        return c
    }
}
