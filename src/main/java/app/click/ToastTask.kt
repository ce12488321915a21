/*
 * Runnable that, while the presenter is still added, shows the message as a short toast and hides
 * the presenter's loading indicator. ResultCallback posts it with mode 0 and
 * FragmentResultCallback with mode 1.
 */
package app.click

import android.widget.Toast
import app.comment.BindPhonePresenter
import app.chat.util.ChatUtils
import app.core3.AppManager
import app.util3.ToastUtils

class ToastTask(val target: BindPhonePresenter, val message: String, val mode: Int) :Runnable {
    /**
     * Mode 0 and every other value run the same visible steps: toast, then hideLoading.
     */
    override fun run() =when(mode){
        0 -> with(target) {
            // Detached presenter: no toast is shown and loading is not hidden.
            if (isAdded) {
                // Uses the application context, not the presenter's own context.
                ToastUtils.showToastText(
                    AppManager.application, message,
                    Toast.LENGTH_SHORT
                )
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                hideLoading()
            }
        }
        else -> with(target) {
            if (isAdded) {
                ToastUtils.showToastText(
                    AppManager.application, message,
                    Toast.LENGTH_SHORT
                )
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                hideLoading()
            }
        }
    }

}
