/*
 * Handles three kinds of click, selected by kind, and casts owner and the three extra values to
 * the types that kind expects. Kind 0 opens a chat for a card target, and kind 1 swaps a cover for
 * a rounded web view that loads a URL. Any other kind either previews poster images or starts
 * poster video playback. Each branch ends by recording the click with the analytics auto-tracker.
 */
package app.live.ui

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.banner6.BannerReporter
import app.home2.ChatLauncher
import app.home2.ImagePreviewActivity
import app.home2.PosterPagerAdapter
import app.navigation.SessionManager
import app.session.UserProfile
import app.util.ActivityLauncher
import app.util3.ScreenUtils
import app.util3.ToastUtils
import app.webview.RoundWebView
import app.core3.AppManager
import com.beldetia.common.util.NetworkUtil
import com.galvatix.video.chat.presenter.mixedtreasurebox.MixedTreasureBoxPresenter
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.util.Objects

class DispatchClickListener(
    private val owner: Any,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
                0 -> {
                    // The tracker call at the end of this branch runs even when canShowAction
                    // rejects the target or there is no listener or host activity.
                    val holder = owner as CardHolder
            val target = first as String?
            val page = second as String?
            val pos = third as String?
                    if (holder.canShowAction(
                            target
                        )
                    ) {
                        val listener = holder.actionListener
                        if (listener != null) {
                            val activity = listener.hostActivity
                            if (activity != null) {
                                // The report goes out before the finishing check, so it is sent
                                // even when the activity is closing and no chat starts.
                                BannerReporter.reportSimple(
                                    page, pos, 7, 2, "", ""
                                )
                                if (!activity.isFinishing) {
                                    // The cast and requireNonNull throw if the session is null or
                                    // not an ActivityLauncher, which stops the click before
                                    // ChatLauncher.start.
                                    Objects.requireNonNull(SessionManager.getInstance().session as ActivityLauncher)
                                    ChatLauncher.start(
                                        activity, target, null,
                                        0, true
                                    )
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                1 -> {
                    val presenter = owner as MixedTreasureBoxPresenter
            val url = first as String
            val cover = second as ConstraintLayout
            val container = third as ConstraintLayout
                    // The container takes the cover's current height so the web view fills the
                    // same space, and requestLayout makes the new height take effect.
                    container.layoutParams.height = cover.height
                    container.requestLayout()
                    val webView = container.findViewById<RoundWebView>(
                        R.id.abg
                    )
                    // 12 dp is converted to a whole number of pixels, and that one value fills all
                    // eight entries of the radius array.
                    val radius = ScreenUtils.dpToPixelsRounded(12f)
                    webView?.setRadiusArray(
                        floatArrayOf(
                            radius.toFloat(),
                            radius.toFloat(),
                            radius.toFloat(),
                            radius.toFloat(),
                            radius.toFloat(),
                            radius.toFloat(),
                            radius.toFloat(),
                            radius.toFloat()
                        )
                    )
                    // The safe call skips loading when the view is not found, while
                    // JSHookAop.loadUrl still receives the same view and URL.
                    webView?.loadUrl(url)
                    JSHookAop.loadUrl(
                        webView, url
                    )
                    val boxData = presenter.boxData
                    if (boxData != null) {
                        presenter.boxHelper?.loadImage(boxData.boxImageUrl, -1)
                    }
                    // INVISIBLE keeps the cover in the layout, so its space and height remain
                    // while the container shows in its place.
                    cover.visibility = View.INVISIBLE
                    container.visibility = View.VISIBLE
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                else -> {
                    val adapter = owner as PosterPagerAdapter
            val item = first as UserProfile.PosterItem
            val hiddenView = second as View
            val shownView = third as View
                    if (item.noVideo) {
                        // indexOf returns -1 when the item's url is not among the adapter's item
                        // ids, and that index is passed unchanged to the preview.
                        val activity = adapter.context as Activity
                        val ids: ArrayList<String> =
                            adapter.itemIds
                        ImagePreviewActivity.start(
                            activity,
                            ids,
                            ids.indexOf(item.url)
                        )
                    } else {
                        val ready = AppManager.ready
                        if (!NetworkUtil.isConnected()) {
                            // Without a connection, only a short toast appears and no playback is
                            // attempted.
                            ToastUtils.showToast(
                                AppManager.application,
                                R.string.ggl,
                                Toast.LENGTH_SHORT
                            )
                        } else {
                            val player = adapter.player
                            // Playback starts only for an existing player that is not yet
                            // prepared. The progress ticker is posted first, then focus and
                            // playback start, and then the two views swap.
                            if (player != null && !player.isPrepared
                            ) {
                                adapter.handler.post(adapter.progressTicker)
                                adapter.player.requestFocus()
                                adapter.player.startPlayback()
                                hiddenView.visibility = View.GONE
                                shownView.visibility = View.VISIBLE
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
    }
}
