/*
 * Turns a suspend function value into a continuation that has not been started, and unwraps a
 * continuation to its intercepted form. A block that is a BaseContinuationImpl makes its own fresh
 * instance through create. Any other block is wrapped in a continuation whose first resume calls
 * the block, and whose later resumes pass their result on as the final value. The wrapper is a
 * RestrictedContinuationImpl when the completion's context is empty, and a ContinuationImpl
 * otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoroutineIntrinsicsKt")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

fun intercepted(
    continuation: Continuation<Any?>
): Continuation<Any?> {
    // Anything that is not a ContinuationImpl is returned as given.
    return (continuation as? ContinuationImpl)?.intercepted() ?: continuation
}

fun createCoroutine(
    block: Function1<Continuation<Any?>, Any?>,
    completion: Continuation<Any?>
): Continuation<Unit> {
    // create gives a new instance bound to completion, so the block itself is never resumed
    // directly.
    return if (block is BaseContinuationImpl)
        block.create(completion)
    else {
        val context: CoroutineContext = completion.context
        if (context == EmptyCoroutineContext)
            // Without a context the wrapper may not be intercepted.
            object : RestrictedContinuationImpl(completion) {
                private var started = false

                // getOrThrow rethrows a failed resume before the block can run. The first call
                // runs the block; if it suspends, the next resume returns its value as the block's
                // result.
                override fun invokeSuspend(result: Result<Any?>): Any? {
                    val value = result.getOrThrow()
                    if (started) {
                        return value
                    }
                    started = true
                    return block(this)
                }
            }
        else
            object : ContinuationImpl(completion, context) {
                private var started = false

                override fun invokeSuspend(result: Result<Any?>): Any? {
                    val value = result.getOrThrow()
                    if (started) {
                        return value
                    }
                    started = true
                    return block(this)
                }
            }
    }
}

/**
 * Works like createCoroutine but passes receiver as the block's first argument, in both the create
 * path and the wrapper path.
 */
fun createCoroutineWithReceiver(
    block: Function2<Any?, Any?, Any?>,
    receiver: Any?,
    completion: Continuation<Any?>
): Continuation<Unit> {
    return if (block is BaseContinuationImpl)
        block.create(
            receiver,
            completion
        )
    else {
        val context: CoroutineContext = completion.context
        if (context == EmptyCoroutineContext)
            object : RestrictedContinuationImpl(completion) {
                private var started = false

                override fun invokeSuspend(result: Result<Any?>): Any? {
                    val value = result.getOrThrow()
                    if (started) {
                        return value
                    }
                    started = true
                    return block(receiver, this)
                }
            }
        else
            object : ContinuationImpl(completion, context) {
                private var started = false

                override fun invokeSuspend(result: Result<Any?>): Any? {
                    val value = result.getOrThrow()
                    if (started) {
                        return value
                    }
                    started = true
                    return block(receiver, this)
                }
            }
    }
}
