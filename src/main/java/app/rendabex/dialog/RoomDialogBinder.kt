/*
 * Fills a CallTimer presenter's view fields from a Dialog2 layout when the dialog binds its
 * view, and makes the presenter the click listener for several of them. It sets the tab view's
 * height, pager adapter and tab strip, and attaches page, refresh and battle listeners that all
 * wrap the same presenter. It then sets two border colors and the user's name, and gives the
 * action bar the presenter's handler and target id. The presenter's fields are assigned here, so
 * they must be in place before the presenter uses them.
 */
package app.rendabex.dialog

import android.graphics.Color
import android.view.View
import app.core3.AppManager
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R
import rendabex.CallTimer
import rendabex.LiveActionBar
import rendabex.PkPageChangeListener
import rendabex.ReconnectClickListener
import java.nio.charset.StandardCharsets

class RoomDialogBinder constructor(val presenter: CallTimer) : Dialog2.ViewBinder {


    override fun bindView(dialog: Dialog2, view: View) {
        presenter.frameLayout = view.findViewById(R.id.biu)
        presenter.titleText = view.findViewById(R.id.jui)
        presenter.titleText.setOnClickListener(presenter)
        presenter.contentView = view.findViewById(R.id.hok)
        presenter.iconLeft = view.findViewById(R.id.hof)
        presenter.iconLeft.setOnClickListener(presenter)
        presenter.iconRight = view.findViewById(R.id.hny)
        presenter.iconRight.setOnClickListener(presenter)
        presenter.iconCenter = view.findViewById(R.id.hol)
        presenter.iconCenter.setOnClickListener(presenter)
        presenter.tabView = view.findViewById(R.id.biv)
        val layoutParams = presenter.tabView.layoutParams
        AppManager.getInstance()
        // The height is 70% of the screen height minus the R.dimen.zi dimension, truncated by
        // toInt; for example, a 2000-pixel screen and a 100-pixel dimension give 1300 pixels.
        layoutParams.height = (app.util3.ScreenUtils.displayMetrics.heightPixels * 0.7f - app.res.ResourceProvider.getInstance().getDimension(R.dimen.zi)).toInt()
        presenter.tabView.layoutParams = layoutParams
        presenter.tabView.setShowNoscreenGame(true)
        // If the action handler is null, this counts as false and the team PK tab is hidden.
        presenter.tabView.setShowTeamRendaBex(presenter.actionHandler()?.teamPk ?: false)
        val tabView = presenter.tabView
        val adapter = tabView.ViewPagerAdapter(tabView.context)
        tabView.pagerAdapter = adapter
        // The pager is nullable, so if it is absent these safe calls skip the adapter, page limit
        // and current page.
        tabView.viewPager?.adapter = adapter
        // Keeps up to three pages on each side of the current one, so switching between nearby
        // tabs does not rebuild them.
        tabView.viewPager?.offscreenPageLimit = 3
        tabView.viewPager?.currentItem = 0
        tabView.tabStrip?.setViewPager(tabView.viewPager)
        presenter.tabView.setMOnPagerListener(PkPageChangeListener(presenter))
        presenter.tabView.setFriendsOnRefreshListener(RefreshListener(presenter))
        presenter.tabView.setRecommendOnRefreshListener(LoadMoreListener(presenter))
        presenter.tabView.setMOnBattleClickListener(ReconnectClickListener(presenter))
        presenter.toolbar = view.findViewById(R.id.hoe)
        presenter.toolbar.clickListener = presenter
        presenter.toolbarDivider = view.findViewById(R.id.hoa)
        presenter.labelText = view.findViewById(R.id.bjb)
        presenter.actionIcon = view.findViewById(R.id.hnw)
        presenter.footerView = view.findViewById(R.id.bit)
        presenter.anchor = view.findViewById(R.id.hom)
        presenter.anchor.setBorder(1, app.res.ResourceProvider.getInstance().getColor(R.color.lb))
        presenter.iconExtra = view.findViewById(R.id.hkj)
        presenter.spacer = view.findViewById(R.id.va)
        presenter.subtitleText = view.findViewById(R.id.gfu)
        presenter.avatar = view.findViewById(R.id.hqx)
        presenter.anchor2 = view.findViewById(R.id.hod)
        presenter.subtitle2Text = view.findViewById(R.id.hna)
        // XOR-decode the obfuscated string
        val encoded = byteArrayOf(-90, 103, -61, 17, -75, 103, -63, 103, -61)
        val key = byteArrayOf(-123, 33)
        var i = 0
        var k = 0
        // XORs each of the nine bytes in place with the two-byte key; k goes back to 0 after index
        // 1, so the key bytes alternate.
        while (i < 9) {
            if (k >= 2) {
                k = 0
            }
            encoded[i] = (encoded[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        // Color.parseColor throws IllegalArgumentException if the text is not a color it can read.
        presenter.anchor2.setBorder(1, Color.parseColor(String(encoded, StandardCharsets.UTF_8)))
        presenter.avatar2 = view.findViewById(R.id.hoc)
        // Shows the current user's display name in a view that is not kept on the presenter.
        view.findViewById<LMTextView>(R.id.lmx)!!.setAppText(app.session.UserManager.instance.currentUser.nickname)
        presenter.appTextView = view.findViewById(R.id.lmy)
        presenter.appTextView.setAppText(R.string.hjl)
        presenter.actionIcon.setOnClickListener(presenter)
        presenter.spacer.setOnClickListener(presenter)
        val actionBar = view.findViewById<LiveActionBar>(R.id.jpr)!!
        presenter.actionBar = actionBar
        // The handler is read once, and that same value goes to the action bar and to the
        // visibility check below.
        val handler = presenter.actionHandler()
        val targetId = presenter.targetId
        actionBar.liveController = handler
        actionBar.targetId = targetId
        // Both views are shown only when the handler allows it
        if (handler != null && handler.enabled) {
            actionBar.actionText.visibility = View.VISIBLE
            actionBar.followButton.visibility = View.VISIBLE
        } else {
            actionBar.actionText.visibility = View.GONE
            actionBar.followButton.visibility = View.GONE
        }
    }
}
