/*
 * Request callback whose failure posts ToastTask mode 1 with the error text and whose success
 * posts another runnable, both onto the presenter's main handler.
 */
package app.click

import app.comment.BindPhonePresenter
import app.welvilio.UserRankRequest
import app.ui4.ErrorResultCallback

class FragmentResultCallback(val owner: BindPhonePresenter) : ErrorResultCallback<Any?> {
        override fun onFailure(i: Int, s: String) {
            owner.mainHandler.post(ToastTask(owner,s,1))
        }
        /**
         * The cast throws ClassCastException for a non-null value of another type; null passes.
         */
        override fun onSuccess(o: Any?) {
            (o as UserRankRequest.RankResult?).let {
                owner.mainHandler.post(androidx.core.widget.c_2(owner, 5))
            }
        }
}
