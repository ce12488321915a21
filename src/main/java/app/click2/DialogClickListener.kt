/*
 * Routes clicks from many different screens, dialogs, adapters and view holders through one
 * View.OnClickListener, picking the behaviour by the integer clickType fixed at construction. Each
 * branch casts target to the class tied to its code, so the code and target type chosen by whoever
 * builds the listener must match, or the cast throws ClassCastException. Most branches dismiss a
 * dialog, invoke that dialog's listener or callback, and then report the view click to the
 * analytics auto-track helper. Codes 0 and 13 and the else branch instead pass the click to the
 * target's own onClick. No state is kept between clicks beyond the two constructor fields.
 */
package app.click2

import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import app.ads.query.ConfirmDialog as AdsConfirmDialog
import app.async.pool.ParamEncoder
import app.chat.util.ChatUtils
import app.core3.AppManager
import app.dialog6.AppServiceImpl
import app.dialog9.SafeDialog
import app.dialog20.PicReportDialog
import app.follow2.PrivacySettingsActivity
import member.ItemActionHolder
import app.legion.ui.DialogBuilder
import strings.StringTables
import app.letter.ui.ButtonsDialog
import app.letter.ui.PromptDialogFragment
import app.letter.ui.SimpleDialogFragment
import app.util.StatsReporter
import app.live.widget.ConfirmDialog
import app.live.widget.StarRatingBar
import app.navigation.SessionManager
import app.player.FloatingVideoController
import app.popup2.TipDialog
import app.publish.DynamicPublishActivity
import app.room.callbacks.ProfileEditActivity
import app.session.LiveApi
import app.session.TagSelectActivity
import app.session.UserManager
import app.share.LivePrepareFragment
import app.util.ActivityLauncher
import app.util.FlipAnimation
import android.content.Intent
import app.res.ResourceProvider
import app.vcall.ui.NineBeamHostControl
import app.vcall.ui.NineBeamVcallControl
import com.app.chatcalllist.RemoveChatCallDialog
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionRenewalGuideFragment
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideFragment
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideTimeOutDialog
import com.beldetia.follow.adapter.VideoDynamicTopicAdapter
import com.beldetia.letter.view.dialog.LetterChatBoxGuideDialog
import com.beldetia.letter.view.emoji.anchoremoji.AnchorExclusiveEmojiGridView
import com.beldetia.letter.view.presenter.LimitMsgPresenter
import com.beldetia.live.activity.dialog.RecordScreenOffSettingDialog
import com.beldetia.live.activity.dialog.ShowOverlayAnimListener
import com.beldetia.live.activity.dialog.UpliveTagDialog
import com.beldetia.live.activity.dialog.UploadCoverDialog
import com.beldetia.live.boost.uplive.BoostDialogItem
import com.beldetia.live.boost.uplive.SimpleDialog1
import com.beldetia.live.boost.uplive.SimpleDialog2
import com.beldetia.live.boost.uplive.SimpleDialog2Presenter
import com.beldetia.user.account.person.LMEmotionDialog
import com.beldetia.user.adapter.HomeSkitAdapter
import com.galvatix.video.chat.request.result.VideoTopicInfo
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.nio.charset.StandardCharsets
import java.util.Objects

/**
 * target stays typed as Any and is cast only inside onClick. Codes 0 to 28 each expect one
 * specific class, and any other value, negative ones included, treats target as a PicReportDialog.
 */
