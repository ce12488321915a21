/*
 * Runs a dialog that switches between a guild room list page and a guild profile panel page.
 * `onCreate` binds the views, registers this fragment as their listener, requests the channel list
 * and seeds the panel's loader. `guildId` and `channelId` are read there, so values set after
 * `onCreate` do not reach those first requests. Room action and select callbacks switch to the
 * panel page and load its first page, tagged with a source type. Item clicks and long presses open
 * a chat through `ChatLauncher` instead.
 */
package com.galvatix.video.chat.guild

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.media3.ui.u_2

import app.click.CallbackDispatcher
import app.dialog.swipe.DelegatingListener
import app.dialog9.ClickDispatcher
import app.dialogs2.ConfirmDialog
import app.dialogs2.DetailItem
import app.dialogs2.RequestSender
import app.chat11.DialogDismissListener
import app.guild.list.BroadcasterListAdapter.ItemClickListener
import app.guild.list.GuildPanel
import app.guild.list.GuildPanel.OnPanelModifyListener
import app.guild.list.GuildRoomAdapter.OnRoomActionListener
import app.guild.list.GuildRoomListView
import app.home2.ChatLauncher
import app.navigation.ActivityHelper
import app.navigation.SessionManager
import app.session.ApiClient
import app.util.ActivityLauncher
import app.util3.ScreenUtils

import com.beldetia.common.http.HttpManager
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.plusme.live.R

import java.nio.charset.StandardCharsets
import java.util.Objects

