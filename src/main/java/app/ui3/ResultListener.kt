/*
 * Adapts a Callback2<GuardInfos> to ResultCallback: success forwards 1 with the data, and any
 * error forwards 0 with null.
 */
package app.ui3

import app.callback3.Callback2
import app.media2.ResultCallback
import app.renew.GuardInfos

class ResultListener(private val callback: ResultCallback) : Callback2<GuardInfos> {

    /**
     * The error code is dropped.
     */
    override fun onError(err: Int) {
        callback.onResult(0, null)
    }

    /**
     * Defers entirely to the interface's default behaviour.
     */
    override fun dispatch(type: Int, guardInfos: GuardInfos) {
        super.dispatch(type, guardInfos)
    }

    override fun onSuccess(guardInfos: GuardInfos) {
        callback.onResult(1, guardInfos)
    }
}