class DialogClickListener(@JvmField val target: Any, @JvmField val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            // The same view is handed on unchanged, and this branch does no click tracking of its
            // own.
            0 -> (target as DynamicPublishActivity).onClick(v)

            1 -> {
                val activity = target as TagSelectActivity
                TagSelectActivity.TAG
                // The loading indicator is shown before the current user is updated and the room
                // info request is sent.
                activity.showLoading()

                val user = UserManager.instance.getCurrentUser()
                // The activity's current selection is assigned to the user's tags before the send,
                // so the user object passed to sendRoomInfo carries the new tags.
                user.tags = activity.selectedItems
                // The second argument is built from the activity, the same user and 0.
                LiveApi.sendRoomInfo(user, androidx.media3.exoplayer.analytics.k_2(activity, user, 0))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            2 -> {
                val dialog = (target as NineBeamHostControl).dialog
                // The host control's dialog may be null, in which case only the click is tracked.
                if (dialog != null) {
                    dialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            3 -> {
                val control = target as NineBeamVcallControl
                NineBeamVcallControl.DEFAULT_TYPE
                // reset runs before the dialog check, so the control is reset even when no dialog
                // is present.
                control.reset()
                val dialog2 = control.dialog
                if (dialog2 != null) {
                    dialog2.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            4 -> {
                val confirmDialog = target as ConfirmDialog
                ConfirmDialog.DEFAULT_STYLE
                // The dialog is dismissed first, and the negative-click listener, if any, then
                // receives the dismissed dialog itself.
                confirmDialog.dismiss()

                val listener = confirmDialog.listener
                if (listener != null) {
                    listener.onNegativeClick(confirmDialog)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            5 -> {
                val ratingBar = target as StarRatingBar
                // Both arms of this check run the same steps, so the clickable flag does not
                // change the result here.
                if (ratingBar.clickable) {
                    // The rating equals the tapped child's position plus one: tapping the third
                    // star view (index 2) sets 3.0. If v is not a child, indexOfChild returns -1
                    // and the value is 0.0.
                    ratingBar.setStar(ratingBar.indexOfChild(v) + 1.0f)

                    val starChangeListener = ratingBar.listener
                    if (starChangeListener != null) {
                        // The star value is recomputed the same way as the one passed to setStar,
                        // so the listener receives the same number.
                        val star = ratingBar.indexOfChild(v) + 1.0f
                        (starChangeListener as androidx.media3.exoplayer.analytics.r_2).k(star)
                    }
                } else {
                    ratingBar.setStar(ratingBar.indexOfChild(v) + 1.0f)

                    val starChangeListener2 = ratingBar.listener
                    if (starChangeListener2 != null) {
                        val star = ratingBar.indexOfChild(v) + 1.0f
                        (starChangeListener2 as androidx.media3.exoplayer.analytics.r_2).k(star)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            6 -> {
                (target as SimpleDialogFragment).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            7 -> {
                (target as PromptDialogFragment).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            8 -> {
                val dialog3 = target as ButtonsDialog
                // The dialog's own click listener receives the same view first. The dialog is
                // dismissed afterwards whether or not a listener was set.
                val clickListener = dialog3.clickListener
                if (clickListener != null) {
                    clickListener.onClick(v)
                }
                dialog3.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            9 -> {
                (target as RemoveChatCallDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            10 -> {
                val renewalFragment = target as AnchorSubscriptionRenewalGuideFragment
                AnchorSubscriptionRenewalGuideFragment.DEFAULT_FLAG
                // A tap here starts the payment flow of the renewal guide without dismissing it in
                // this branch.
                renewalFragment.startPayment()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            11 -> {
                val guideFragment = target as SubscriptionGuideFragment
                SubscriptionGuideFragment.DEFAULT_INDEX
                // The guide fragment submits its payment directly. No dismiss or listener call
                // happens in this branch.
                guideFragment.submitPayment()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            12 -> {
                val timeOutDialog = target as SubscriptionGuideTimeOutDialog
                // Order matters: dismiss, then report action 15112 with an empty label, then
                // notify the timeout callback if one is set.
                timeOutDialog.dismiss()
                StatsReporter.reportAction(15112, "")
                val timeoutCallback = timeOutDialog.callback
                if (timeoutCallback != null) {
                    timeoutCallback.onTimeOut()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            13 -> (target as VideoDynamicTopicAdapter.ViewHoder).onClick(v)

            14 -> {
                (target as SafeDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            15 -> {
                val actionHolder = target as ItemActionHolder
                val launcher = actionHolder.activity
                // Without a legionId the click does nothing except tracking.
                if (launcher.legionId != null) {
                    // The activity's current dialog is dismissed before the confirmation text is
                    // built.
                    launcher.dialog?.dismiss()
                    // The confirmation message is the formatted resource string filled with the
                    // member's name. If formatting yields null, no confirmation dialog is built,
                    // although the first dialog is already gone.
                    val text = ResourceProvider.getInstance().getFormattedString(
                        R.string.egr,
                        actionHolder.member.name
                    )
                    if (text != null) {
                        val legionLauncher = actionHolder.activity
                        val dialogBuilder = DialogBuilder(legionLauncher)
                        dialogBuilder.message = text
                        val taskInfo = actionHolder.member
                        val position = actionHolder.position
                        // The confirm listener captures the holder, its member and the position
                        // read at click time, so a later change of position does not affect it.
                        dialogBuilder.confirmListener = androidx.media3.common.d0_2(actionHolder, taskInfo, position)
                        // The new dialog is kept on the activity as its secondaryDialog.
                        legionLauncher.secondaryDialog = dialogBuilder.createDialog()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            16 -> {
                val adsConfirmDialog = target as AdsConfirmDialog
                val closeListener = adsConfirmDialog.listener
                // The close listener runs before the dialog is dismissed.
                if (closeListener != null) {
                    closeListener.onClose()
                }
                adsConfirmDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            17 -> {
                (target as LetterChatBoxGuideDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            18 -> {
                (target as AnchorExclusiveEmojiGridView).emojiRepo.setState(15107)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            19 -> {
                val limitPresenter = target as LimitMsgPresenter
                LimitMsgPresenter.LIMIT_KEY
                Objects.requireNonNull(limitPresenter)
                val data = UserManager.instance.getAccountDetail()
                // The limit toggles when there is no account detail, when flags is below
                // maxRetries, when the account is enabled, or when the current user's accountType
                // is 1; any one suffices. Example: flags 3 and maxRetries 5 toggles, while flags 5
                // and maxRetries 5 on a disabled account of another type shows the limit dialog
                // instead.
                if (data == null || data.flags < data.maxRetries || data.isEnabled() ||
                    UserManager.instance.getCurrentUser().accountType == 1
                ) {
                    // Event name, category and keys all come from the shared string codec, and the
                    // label is a codec pattern formatted with the presenter's message.
                    val codec = StringTables.codec
                    val eventName = codec.decode(byteArrayOf(), byteArrayOf())
                    val message = limitPresenter.message
                    val eventLabel = String.format(codec.decode(byteArrayOf(), byteArrayOf()), message)
                    StatsReporter.reportEvent(
                        codec.decode(byteArrayOf(), byteArrayOf()), eventName,
                        codec.decode(byteArrayOf(), byteArrayOf()), eventLabel
                    )
                    // The flag flips on every allowed click, but callbacks are notified only when
                    // it becomes true, so turning the limit off notifies nobody.
                    limitPresenter.setLimited(!limitPresenter.limited)
                    if (limitPresenter.limited) {
                        val callbacks = limitPresenter.callbacks
                        if (callbacks != null) {
                            // Every registered callback gets onLimitChanged in list order.
                            for (limitCallback in callbacks) {
                                limitCallback.onLimitChanged()
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    // The dialog text is produced in place from the byte array, so each click
                    // builds a fresh array before showing the limit dialog on the presenter's
                    // activity.
                    val activity = limitPresenter.activity
                    // XOR-decodes the obfuscated text with a repeating key
                    val encoded = byteArrayOf()
                    val key = byteArrayOf(13, 55)
                    var index = 0
                    var keyIndex = 0
                    while (index < encoded.size) {
                        // keyIndex wraps at 2, so byte 0 uses key[0], byte 1 uses key[1], byte 2
                        // uses key[0] again, and so on.
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        encoded[index] = (encoded[index].toInt() xor key[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    LimitMsgPresenter.showLimitDialog(activity, String(encoded, StandardCharsets.UTF_8))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }

            20 -> {
                val screenOffDialog = target as RecordScreenOffSettingDialog
                RecordScreenOffSettingDialog.INITIAL_MODE
                // The dialog is dismissed before the settings screen is opened.
                screenOffDialog.dismiss()
                val session = SessionManager.getInstance().session
                val context = screenOffDialog.context
                // This throws if the session is null or not an ActivityLauncher, so the settings
                // activity is started only after that check passes.
                Objects.requireNonNull(session as ActivityLauncher)
                PrivacySettingsActivity.FLAG_NONE
                // The context is read from the dialog before the check. With a null context no
                // activity starts, and only the click is tracked.
                if (context != null) {
                    context.startActivity(Intent(context, PrivacySettingsActivity::class.java))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            21 -> {
                val dialog4 = target as UpliveTagDialog
                // Topics are applied only when the dialog has cached topics and a tag listener.
                // The dialog is dismissed at the end in every case.
                if (dialog4.cachedInfos.size > 0) {
                    val config = dialog4.tagListener
                    if (config != null) {
                        val topics = dialog4.cachedInfos
                        // The tag listener must be a LivePrepareFragment.TagSelectCallback, and
                        // all changes go to the fragment it owns.
                        val selectCallback = config as LivePrepareFragment.TagSelectCallback
                        if (topics != null && topics.size > 0) {
                            // In single-topic mode only the first cached topic is used: its name
                            // goes to the topic view, the prefix plus that name becomes
                            // selectedTagName, and its id becomes selectedTagId. For example, id
                            // 42 gives selectedTagId "42".
                            if (!LivePrepareFragment.isMultiTopicMode()) {
                                selectCallback.owner.topicView.setAppText((topics[0] as VideoTopicInfo).name)
                                val fragment = selectCallback.owner
                                val builder = StringBuilder()
                                // XOR-decodes the obfuscated prefix with a repeating key
                                val prefix = byteArrayOf(38)
                                val key = byteArrayOf(5, 108)
                                var index = 0
                                var keyIndex = 0
                                while (index < prefix.size) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0
                                    }
                                    prefix[index] = (prefix[index].toInt() xor key[keyIndex].toInt()).toByte()
                                    index++
                                    keyIndex++
                                }
                                fragment.selectedTagName = builder.append(String(prefix, StandardCharsets.UTF_8))
                                    .append((topics[0] as VideoTopicInfo).name).toString()
                                selectCallback.owner.selectedTagId = "" + (topics[0] as VideoTopicInfo).id
                            } else if (LivePrepareFragment.isMultiTopicMode()) {
                                // Multi-topic mode rebuilds both saved lists from scratch, so
                                // earlier selections are dropped before the new ones are added.
                                val chosenTopics = selectCallback.owner.savedOtherTopics
                                if (chosenTopics != null) {
                                    chosenTopics.clear()
                                }
                                val chosenSpecialTopics = selectCallback.owner.savedShownTopics
                                if (chosenSpecialTopics != null) {
                                    chosenSpecialTopics.clear()
                                }
                                for (index in 0 until topics.size) {
                                    val info = topics[index] as VideoTopicInfo
                                    val specialTopics = selectCallback.owner.shownTopics
                                    // Each topic goes to savedShownTopics when the owner's
                                    // shownTopics contains it, and to savedOtherTopics otherwise.
                                    // Example: selected [A, B, C] with shownTopics holding B gives
                                    // savedShownTopics [B] and savedOtherTopics [A, C]. With null
                                    // or empty shownTopics, every topic goes to the other list.
                                    if (specialTopics != null && specialTopics.size > 0 &&
                                        selectCallback.owner.shownTopics.contains(info)
                                    ) {
                                        val specialList = selectCallback.owner.savedShownTopics
                                        if (specialList != null) {
                                            specialList.add(info)
                                        }
                                    } else {
                                        val normalList = selectCallback.owner.savedOtherTopics
                                        if (normalList != null) {
                                            normalList.add(info)
                                        }
                                    }
                                }
                                // The fragment refreshes only after both lists are fully rebuilt.
                                selectCallback.owner.refreshTopics()
                                val fragment = selectCallback.owner
                                if (fragment.topicListener != null) {
                                    // The selection result is read at indexes 0 and 1, so it must
                                    // hold at least two entries. Its two values go to
                                    // onTopicsChanged.
                                    val names = fragment.getTopicSelection(fragment.savedShownTopics)
                                    selectCallback.owner.topicListener.onTopicsChanged(names[0], names[1])
                                }
                            }
                        }
                    }
                }
                dialog4.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            22 -> {
                val coverDialog = target as UploadCoverDialog
                // Without a background layout there is no link load and no animation, but the page
                // view below is still reported.
                if (coverDialog.backgroundLayout != null) {
                    val message = coverDialog.message
                    // The rule link is loaded only when the message exists and its link is
                    // non-empty. The same URL is then also passed to the JS bridge hook.
                    if (message != null && !TextUtils.isEmpty(message.getRule_link())) {
                        val webView = coverDialog.webView
                        val ruleLink = coverDialog.message.getRule_link()
                        webView.loadUrl(ruleLink)
                        JSHookAop.loadUrl(webView, ruleLink)
                    }
                    // 8 is View.GONE, so the background layout stops taking space before the
                    // content flip starts.
                    coverDialog.backgroundLayout.setVisibility(8)
                    // The flip animation is created once per dialog (500 ms, linear, with the
                    // overlay listener) and reused on later clicks.
                    if (coverDialog.coverAnimation == null) {
                        coverDialog.coverAnimation = FlipAnimation()
                        coverDialog.coverAnimation.setDuration(500L)
                        coverDialog.coverAnimation.setInterpolator(
                            LinearInterpolator()
                        )
                        coverDialog.coverAnimation.setAnimationListener(
                            ShowOverlayAnimListener(coverDialog)
                        )
                    }
                    coverDialog.contentLayout.startAnimation(coverDialog.coverAnimation)
                }
                // A page view is reported on every click with the room id, the fixed values 2, 1
                // and 0, and the upload type.
                ChatUtils.reportPageView(
                    coverDialog.roomId,
                    2,
                    1,
                    0,
                    coverDialog.uploadType
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            23 -> {
                val resultDialog = target as TipDialog
                TipDialog.NO_VALUE
                // The tip dialog is dismissed whether or not a listener is present.
                resultDialog.dismiss()
                if (resultDialog.listener != null) {
                    resultDialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            24 -> {
                val simpleDialog = target as SimpleDialog1
                val dialogCallback = simpleDialog.listener
                if (dialogCallback != null) {
                    // The listener must be a BoostDialogItem. Its callback receives false, and
                    // report 53 is sent only when a listener exists.
                    val dialogHolder = dialogCallback as BoostDialogItem
                    dialogHolder.callback.accept(false)
                    StatsReporter.report(53, "")
                }
                // The dialog is dismissed in every case, after the callback.
                simpleDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            25 -> {
                val simpleDialog2 = target as SimpleDialog2
                val dialogCallback = simpleDialog2.listener
                if (dialogCallback != null) {
                    // This branch passes true to the presenter's consumer, unlike code 24, which
                    // passes false. A null consumer is skipped.
                    val callbackConsumer = (dialogCallback as SimpleDialog2Presenter).consumer
                    if (callbackConsumer != null) {
                        callbackConsumer.accept(true)
                    }
                }
                simpleDialog2.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            26 -> {
                val controller = target as FloatingVideoController
                val currentPlayer = controller.playerHolder
                // With no player holder the click is only tracked and the button icon is left
                // alone.
                if (currentPlayer == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    // A playing video is paused only when canPause allows it, and the icon changes
                    // only then. If it cannot pause, nothing changes. A stopped video is started
                    // and shows the other icon.
                    if (currentPlayer.isPlaying()) {
                        if (controller.playerHolder.canPause()) {
                            controller.playerHolder.pause()
                            controller.playButton.setImageResource(R.drawable.giw)
                        }
                    } else {
                        controller.playerHolder.start()
                        controller.playButton.setImageResource(R.drawable.gix)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }

            27 -> {
                val emotionViewHolder = target as LMEmotionDialog.EmotionViewHolder
                val lMEmotionDialog = emotionViewHolder.owner
                // Without an emotion callback the dialog stays open and only the click is tracked.
                if (lMEmotionDialog.callback == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    lMEmotionDialog.dismiss()
                    val emotionCallback = emotionViewHolder.owner.callback
                    // The emotion is picked by the holder's bound adapter position in
                    // EmotionType.values() order, so that position must be a valid index into
                    // those values.
                    val type = LMEmotionDialog.EmotionType.values()[emotionViewHolder.bindingAdapterPosition]
                    val profileEdit =
                        (emotionCallback as androidx.core.view.inputmethod.a_2).d as ProfileEditActivity
                    ProfileEditActivity.TAG
                    // The picker is closed first, then the profile screen gets the emotion's text
                    // and index from the chosen type.
                    profileEdit.closeEmotionPicker()
                    profileEdit.emotionText.setText(type.getEmotionText())
                    profileEdit.emotionIndex = type.getEmotionIndex()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }

            28 -> {
                val homeAdapter = target as HomeSkitAdapter
                Objects.requireNonNull(homeAdapter)
                val service = AppManager.service
                // The toast title and extra text, like the tracking event names below, come from
                // the shared string codec and are shown through the app service on the adapter's
                // context.
                val context = homeAdapter.context
                val codec = StringTables.codec
                val title = codec.decode(byteArrayOf(-25, -41), byteArrayOf())
                val extra = codec.decode(byteArrayOf(), byteArrayOf())
                (service as AppServiceImpl).showToast(context, title, extra)
                // The tracking call takes two codec strings and a parameter map that adds one
                // codec key to the common parameters.
                ParamEncoder.track(
                    codec.decode(byteArrayOf(), byteArrayOf()),
                    codec.decode(byteArrayOf(), byteArrayOf()),
                    ParamEncoder.buildParams(
                        codec.decode(byteArrayOf(), byteArrayOf()),
                        ParamEncoder.commonParams()
                    )
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            else -> (target as PicReportDialog).onClick(v)
        }
    }
}
