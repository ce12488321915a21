package app.dispatch3

import android.os.Handler
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/** A main dispatcher that runs its blocks on an Android Handler and posts its delays there too. */
@OptIn(InternalCoroutinesApi::class)
abstract class BaseHandlerDispatcher : MainCoroutineDispatcher(), Delay {
    abstract override val immediate: BaseHandlerDispatcher
}

/** Takes a block posted for a timeout off its handler when the timeout is disposed of. */
class RemoveOnDispose(@JvmField val dispatcher: HandlerDispatcher, @JvmField val block: Runnable) : DisposableHandle {
    override fun dispose() {
        val handler: Handler = dispatcher.handler
        handler.removeCallbacks(block)
    }
}
