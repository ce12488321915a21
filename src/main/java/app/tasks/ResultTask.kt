package app.tasks

import app.callbacks.UnionLiveController
import app.dialogs2.JsonResult

/**
 * Posted request result; [type] 3 shows the message of a union live room's next-live answer in its view.
 */
class ResultTask(
    @JvmField val data: Any?,
    @JvmField val target: Any?,
    @JvmField val type: Int
) : Runnable {
    override fun run() {
        val controller = target as UnionLiveController
        val view = controller.viewRef?.get() ?: return
        if (data is JsonResult && data.message.isNotEmpty()) {
            view.showMessage(data.message)
        }
    }
}
