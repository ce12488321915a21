/*
 * Toggles a guard's stealth mode on click. It shows loading and posts the inverted state, with the
 * user's token and the guard id, to the stealth endpoint. StealthToggleCallback receives the
 * reply, hides loading and updates the list.
 */
package app.guard.dialog

import android.view.View
import app.callback3.RequestSender
import app.guardian.GuardingListFragment
import app.renew.GuardFlagParser
import app.session.UserManager
import app.share3.AppConstants
import app.text.TextBuilder
import app.util.CryptoTables
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StealthModeClickListener(
    private val fragment: GuardingListFragment,
    private val guardId: String,
    private val tag: String,
    private val stealthOn: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showLoading()
        val newState = !stealthOn
        // stealthOn goes in unchanged, so the callback falls back to the state before the click
        // when the reply carries no value.
        val callback = StealthToggleCallback(fragment, guardId, tag, stealthOn)
        val url = TextBuilder.concat(AppConstants.getBaseUrl(), "/newGuard/stealth")
        // The request's parameter names and its flag value come from decoding byte arrays at call
        // time.
        val decoder = CryptoTables.stringDecoder
        // Sends the inverted stealth flag for this guard
        RequestSender.sendRequest(
            url,
            GuardFlagParser,
            callback,
            Pair(
                decoder.decode(byteArrayOf(), byteArrayOf()),
                UserManager.instance.getToken()
            ),
            Pair(
                decoder.decode(byteArrayOf(), byteArrayOf()),
                guardId
            ),
            Pair(
                decoder.decode(byteArrayOf(), byteArrayOf()),
                if (newState) decoder.decode(
                    byteArrayOf(-85),
                    byteArrayOf()
                ) else decoder.decode(
                    byteArrayOf(-122),
                    byteArrayOf()
                )
            )
        )
        // Click tracking runs on every click, after the request call returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
