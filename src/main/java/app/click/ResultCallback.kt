/*
 * Request callback whose failure posts ToastTask mode 0 with the error text and whose success
 * posts DialogShowTask mode 1.
 */
package app.click

import app.comment.BindPhonePresenter
import app.welvilio.IntimateInfoRequest
import app.ui4.ErrorResultCallback

class ResultCallback(val owner: BindPhonePresenter): ErrorResultCallback<Any?> {

        override fun onFailure(i: Int, s: String) {
            owner.mainHandler.post(ToastTask(owner,s ,0))
        }

        /**
         * The cast throws ClassCastException for a non-null value of another type; null passes.
         */
        override fun onSuccess(o: Any?) {
            (o as IntimateInfoRequest.IntimateInfo?).let {
                owner.mainHandler.post(DialogShowTask(owner,1))
            }
        }
}
