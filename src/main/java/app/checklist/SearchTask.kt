/*
 * Tests candidates in list order against a query with the supplied matcher, sending a progress
 * message through callback for the start and for each candidate. The search stops at the first
 * match, which is stored in found, or once cancelled is set. The latch is then counted down so a
 * waiting thread can read found.
 */
package app.checklist

import app.dialog15.DebugFlags
import app.text.TextBuilder
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class SearchTask(
    private val callback: (String) -> Unit,
    private val query: String,
    private val candidates: List<String>,
    private val matcher: (String, String, Boolean) -> Boolean,
    private val strict: Boolean,
    private val cancelled: Ref.BooleanRef,
    private val found: Ref.ObjectRef<String?>,
    private val doneLatch: CountDownLatch
) : Runnable {
    override fun run() {
        val decoder = DebugFlags.encoder
        val builder = StringBuilder()
        TextBuilder.appendDecoded(decoder, byteArrayOf(), byteArrayOf(), builder, query)
        // The opening message ends with the number of candidates.
        callback(builder.append(decoder.decode(byteArrayOf(), byteArrayOf())).append(candidates.size).toString())
        for (candidate in candidates) {
            val result = matcher.invoke(query, candidate, strict)
            val line = StringBuilder()
            val lineDecoder = DebugFlags.encoder
            TextBuilder.appendDecoded(lineDecoder, byteArrayOf(), byteArrayOf(), line, query)
            TextBuilder.appendDecoded(lineDecoder, byteArrayOf(), byteArrayOf(), line, candidate)
            callback(TextBuilder.appendDecoded(lineDecoder, byteArrayOf(), byteArrayOf(), line, result))
            // Cancellation is checked after the current result has been reported. A match found in
            // the same pass after cancellation is therefore not stored.
            if (cancelled.element) break
            if (result) {
                found.element = candidate
                break
            }
        }
        // signal the waiting thread that this search is done
        doneLatch.countDown()
    }
}
