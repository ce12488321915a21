package app.flow

import app.util.CryptoTables
import cj0.u_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.internal.SafeCollector
import wi0.a1_2

class CollectorContextFold(val collector: SafeCollector<*>) : Lambda<Int>(2), Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        var c: Int
        val key = element.key
        val ctxElement = collector.collectContext.get(key)
        if (key !== a1_2.b_2.c) {
            c = if (element === ctxElement) count + 1 else Integer.MIN_VALUE
        } else {
            val ctxJob = ctxElement as a1_2?
            var expectedJob: a1_2? = element as a1_2
            // Walk up through scope jobs until the collector's job or a non-scope job is reached
            while (true) {
                val j = expectedJob
                if (j == null || j === ctxJob || j !is u_2) break
                val node = app.room.callbacks.C()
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
            if (ctxJob != null) c += 1
        }
        return c
    }
}