open class GuildChannelManagerDialogFragment : LMDialogFragmentProxy(),
    OnRoomActionListener,
    OnPanelModifyListener,
    ItemClickListener {

    @JvmField
    var guildRoomView: GuildRoomListView? = null
    @JvmField
    var guildProfileView: GuildPanel? = null
    @JvmField
    var titleText: TextView? = null
    @JvmField
    var closeButton: ImageButton? = null

    @JvmField
    var guildId: String? = null
    @JvmField
    var channelId: String? = null
    /**
     * Read in `setGuildItemState` as the panel's search keyword.
     */
    @JvmField
    var roomKey: String? = null

    /**
     * Does nothing until the panel is bound. The item, keyword and source type are stored before
     * page 1 is requested, so the load sees the new state.
     */
    fun setGuildItemState(item: DetailItem?, sourceType: Int) {
        val panel = guildProfileView
        if (panel != null) {
            val key = roomKey
            panel.selectedItem = item
            panel.searchKeyword = key
            panel.sourceType = sourceType
            val loader = panel.loader
            loader?.requestNextPage(1)
        }
    }

    fun requestChannelList() {
        val roomView = guildRoomView
        if (roomView != null) {
            val guild = guildId
            val channel = channelId
            val sender = roomView.presenter
            // Throws a NullPointerException when the list view has no presenter, before any
            // request is built.
            Objects.requireNonNull<RequestSender?>(sender)
            val request: ApiClient.BaseRequest = RequestSender.SessionRequest(guild, channel)
            // The response is routed back to the presenter through a `CallbackDispatcher` created
            // with selector 18.
            request.callback = CallbackDispatcher(sender, 18)
            HttpManager.getInstance().send(request)
        }
    }

    fun showPage(pageId: Int) {
        val roomView = guildRoomView
        if (roomView != null) {
            val panel: FrameLayout? = guildProfileView
            if (panel != null) {
                // Visibility 8 is `View.GONE` and 0 is `View.VISIBLE`. The `dfj` page shows the
                // room list without the close button, and the `dfl` page shows the panel with it.
                // Any other id leaves every view unchanged.
                if (pageId == R.id.dfj) {
                    panel.visibility = 8
                    roomView.setVisibility(0)
                    titleText!!.setText(R.string.dmi)
                    closeButton!!.visibility = 8
                } else if (pageId == R.id.dfl) {
                    panel.visibility = 0
                    roomView.setVisibility(8)
                    titleText!!.setText(R.string.dml)
                    closeButton!!.visibility = 0
                }
            }
        }
    }

    override fun onItemClick(view: View, position: Int, value: String) {
        val session: ActivityHelper? = SessionManager.getInstance().session
        val ctx = context
        // The cast and null check throw when no session exists. The session itself is not passed
        // to `launch`.
        Objects.requireNonNull<ActivityLauncher?>(session as ActivityLauncher?)
        ChatLauncher.launch(ctx, value, null, 26, true)
    }

    override fun onRoomClick(view: View, position: Int, item: DetailItem?) {
        if (item == null) {
            return
        }
        val context = view.context
        // The negative button gets a `u_2` listener built from this fragment and the item, while
        // the positive button only dismisses the dialog.
        val itemListener = u_2(this, item, 1)
        val dismissListener = DialogDismissListener.DISMISS_PLAIN
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.negativeListener = itemListener
        confirmDialog.positiveListener = dismissListener
        confirmDialog.show()
    }

    override fun onRoomAction(view: View?, position: Int, item: DetailItem?) {
        if (item == null) {
            return
        }
        showPage(R.id.dfl)
        // Differs from `onRoomSelect` only in the source type: 2 here, 1 there.
        setGuildItemState(item, 2)
    }

    override fun onRoomSelect(view: View?, position: Int, item: DetailItem?) {
        if (item == null) {
            return
        }
        showPage(R.id.dfl)
        setGuildItemState(item, 1)
    }

    override fun onRoomLongPress(view: View?, position: Int, item: DetailItem?) {
        val session: ActivityHelper? = SessionManager.getInstance().session
        val ctx = context
        // Unlike the other room callbacks, a null item throws here instead of returning early.
        val name = item!!.name
        Objects.requireNonNull<ActivityLauncher?>(session as ActivityLauncher?)
        ChatLauncher.launch(ctx, name, null, 26, true)
    }

    override fun createDialog(context: Context): Dialog2 {
        val builder = Dialog2.BaseBuilder<Dialog2.BaseBuilder<*>>(context)
        // XOR-decoded with a repeating key
        val data = byteArrayOf()
        val key = byteArrayOf(-50, 100)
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
        builder.id = String(data, StandardCharsets.UTF_8)
        builder.setLayout(
            R.layout.ts,
            -1, // match_parent
            ScreenUtils.dpToPixelsRounded(412f)
        )

        val dialogBuilder = Dialog2.DialogBuilder(builder, 2)
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        dialogBuilder.dimAmount = 0.0f
        return dialogBuilder.build()
    }

    override fun onCreate(bundle: Bundle?) {
        guildRoomView =
            findViewById2(R.id.dfj) as GuildRoomListView?
        guildRoomView!!.setOnGuildRoomClickListener(this)

        guildProfileView =
            findViewById2(R.id.dfl) as GuildPanel?
        guildProfileView!!.setOnModifyListener(this)
        guildProfileView!!.setOnGuildAvatarClickListener(DelegatingListener(this, 3))

        titleText = findViewById2(R.id.dfn) as TextView?
        titleText!!.setText(R.string.dmi)

        closeButton = findViewById2(R.id.dfc) as ImageButton?
        closeButton!!.setVisibility(8)
        // Close clicks go through a `ClickDispatcher` with selector 11.
        closeButton!!.setOnClickListener(ClickDispatcher(this, 11))

        // Must come after `guildRoomView` is bound, because it returns silently while that view is
        // null.
        requestChannelList()

        val panel = guildProfileView
        if (panel != null) {
            val guild = guildId
            val channel = channelId
            panel.sourceId = channel
            val loader = panel.loader
            if (loader != null) {
                // The loader's title receives `guildId`, while both the panel's `sourceId` and the
                // loader's `roomId` receive `channelId`.
                loader.title = guild
                loader.roomId = channel
            }
        }
    }
}
