package app.dialog20

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Shared click listener of the dialogs' cancel and close buttons; [kind] tells which dialog [target] is.
 */
class ClickRouter(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // The whole click, tracking included, is handled by the dialog.
            5 -> (target as app.dialogs2.MessageDialog).onClick(v!!)
            17 -> {
                (target as com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog).run {
                    if (alertDialog != null) alertDialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            28 -> {
                (target as app.rendabex.dialog.RendaBexDialog).dismissSafely()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            29 -> {
                (target as app.rendabex.dialog.DialogFactory).dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
