/*
 * Runs one deferred UI action, selected by kind, against a target whose type depends on that kind.
 * Kind 0 forwards both ints to a RetryState callback. Kind 1 updates a floating video controller's
 * time text and seek bar. Any other kind handles a topic choice in an update-video dialog. It
 * stores the chosen topic id, shows a toast, updates the listener's title and dismisses the
 * dialog.
 */
package app.checklist

import android.widget.SeekBar
import android.widget.Toast
import app.core3.AppManager
import app.dialog.swipe.DelegatingListener
import app.player.FloatingVideoController
import app.res.ResourceProvider
import app.session.UserManager
import app.support2.Preferences
import app.util3.ToastUtils
import com.galvatix.video.chat.presenter.nineroomtype.UpdateVideoInfoDialog
import com.plusme.live.R
import java.nio.charset.StandardCharsets

class DispatchRunnable(
    private val target: Any,
    private val arg1: Int,
    private val arg2: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        // The cast of target must match kind; a mismatched target throws ClassCastException when
        // the runnable runs.
        when (kind) {
            0 -> {
                (target as NetworkBanner.RetryState).onStateChanged?.invoke(arg1, arg2)
            }
            1 -> {
                val controller = target as FloatingVideoController
                controller.timeText?.setAppText(
                    xorDecode(byteArrayOf(), byteArrayOf(-11, -32)).format(
                        controller.formatTime(
                            arg1
                        ), controller.formatTime(arg2)
                    ))
                val seekBar: SeekBar? = controller.seekBar
                // Progress is set only while the position does not pass the total. Multiplying
                // before dividing keeps integer precision: max 100, arg1 30, arg2 120 gives 3000 /
                // 120 = 25. A total of 0 gives progress 0.
                if (seekBar != null && arg1 <= arg2) {
                    seekBar.progress =
                        if (arg2 > 0) seekBar.max * arg1 / arg2 else 0
                }
            }

            else -> {
                val dialog = target as UpdateVideoInfoDialog
                // Only arg1 == 1 does anything; other values leave the dialog untouched.
                if (arg1 == 1) {

                    // The toast is chosen from the topic id stored before this change, so this
                    // read has to happen before setTopicId overwrites it.
                    if (Preferences.getInstance(AppManager.application).getTopicId(UserManager.instance.token) == -1) {
                        ToastUtils.showToastText(
                            dialog.context,
                            ResourceProvider.getInstance().getString(R.string.jkq),
                            Toast.LENGTH_SHORT
                        )
                    } else {
                        ToastUtils.showToastText(
                            dialog.context,
                            ResourceProvider.getInstance().getString(R.string.jks),
                            Toast.LENGTH_SHORT
                        )
                    }
                    Preferences.getInstance(AppManager.application)
                        .setTopicId(UserManager.instance.token, arg2)
                    if (dialog.listener != null) {
                        // A topic id of -1 clears the title and returns before dismiss, so the
                        // dialog stays open.
                        if (arg2 == -1) {
                            (dialog.listener as DelegatingListener).updateTitle("")
                            return
                        }
                        // With no topics loaded, the method returns early and the dialog is not
                        // dismissed.
                        if (dialog.topics == null || dialog.topics!!.isEmpty()) {
                            return
                        }
                        val len = dialog.topics!!.size
                        // The first topic whose id equals arg2 sets the title. If none matches,
                        // the title is left as it was.
                        for (i in 0 until len) {
                            val info = dialog.topics!![i]
                            if (info != null && info.topicId == arg2) {
                                val title = info.title
                                (dialog.listener as DelegatingListener).updateTitle(title)
                                break
                            }
                        }
                    }
                    // Reached when there is no listener or when the topic loop finishes.
                    dialog.dismiss()
                }
            }
        }
    }
}

// XORs the data with the repeating key and reads the result as UTF-8
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    var i = 0
    var k = 0
    while (i < data.size) {
        if (k >= key.size) {
            k = 0
        }
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
