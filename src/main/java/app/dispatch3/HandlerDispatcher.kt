/*
 * Runs coroutine blocks on an Android Handler's thread. Whenever the handler refuses a post, it
 * instead cancels the caller's Job and runs the block on Dispatchers.IO. Delays use postDelayed,
 * and the pending callback is removed if the waiting continuation is cancelled. Each instance
 * carries an immediate twin that skips dispatch when already on the handler's looper, and equality
 * and hashing depend only on the handler's identity.
 */
package app.dispatch3

import android.os.Handler
import android.os.Looper
import app.text.TextBuilder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonDisposableHandle

@OptIn(InternalCoroutinesApi::class)
class HandlerDispatcher(
    @JvmField val handler: Handler,
    @JvmField val name: String?,
    @JvmField val invokeImmediately: Boolean
) : BaseHandlerDispatcher() {

    /**
     * A non-immediate dispatcher builds its immediate twin while initialising immediate. The twin
     * points _immediate at itself, so creation stops after one level.
     */
    @Volatile
    private var _immediate: HandlerDispatcher? = if (invokeImmediately) this else null

    override val immediate: HandlerDispatcher = _immediate
        ?: HandlerDispatcher(handler, name, true).also { _immediate = it }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!handler.post(block)) {
            cancelAndDispatch(context, block)
        }
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Dispatch is skipped only for the immediate variant running on the handler's looper
        // thread; in every other case the block is posted.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun equals(other: Any?): Boolean {
        // Name and invokeImmediately are ignored, so a dispatcher equals its own immediate twin.
        return other is HandlerDispatcher && other.handler === handler
    }

    override fun hashCode(): Int {
        return System.identityHashCode(handler)
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        // Delays are capped at Long.MAX_VALUE / 2, so adding the current uptime to the delay
        // cannot overflow.
        if (handler.postDelayed(block, timeMillis.coerceAtMost(4611686018427387903L))) {
            return RemoveOnDispose(this, block)
        }
        cancelAndDispatch(context, block)
        return NonDisposableHandle
    }

    fun cancelAndDispatch(context: CoroutineContext, block: Runnable) {
        // The cancellation message is XOR-decoded in two parts around this dispatcher's description
        val prefix = byteArrayOf()
        val prefixKey = byteArrayOf(109, 61)
        var i = 0
        var j = 0
        while (i < 62) {
            if (j >= 2) {
                j = 0
            }
            prefix[i] = (prefix[i].toInt() xor prefixKey[j].toInt()).toByte()
            i++
            j++
        }
        val builder = StringBuilder().append(String(prefix, StandardCharsets.UTF_8)).append(this)
        val suffix = byteArrayOf()
        val suffixKey = byteArrayOf(3, 67)
        i = 0
        j = 0
        while (i < 12) {
            if (j >= 2) {
                j = 0
            }
            suffix[i] = (suffix[i].toInt() xor suffixKey[j].toInt()).toByte()
            i++
            j++
        }
        val reason = builder.append(String(suffix, StandardCharsets.UTF_8)).toString()
        // The reason embeds this dispatcher's toString. The parent Job, if present, is cancelled,
        // and the block still runs on Dispatchers.IO so it is not dropped.
        val jobCancellation = CancellationException(reason)
        val parentJob = context.get(Job)
        parentJob?.cancel(jobCancellation)
        Dispatchers.IO.dispatch(context, block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val resumeAction = Runnable {
            // This already runs on the handler's thread, so the continuation resumes without
            // another dispatch.
            with(continuation) { this@HandlerDispatcher.resumeUndispatched(Unit) }
        }
        if (handler.postDelayed(resumeAction, timeMillis.coerceAtMost(4611686018427387903L))) {
            // Cancelling the delay removes the pending resume, so it never fires later.
            continuation.invokeOnCancellation { handler.removeCallbacks(resumeAction) }
        } else {
            cancelAndDispatch(continuation.context, resumeAction)
        }
    }

    override fun toString(): String {
        // toStringInternalImpl is tried first. Only when it yields null is the name used, or else
        // the handler's own string, and that text is extended when invokeImmediately is set.
        var s = toStringInternalImpl()
        if (s == null) {
            s = name ?: handler.toString()
            if (invokeImmediately) {
                val builder = TextBuilder.newBuilder(s)
                val suffix = byteArrayOf()
                val key = byteArrayOf(-6, -41)
                var i = 0
                var j = 0
                while (i < suffix.size) {
                    if (j >= key.size) {
                        j = 0
                    }
                    suffix[i] = (suffix[i].toInt() xor key[j].toInt()).toByte()
                    i++
                    j++
                }
                s = builder.append(String(suffix, StandardCharsets.UTF_8)).toString()
            }
        }
        return s
    }
}
