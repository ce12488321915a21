/*
 * Handles clicks on StageDialog buttons. Type 0 dismisses the dialog; any other type opens a web
 * page in WebViewActivity built from the current user's country code with type=1 and an empty
 * subtitle. Both paths record the click with the SensorsData tracker.
 */
package app.ui3

import android.view.View
import app.dialog5.StageDialog
import app.session.UserManager
import app.share3.AppConstants
import app.ui8.WebViewActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DialogClickListener(
    val dialog: StageDialog,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            else -> {
                // The dialog is not dismissed on this path and stays open behind the web page.
                WebViewActivity.startWithSubtitle(
                    dialog.context,
                    AppConstants.getPageUrl() + "?country_code=" + UserManager.instance.getCurrentUser().countryCode + "&type=1",
                    ""
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
