/*
 * Adapts many callback interfaces onto one object. Each callback casts the stored target to the
 * one concrete type it serves, then forwards the event or acts on that object's fields. Three
 * callbacks (onCancel, onHeadClick, onItemsSelected) use kind to choose between two target types,
 * and treat every kind other than the one they test as the second type. The target's type is not
 * checked before the cast, so an instance must only receive callbacks of the interface it was
 * registered for, or a ClassCastException follows. Several methods build text for logging,
 * display, colours or storage keys by XORing byte arrays with a repeating two-byte key.
 */
package app.dialog.swipe

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.arch.core.util.Function
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.anchor3.DialogItem
import app.drawing.Logger2
import app.camera2.CameraSource
import app.camera2.RtcCaptureSession
import app.capture.CaptureController
import app.video.VideoSession
import app.chat.listener2.ViewUtils
import app.chat.span.EllatiaPlayer
import app.chat3.RefreshListener
import app.control.ControlClickListener
import app.core3.AppManager
import app.warehouse.ConfirmAction
import app.dialog20.ClickRouter
import app.dialog20.DialogFactory
import app.dialog9.ClickDispatcher
import app.dialog9.SafeDialog
import app.gallery.listeners.DismissResetListener
import app.guild.list.BroadcasterListAdapter
import kvstore.KvStore
import app.pinning.request.ActivityLauncher
import app.legion.ui.LegionInfoDialog
import app.live.callback2.DelayedActionTask
import app.live.callback2.LiveChatCallbacks
import app.live.callback2.RoomDialogCallbacks
import app.live.dialog.LegionWarehouseActivity
import app.live.ui2.UiUtils
import app.main.MainActivity
import app.media.thumb.ReportActivity
import app.model9.VipPanelData
import app.alverel.AlveRelBaseView
import app.pay.PaymentPresenter
import app.rendabex.dialog.RendaBexDialog
import app.obvidex.FragmentTask
import app.refresh.PullRefreshLayout
import app.runnable.DispatchRunnable
import app.session.UserManager
import app.share.LivePrepareFragment
import app.sliderview.AnimatedFlipper
import app.sliderview.SliderView
import ui.statusbar.StatusBarHelper
import records.RecordInfo
import app.support2.Preferences
import app.text.TextBuilder
import app.tips.TipClickListener
import app.ui2.VipActivity2
import app.ui2.VipBaseActivity
import app.util.CryptoTables
import app.util.StatsReporter
import app.util3.ToastUtils
import app.ixdetra.IxdeTraInfo
import app.widget.FlowTagLayout
import app.widget.MarqueeTextView
import app.widget.SelectionCallback
import app.widget.TextHelper
import com.beldetia.legion.adapter.LegionBaseRecyclerAdapter
import com.beldetia.legionmodel.LegionDecorateModel
import com.beldetia.live.activity.vip.data.VipRightsInfo
import com.beldetia.security.util.AlertDialog
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.DialogManager
import com.lorbenix.lmdialogcomponent.LMDialogLifecycleOwner
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import com.lorbenix.lmdialogcomponent.PopupDialog
import com.galvatix.money.weekly.WeeklyRechargeDiscountDialog
import com.galvatix.video.chat.filpperright.presenter.FlipperDecoratePresenter
import com.galvatix.video.chat.first.GarteViaFragmentTips
import com.galvatix.video.chat.first.GarteViaTipsHelper
import com.galvatix.video.chat.guild.GuildChannelManagerDialogFragment
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRuleFragment
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelPresenter
import com.galvatix.video.chat.presenter.nineroomtype.UpdateVideoInfoDialog
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankDialog
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankFragment
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter
import com.galvatix.video.chat.presenter.alverel.adapter.AlveRelListAdapter
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData
import com.galvatix.video.chat.presenter.ixdetra.IxdeTraActivityPresenter
import com.galvatix.video.chat.request.result.VideoTopicInfo
import com.galvatix.video.chat.sticker.StickerBoardFragment
import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog
import com.lanvitor.rtc.LVConstants
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo
import com.lanvitor.rtc.render.LVDisplayView
import com.live.lmaimode.dialog.AIUploadModelDialog
import com.misatec.fragment.BaseChatCallOnlineUserFragment
import com.melvono.dialog.EllatiaInfoDialog
import com.melvono.dialog.EllatiaSpeedDialog
import com.melvono.fragment.EllatiaTogetherFragment
import com.plusme.live.R
import kotlin.experimental.xor
import app.livechat.AbstractLiveChatFragment
import app.livechat.LiveRoomFragment3
import live.marquee.MarqueeListenerHolder
import rendabex.CallTimer
import rendabex.RendaBexRecommendView

// One shared listener type; kind tells which creation site (and target) an instance belongs to.
class DelegatingListener(
  val target: Any,
  val kind: Int
) : PopupDialog.OnDismissListener, AnimatedFlipper.UpdateAnimListener, PaymentPresenter.PayStateListener,
  BroadcasterListAdapter.ItemClickListener, TarotCardsSettingDialog.SettingHost, AnniversaryCakeRuleFragment.RuleCallback,
  MarqueeTextView.OnFinishListener, UpdateVideoInfoDialog.Callback2, SelectionCallback, AlveRelListAdapter.AdapterCallback,
  AlveRelBaseView.HeadClickListener, WeeklyRechargeDiscountDialog.OnConfirmListener, StickerBoardFragment.StickerSentListener,
  AlertDialog.OnCreateListener, VideoSession, CaptureController, AIUploadModelDialog.SelectionListener, SwipeRefreshLayout.OnRefreshListener,
  EllatiaSpeedDialog.SpeedListener, EllatiaInfoDialog.ClickHost, RefreshListener, LegionBaseRecyclerAdapter.DecorateDialogListener,
  Function<Any?, Any?>, Dialog2.OnCancelListener, PullRefreshLayout.LoadCallback<RecyclerView>, ActivityLauncher {

  /**
   * Pull-to-refresh from the recommend view's list is passed on to whatever onRefreshListener the
   * view holds at that moment. When none is set, the gesture is dropped and nothing else reacts to
   * it.
   */
  override fun onRefresh(layout: PullRefreshLayout<RecyclerView>) {
    val pkgameview = this.target as RendaBexRecommendView
    val refreshListener = pkgameview.onRefreshListener
    if (refreshListener != null) {
      refreshListener.onRefresh(layout)
    }

  }

  /**
   * Load-more follows the same rule as onRefresh: it reaches the view's current onRefreshListener,
   * or is ignored when that listener is null.
   */
  override fun onLoadMore(layout: PullRefreshLayout<RecyclerView>) {
    val refreshListener = (this.target as RendaBexRecommendView).onRefreshListener
    if (refreshListener != null) {
      refreshListener.onLoadMore(layout)
    }
  }

  /**
   * Picks one VipRightsInfo from the panel list by scanning every panel's items in order. An item
   * whose id equals the view model's targetId wins at once. Otherwise the first VipRightsInfo seen
   * anywhere is returned. For example, panels [A: {x id 3, y id 5}] with targetId 5 return y, and
   * with targetId 9 return x. A null list, or one with no VipRightsInfo items, returns null.
   */
  override fun apply(obj: Any?): Any? {
    val vipbaseactivity: VipBaseActivity = this.target as VipActivity2
    val listdata = obj as List<VipPanelData?>?
    val highlightText = VipActivity2.HIGHLIGHT_TEXT
    var firstRights: VipRightsInfo? = null
    if (listdata != null) {
      for (vippaneldata in listdata) {
        if (vippaneldata != null) {
          val items = vippaneldata.items
          if (items != null && !items.isEmpty()) {
            for (item in vippaneldata.items) {
              // Items of any other type are skipped, so they can be neither the match nor the
              // fallback.
              if (item !is VipRightsInfo) {
                continue
              }

              // Returning here ends both loops, so later panels are never examined once the target
              // id is found.
              if (vipbaseactivity.viewModel.targetId.equals(item.id)) {
                return item
              }

              // Only the very first rights item is kept as the fallback; later non-matching items
              // never replace it.
              if (firstRights == null) {
                firstRights = item
              }
            }
          }
        }
      }
      return firstRights
    }

    return firstRights
  }

  /**
   * Converts the confirmed discount's url into pay info through IxdeTraInfo.withBaseUrl. It then
   * asks the presenter's host to open the pay dialog with the flags true and false.
   */
  override fun onConfirm(info: IxdeTraInfo) {
    val weeklychargeactivitypresenter = this.target as IxdeTraActivityPresenter
    val payInfo = IxdeTraInfo.withBaseUrl(info.url)
    weeklychargeactivitypresenter.host.showPayDialog(payInfo, true, false)
  }

  /**
   * kind 22 means the target is a CallTimer, and cancelling resets its state. Every other kind
   * treats the target as a RendaBexDialog and notifies its close listener, if one is set.
   */
  override fun onCancel(dialog: Dialog2?) {
    when (this.kind) {
      22 -> (target as CallTimer).resetState()
      else -> {
        val rendaBexDialog = target as RendaBexDialog
        val closeListener = rendaBexDialog.listener
        if (closeListener != null) {
          closeListener.onClose()
        }
      }
    }
  }

  /**
   * The intent is started for a result only when the package manager can resolve an activity for
   * it. Otherwise startActivityForResult would throw ActivityNotFoundException. When nothing
   * resolves, the call is dropped silently, and no result ever arrives for the request code.
   */
  override fun launchIntent(intent: Intent, code: Int) {
    val reportactivity = this.target as ReportActivity
    val tag = ReportActivity.TAG
    if (intent.resolveActivity(reportactivity.packageManager) != null) {
      reportactivity.startActivityForResult(intent, code)
    }

  }

  /**
   * When the marquee finishes scrolling, the animator kept by the holder's layout listener is
   * started again. The safe call makes this a no-op while that animator is still null.
   */
  override fun onScrollFinished() {
    (this.target as MarqueeListenerHolder).layoutListener.animatorHolder.animator?.start()
  }

  /**
   * Acts only when the chosen index differs from the player's current speedIndex. Re-selecting the
   * same speed therefore neither reapplies the rate, nor reports progress, nor logs. The new index
   * is stored before applyPlaybackRate and reportProgress run, so both see the updated value.
   */
  override fun onSpeedSelected(index: Int) {
    val playletplayer = this.target as EllatiaPlayer
    if (playletplayer.speedIndex != index) {
      playletplayer.speedIndex = index
      playletplayer.applyPlaybackRate(index)
      playletplayer.reportProgress()
      // The log text is a decoded prefix, then a label chosen by the index, then a decoded suffix.
      // Each part is produced by XORing its bytes with a two-byte key that restarts from its first
      // byte after every two bytes.
      val builder = StringBuilder()
      val prefixData = byteArrayOf()
      val prefixKey = byteArrayOf(28, -23)
      var prefixIndex = 0
      var prefixKeyIndex = 0
      while (prefixIndex < 7) {
        if (prefixKeyIndex >= 2) {
          prefixKeyIndex = 0
        }

        prefixData[prefixIndex] = (prefixData[prefixIndex] xor prefixKey[prefixKeyIndex]).toByte()
        ++prefixIndex
        ++prefixKeyIndex
      }

      val prefixBuilder = builder.append(String(prefixData, Charsets.UTF_8))
      val speedLabel: String
      // Indexes 0 through 5 each select their own label branch. Any other index, including
      // negative ones, falls through to the innermost branch. For example, index 2 takes the
      // branch that XORs a single byte with the first key byte only.
      if (index != 0) {
        if (index != 1) {
          if (index != 2) {
            if (index != 3) {
              if (index != 4) {
                if (index != 5) {
                  val data = byteArrayOf(65)
                  val key = byteArrayOf(112, -61)
                  var dataIndex = 0
                  var keyIndex = 0
                  while (dataIndex < 1) {
                    if (keyIndex >= 2) {
                      keyIndex = 0
                    }

                    data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
                    ++dataIndex
                    ++keyIndex
                  }

                  speedLabel = String(data, Charsets.UTF_8)
                } else {
                  val data = byteArrayOf(22)
                  val key = byteArrayOf(36, 92)
                  var dataIndex = 0
                  var keyIndex = 0
                  while (dataIndex < 1) {
                    if (keyIndex >= 2) {
                      keyIndex = 0
                    }

                    data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
                    ++dataIndex
                    ++keyIndex
                  }

                  speedLabel = String(data, Charsets.UTF_8)
                }
              } else {
                val data = byteArrayOf()
                val key = byteArrayOf(-46, -128)
                var dataIndex = 0
                var keyIndex = 0
                while (dataIndex < 3) {
                  if (keyIndex >= 2) {
                    keyIndex = 0
                  }

                  data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
                  ++dataIndex
                  ++keyIndex
                }

                speedLabel = String(data, Charsets.UTF_8)
              }
            } else {
              val data = byteArrayOf()
              val key = byteArrayOf(4, 69)
              var dataIndex = 0
              var keyIndex = 0
              while (dataIndex < 4) {
                if (keyIndex >= 2) {
                  keyIndex = 0
                }

                data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
                ++dataIndex
                ++keyIndex
              }

              speedLabel = String(data, Charsets.UTF_8)
            }
          } else {
            val data = byteArrayOf(-106)
            val key = byteArrayOf(-89, 104)
            var dataIndex = 0
            var keyIndex = 0
            while (dataIndex < 1) {
              if (keyIndex >= 2) {
                keyIndex = 0
              }

              data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
              ++dataIndex
              ++keyIndex
            }

            speedLabel = String(data, Charsets.UTF_8)
          }
        } else {
          val data = byteArrayOf()
          val key = byteArrayOf(44, -36)
          var dataIndex = 0
          var keyIndex = 0
          while (dataIndex < 4) {
            if (keyIndex >= 2) {
              keyIndex = 0
            }

            data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
            ++dataIndex
            ++keyIndex
          }

          speedLabel = String(data, Charsets.UTF_8)
        }
      } else {
        val data = byteArrayOf()
        val key = byteArrayOf(-110, -38)
        var dataIndex = 0
        var keyIndex = 0
        while (dataIndex < 3) {
          if (keyIndex >= 2) {
            keyIndex = 0
          }

          data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
          ++dataIndex
          ++keyIndex
        }

        speedLabel = String(data, Charsets.UTF_8)
      }

      val messageBuilder = prefixBuilder.append(speedLabel)
      val suffixData = byteArrayOf(37)
      val suffixKey = byteArrayOf(88, -76)
      var suffixIndex = 0
      var suffixKeyIndex = 0
      while (suffixIndex < 1) {
        if (suffixKeyIndex >= 2) {
          suffixKeyIndex = 0
        }

        suffixData[suffixIndex] = (suffixData[suffixIndex] xor suffixKey[suffixKeyIndex]).toByte()
        ++suffixIndex
        ++suffixKeyIndex
      }

      // The assembled message, the decoded suffix and the code 513 go to ViewUtils.logWithCode.
      // Nothing is logged when the speed did not change.
      ViewUtils.logWithCode(messageBuilder, String(suffixData, Charsets.UTF_8), 513)
    }

  }

  /**
   * Runs cleanup only after the popup reports it is no longer showing. The dialog is cast to
   * PopupDialog, so any other Dialog2 passed here throws.
   */
  override fun onDismiss(dialog: Dialog2) {
    val lmdialogproxy = this.target as LMDialogProxy
    if (!(dialog as PopupDialog).isShow) {
      // A lifecycle owner still in INITIALIZED never started. In that case nothing is released.
      // When DialogManager's debug flag is on, an IllegalStateException is thrown with a decoded
      // 66-byte message; otherwise the dismissal is ignored.
      if (lmdialogproxy.lifecycleOwner.lifecycle.currentState === Lifecycle.State.INITIALIZED) {
        if (DialogManager.SingletonHolder.instance.debugEnabled) {
          val messageData = byteArrayOf()
          val key = byteArrayOf(1, -43)
          var dataIndex = 0
          var keyIndex = 0
          while (dataIndex < 66) {
            if (keyIndex >= 2) {
              keyIndex = 0
            }

            messageData[dataIndex] = (messageData[dataIndex] xor key[keyIndex]).toByte()
            ++dataIndex
            ++keyIndex
          }

          throw IllegalStateException(String(messageData, Charsets.UTF_8))
        }
      } else {
        // The owner is released first. An LMDialogLifecycleOwner is then also unhooked from the
        // lifecycle it observes, its reference is cleared, and it is disabled, so events from that
        // lifecycle no longer reach it.
        lmdialogproxy.lifecycleOwner.release()
        val owner = lmdialogproxy.lifecycleOwner
        if (owner is LMDialogLifecycleOwner) {
          val observedLifecycle = owner.lifecycle
          if (observedLifecycle != null) {
            observedLifecycle.removeObserver(owner)
          }
          owner.lifecycle = null
          owner.enabled = false
        }
      }
    }

  }

  /**
   * While the activity's isActive flag is set, the user only gets a toast and no dialog opens.
   * Otherwise a non-null decorate model becomes the selected id and opens a LegionInfoDialog for
   * it. A null model does nothing.
   */
  override fun showDecorateDialog(info: Any?, pos: Int) {
    val legionwarehouseactivity = this.target as LegionWarehouseActivity
    val decorateModel = info as LegionDecorateModel?
    if (legionwarehouseactivity.isActive) {
      ToastUtils.showToast(legionwarehouseactivity, R.string.ehe, 0)
    } else if (decorateModel != null) {
      legionwarehouseactivity.selectedId = decorateModel.id
      val legioninfodialog = LegionInfoDialog(legionwarehouseactivity)
      legioninfodialog.setCanceledOnTouchOutside(true)
      // Window features must be requested before the dialog's content is installed, which is why
      // this comes before show(). Here 1 is the platform's Window.FEATURE_NO_TITLE.
      legioninfodialog.requestWindowFeature(1)
      // The activity keeps a reference to the open dialog in its countdownTimer field.
      legionwarehouseactivity.countdownTimer = legioninfodialog
      val confirmAction = ConfirmAction(legionwarehouseactivity, decorateModel)
      legioninfodialog.model = decorateModel
      // Confirming in the dialog runs a ConfirmAction bound to this activity and the same model.
      legioninfodialog.listener = confirmAction
      // Dismissing the dialog runs a DismissResetListener of kind 2 against the activity.
      legioninfodialog.setOnDismissListener(DismissResetListener(legionwarehouseactivity, 2))
      legioninfodialog.show()
    }

  }

  override fun onHeadClick(info: AlveRelInfoData?) {
    when (this.kind) {
      9 -> {
        // A head in the fragment's list: its callback, the rank dialog's, takes no action on it.
        val callback = (this.target as ObsSceneRankFragment).callback
      }
      else -> {
        // Any kind other than 9 targets the presenter. A head click adds a gift item titled with
        // the clicked user's id, but only when both the host and the info are non-null.
        val presenter = this.target as ObsSceneRankPresenter
        val host = presenter.host
        if (host != null && info != null) {
          host.addGiftItem(DialogItem.fromTitle(info.userId))
          // Reports stat 13 with the dialog host's level, or -1 when the host has no dialogHost.
          StatsReporter.report(13, if (presenter.host.dialogHost != null) presenter.host.dialogHost.level else -1)
        }
      }
    }

  }

  /**
   * Moves the slider's thumb to match the child the flipper currently displays, and resets any
   * partial scroll offset to 0.
   */
  fun syncFlipperPosition() {
    val flipperdecoratepresenter = this.target as FlipperDecoratePresenter
    val displayedChild: Int = flipperdecoratepresenter.mFlipperView.getDisplayedChild()
    val progressView: SliderView = flipperdecoratepresenter.mCountView
    // Only indexes from 0 to itemNum - 1 are applied. With itemNum 0, or a negative displayed
    // child, the slider is left untouched.
    if (displayedChild >= 0 && displayedChild <= progressView.itemNum - 1) {
      progressView.firstIndex = displayedChild
      progressView.scrollOffset = 0.0f
      val spacing = progressView.itemSpacing
      // The thumb's left edge is displayedChild times itemSpacing. For example, child 2 with
      // spacing 40 gives left 80, right 80 plus itemWidth, and a height equal to the view's
      // measured height.
      val left = spacing * 0.0f + displayedChild * spacing
      progressView.thumbRect.set(left, 0.0f, progressView.itemWidth + left, progressView.measuredHeight.toFloat())
      progressView.invalidate()
    }

  }

  /**
   * Records the panel state in pending before anything else. When the helper has a dialog and a
   * non-empty name, it rewrites that item's text with one of two decoded one-character state
   * strings.
   */
  fun onPanelToggled(isOpen: Boolean) {
    val firstrechargetipshelper = this.target as GarteViaTipsHelper
    firstrechargetipshelper.pending = isOpen
    if (firstrechargetipshelper.dialog != null && !TextUtils.isEmpty(firstrechargetipshelper.name)) {
      val itemDialog = firstrechargetipshelper.dialog
      val itemName = firstrechargetipshelper.name
      // Each branch XORs its single byte with only the first key byte, because the loop runs once.
      val stateData = ByteArray(1)
      val stateText: String
      if (isOpen) {
        stateData[0] = -77
        val key = byteArrayOf(-126, 75)
        var dataIndex = 0
        var keyIndex = 0
        while (dataIndex < 1) {
          if (keyIndex >= 2) {
            keyIndex = 0
          }

          stateData[dataIndex] = (stateData[dataIndex] xor key[keyIndex]).toByte()
          ++dataIndex
          ++keyIndex
        }

        stateText = String(stateData, Charsets.UTF_8)
      } else {
        stateData[0] = -81
        val key = byteArrayOf(-97, -64)
        var dataIndex = 0
        var keyIndex = 0
        while (dataIndex < 1) {
          if (keyIndex >= 2) {
            keyIndex = 0
          }

          stateData[dataIndex] = (stateData[dataIndex] xor key[keyIndex]).toByte()
          ++dataIndex
          ++keyIndex
        }

        stateText = String(stateData, Charsets.UTF_8)
      }

      itemDialog.setItemText(itemName, stateText)
    }

    val statsConfig = firstrechargetipshelper.statsConfig
    if (statsConfig != null) {
      // statsConfig must be a LiveChatCallbacks, whose owning room fragment receives the task.
      val liveRoomFragment3 = (statsConfig as LiveChatCallbacks).owner
      val tag = LiveRoomFragment3.TAG
      // The DelayedActionTask of kind 0 is posted to the room's main handler. It runs after this
      // callback returns instead of inline.
      liveRoomFragment3.mainHandler.post(DelayedActionTask(liveRoomFragment3, 0))
    }

    if (isOpen) {
      // When the panel opens, the target must also be a GarteViaFragmentTips, or this cast throws.
      // Its recharge dialog is dismissed only if it is currently showing.
      val firstrechargefragmenttips = firstrechargetipshelper as GarteViaFragmentTips
      val rechargeDialog = firstrechargefragmenttips.rechargeDialog
      if (rechargeDialog != null && rechargeDialog.isShowing()) {
        firstrechargefragmenttips.rechargeDialog.dismiss()
      }
    }

  }

  /**
   * Forwards the preview size choice unchanged to onVideoConfigChanged, so both entry points share
   * one update path.
   */
  override fun onPreviewSizeSelected(sizeChanged: Boolean, width: Int, height: Int, orientation: Int) {
    onVideoConfigChanged(sizeChanged, width, height, orientation)
  }

  /**
   * Logs the old pending size together with the new size and orientation, then pushes auto-rotate,
   * camera facing, orientation and resolution to the renderer if one exists. Capture config and
   * renderer restart follow only when the size actually changed, and a final log records the new
   * size.
   */
  override fun onVideoConfigChanged(isPortrait: Boolean, newWidth: Int, newHeight: Int, orientation: Int) {
    val linkvrtcsession = this.target as RtcCaptureSession
    val builder = StringBuilder()
    val emptyData = byteArrayOf()
    val decoder = CryptoTables.decoder
    TextHelper.appendDecodedBoolean(decoder, emptyData, byteArrayOf(-82, -52), builder, isPortrait)
    builder.append(decoder.decode(byteArrayOf(), byteArrayOf()))
    // pendingWidth and pendingHeight are read here before they are updated further down, so this
    // message shows the previous size.
    builder.append(linkvrtcsession.pendingWidth)
    builder.append(decoder.decode(byteArrayOf(), byteArrayOf()))
    builder.append(linkvrtcsession.pendingHeight)
    TextBuilder.appendXorInt(decoder, byteArrayOf(), byteArrayOf(), builder, newWidth)
    TextBuilder.appendXorInt(decoder, byteArrayOf(), byteArrayOf(), builder, newHeight)
    val message = UiUtils.appendCipherAndIndex(decoder, byteArrayOf(), byteArrayOf(), builder, orientation)
    val logTag = RtcCaptureSession.logTag
    Logger2.logWithTag(logTag, message)
    val linkvvideorenderer = linkvrtcsession.renderer
    if (linkvvideorenderer != null) {
      linkvvideorenderer.sendEnableAutoRotate(linkvrtcsession.renderEnabled)
      // The renderer is told the camera faces front only when cameraPosition equals the FRONT
      // constant's value. setCameraSwitching(false) marks any camera switch as finished.
      linkvvideorenderer.sendCameraFacing(linkvrtcsession.cameraPosition == LVConstants.LVRTCCameraPosition.FRONT.value())
      linkvvideorenderer.setCameraSwitching(false)
      linkvvideorenderer.setCameraOrientation(orientation)
      linkvvideorenderer.updateCaptureResolution(newWidth, newHeight)
    }

    // Repeating the same width and height skips the config write, the renderer restart and the
    // surface check entirely.
    if (linkvrtcsession.pendingWidth != newWidth || linkvrtcsession.pendingHeight != newHeight) {
      linkvrtcsession.pendingWidth = newWidth
      linkvrtcsession.pendingHeight = newHeight
      val lvavconfig = linkvrtcsession.avConfig
      // avConfig is rewritten only when both its capture width and height differ from the new
      // ones. For example, 1280x720 to 1280x1080 leaves it unchanged, while 1280x720 to 720x1280
      // updates it. The JNI bridge then receives the updated config, if the bridge exists.
      if (lvavconfig != null && lvavconfig.videoCaptureWidth != newWidth && linkvrtcsession.avConfig.videoCaptureHeight != newHeight) {
        linkvrtcsession.avConfig.setVideoCaptureWidth(newWidth)
        linkvrtcsession.avConfig.setVideoCaptureHeight(newHeight)
        val lvjnibridge = linkvrtcsession.jniBridge
        if (lvjnibridge != null) {
          lvjnibridge.setAVConfig(linkvrtcsession.avConfig)
        }
      }

      val linkvvideorenderer2 = linkvrtcsession.renderer
      if (linkvvideorenderer2 != null) {
        // The renderer is restarted with the new size. Its display view is looked up by the
        // renderer's renderId.
        linkvvideorenderer2.startWorking()
        val lvdisplayviewinfo: LVDisplayViewInfo? = linkvrtcsession.displayViews.get(linkvrtcsession.renderer.renderId) as LVDisplayViewInfo?
        if (lvdisplayviewinfo != null && lvdisplayviewinfo.displaySurfaceView == null) {
          // A display view without a surface yet gets DispatchRunnable kind 9 posted to the main
          // handler, so the surface work happens on that thread.
          linkvrtcsession.mainHandler.post(DispatchRunnable(linkvrtcsession, lvdisplayviewinfo, 9))
        }
      }
    }

    // A second log line carries only the new width and height.
    val sizeBuilder = StringBuilder()
    TextBuilder.appendXorInt(decoder, byteArrayOf(), byteArrayOf(), sizeBuilder, newWidth)
    Logger2.logWithTag(logTag, UiUtils.appendCipherAndIndex(decoder, byteArrayOf(), byteArrayOf(), sizeBuilder, newHeight))
  }

  /**
   * Sets the room title view's text only while the level dialog exists and is showing. A title
   * sent at any other time is not kept for later.
   */
  fun updateTitle(title: String?) {
    val ninerooomlevelpresenter = this.target as NineRoomLevelPresenter
    val levelDialog = ninerooomlevelpresenter.dialog
    if (levelDialog != null && levelDialog.isShowing()) {
      val messageView = ninerooomlevelpresenter.dialog.roomTitleText
      if (messageView != null) {
        messageView.setAppText(title)
      }

    }
  }

  /**
   * Once the alert dialog is created, three of its views get click handlers, all bound to the
   * music control dialog. They use three different listener classes with kinds 17, 25 and 28.
   * Nothing is wired if alertDialog is null.
   */
  override fun onCreate() {
    val partymusiccontroldialog = this.target as PartyMusicControlDialog
    val dialogProxy = partymusiccontroldialog.alertDialog
    if (dialogProxy != null) {
      dialogProxy.findViewById2<View>(R.id.fze).setOnClickListener(ClickRouter(partymusiccontroldialog, 17))
      dialogProxy.findViewById2<View>(R.id.fzc).setOnClickListener(ClickDispatcher(partymusiccontroldialog, 25))
      dialogProxy.findViewById2<View>(R.id.egb).setOnClickListener(ControlClickListener(partymusiccontroldialog, 28))
    }
  }

  /**
   * Stores the theme flag on the activity and matches the bottom bar style to it. Dark mode
   * colours the status bar, while light mode makes it translucent.
   */
  fun applyThemeMode(isDark: Boolean) {
    val mainactivity = this.target as MainActivity
    mainactivity.darkStyle = isDark
    if (isDark) {
      mainactivity.bottomBar.setThemeStyle(true)
      val colorData: ByteArray = byteArrayOf()
      val key = byteArrayOf(25, -97)
      var dataIndex = 0
      var keyIndex = 0
      while (dataIndex < 7) {
        if (keyIndex >= 2) {
          keyIndex = 0
        }

        colorData[dataIndex] = (colorData[dataIndex] xor key[keyIndex]).toByte()
        ++dataIndex
        ++keyIndex
      }

      // The status bar colour comes from a decoded string. Color.parseColor throws
      // IllegalArgumentException for text it cannot parse.
      StatusBarHelper.setStatusBarColor(mainactivity, Color.parseColor(String(colorData, Charsets.UTF_8)))
    } else {
      mainactivity.bottomBar.setThemeStyle(false)
      StatusBarHelper.setTranslucentStatusBar(mainactivity, true, 0)
    }

  }

  /**
   * The fragment's listener must be a RoomDialogCallbacks, and its room receives the sent sticker.
   * When the fragment has no listener, nothing happens.
   */
  override fun onStickerSent(record: RecordInfo) {
    val sentListener = (this.target as StickerBoardFragment).listener
    if (sentListener != null) {
      val room = (sentListener as RoomDialogCallbacks).room
      val tag = AbstractLiveChatFragment.TAG
      val stickerUpPresenter = room.stickerUpPresenter
      if (stickerUpPresenter != null) {
        // The sticker is handed to the room's sticker presenter only when that presenter exists.
        // The stats report is also tied to that presenter.
        stickerUpPresenter.addSticker(record.stickerId, record.type, record.url, record.path)
        val stickerType = record.type
        // Type 1102 reports 1 and type 1101 reports 2, both with source 2. Any other type is added
        // without a report.
        if (stickerType == 1102) {
          StatsReporter.reportWithSource(room.roomId3, record.stickerId, 1, 2)
        } else if (stickerType == 1101) {
          StatsReporter.reportWithSource(room.roomId3, record.stickerId, 2, 2)
        }
      }

      // The task panel is hidden after every sent sticker, whether or not a sticker presenter
      // exists.
      val taskUpLivePresenter = room.taskUpPresenter
      if (taskUpLivePresenter != null) {
        taskUpLivePresenter.hideTaskPanel()
      }

    }
  }

  override fun onItemsSelected(fv: FlowTagLayout, pos: List<Int>?) {
    when (this.kind) {
      // kind 8 targets UpdateVideoInfoDialog, and only the first selected position matters there.
      8 -> {
        val updatevideoinfodialog = this.target as UpdateVideoInfoDialog
        val tag: String = UpdateVideoInfoDialog.TAG
        // A valid first position stores that topic's type as the dialog content, and saves the
        // topic id in preferences under the user's token. An empty, null or out-of-range selection
        // stores -1 instead.
        if (pos != null && updatevideoinfodialog.topics != null && pos.size > 0 && updatevideoinfodialog.topics.size > pos[0] as Int) {
          val topicIndex = pos[0] as Int
          val topics = updatevideoinfodialog.topics
          if (topics != null && topics.size > 0 && updatevideoinfodialog.topics.size > topicIndex) {
            updatevideoinfodialog.content = updatevideoinfodialog.topics[topicIndex].topicType.toString()
            Preferences.get(AppManager.application).putInt(UserManager.instance.token, updatevideoinfodialog.topics[topicIndex].topicId)
          }
        } else {
          Preferences.get(AppManager.application).putInt(UserManager.instance.token, -1)
        }

        // The submit view becomes selected and clickable in both cases, including when the
        // selection was cleared.
        updatevideoinfodialog.submitView.setSelected(true)
        updatevideoinfodialog.submitView.setClickable(true)
      }
      else -> {
        // Any other kind targets LivePrepareFragment. Previous selections are cleared first, so
        // the list reflects only this callback's positions.
        val livepreparefragment = this.target as LivePrepareFragment
        val selectedTopics = livepreparefragment.selectedTopics
        if (selectedTopics != null) {
          selectedTopics.clear()
        }

        // pos must be non-null here, since !! throws on null. An empty list leaves the selection
        // empty and shows no tips.
        if (!pos!!.isEmpty()) {
          val arraylist = ArrayList<VideoTopicInfo>()
          for (item in pos) {
            val topicIndex = item as Int
            val allTopics = livepreparefragment.shownTopics
            // Positions at or past the size of shownTopics are skipped, and so is every position
            // when shownTopics is null.
            if (allTopics != null && topicIndex < allTopics.size) {
              arraylist.add(allTopics[topicIndex])
            }
          }

          var topicPos = 0
          while (topicPos < arraylist.size) {
            val topicinfo = arraylist[topicPos]
            // When selectedTopics is null the topic is not recorded, but its tip is still checked.
            livepreparefragment.selectedTopics?.add(topicinfo)
            val prefix: String
            // The key prefix depends only on whether topicType is 0. The topic key is that prefix,
            // a decoded separator and the topic id.
            if (topicinfo.topicType == 0) {
              val data = byteArrayOf(-12)
              val key = byteArrayOf(-59, 49)
              var dataIndex = 0
              var keyIndex = 0
              while (dataIndex < 1) {
                if (keyIndex >= 2) {
                  keyIndex = 0
                }

                data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
                ++dataIndex
                ++keyIndex
              }

              prefix = String(data, Charsets.UTF_8)
            } else {
              val data = byteArrayOf(127)
              val key = byteArrayOf(79, 115)
              var dataIndex = 0
              var keyIndex = 0
              while (dataIndex < 1) {
                if (keyIndex >= 2) {
                  keyIndex = 0
                }

                data[dataIndex] = (data[dataIndex] xor key[keyIndex]).toByte()
                ++dataIndex
                ++keyIndex
              }

              prefix = String(data, Charsets.UTF_8)
            }

            val keyBuilder = TextBuilder.newBuilderWith(prefix)
            val separatorData = byteArrayOf(-25)
            val separatorKey = byteArrayOf(-53, 80)
            var separatorIndex = 0
            var separatorKeyIndex = 0
            while (separatorIndex < 1) {
              if (separatorKeyIndex >= 2) {
                separatorKeyIndex = 0
              }

              separatorData[separatorIndex] = (separatorData[separatorIndex] xor separatorKey[separatorKeyIndex]).toByte()
              ++separatorIndex
              ++separatorKeyIndex
            }

            val topicKey: String = keyBuilder.append(String(separatorData, Charsets.UTF_8)).append(topicinfo.topicId).toString()
            // Only topics with both a tip title and button text can show a tip. The store key is a
            // decoded 22-byte prefix followed by the topic key.
            if (!TextUtils.isEmpty(topicinfo.tipTitle) && !TextUtils.isEmpty(topicinfo.tipButtonText)) {
              val simplekvstore = KvStore.openDefault()
              val storeKeyData = byteArrayOf()
              val storeKeyKey = byteArrayOf(114, 2)
              var storeKeyIndex = 0
              var storeKeyKeyIndex = 0
              while (storeKeyIndex < 22) {
                if (storeKeyKeyIndex >= 2) {
                  storeKeyKeyIndex = 0
                }

                storeKeyData[storeKeyIndex] = (storeKeyData[storeKeyIndex] xor storeKeyKey[storeKeyKeyIndex]).toByte()
                ++storeKeyIndex
                ++storeKeyKeyIndex
              }

              val storeKey = TextBuilder.appendStrings(StringBuilder(), String(storeKeyData, Charsets.UTF_8), topicKey)
              val flags: Int = simplekvstore.getInt(storeKey, 0)
              // Bit 1 of the stored flags suppresses the tip. For example, flags 2 still show it,
              // while flags 3 or 1 do not. A missing key reads as 0 and shows it.
              if ((flags and 1) != 1) {
                val tipTitle = topicinfo.tipTitle
                val tipMessage = topicinfo.tipMessage
                val tipButtonText = topicinfo.tipButtonText
                if (!TextUtils.isEmpty(tipTitle) && !TextUtils.isEmpty(tipButtonText)) {
                  // The click listener receives the store, the key, the current flags and the bit
                  // value 1.
                  val dialog: SafeDialog? = DialogFactory.createTipDialog(livepreparefragment.context, tipTitle, tipMessage, tipButtonText, TipClickListener(simplekvstore, storeKey, flags, 1))
                  // A dialog that is already showing is not shown again.
                  if (dialog != null && !dialog.isShowing) {
                    dialog.show()
                  }
                }
              }
            }

            ++topicPos
          }
        }
      }
    }
  }

  /**
   * Item clicks pass straight through to the fragment's own onItemClick with the same view,
   * position and tab.
   */
  override fun onItemClick(view: View, pos: Int, tab: String) {
    (this.target as GuildChannelManagerDialogFragment).onItemClick(view, pos, tab)
  }

  /**
   * A swipe refresh resets the online user list and loads it again from the start.
   */
  override fun onRefresh() {
    (this.target as BaseChatCallOnlineUserFragment<*>).resetAndLoad()
  }

  /**
   * The FragmentTask of kind 1 is posted to the fragment's main handler. The refresh therefore
   * runs after this call returns, not inside it.
   */
  override fun refresh() {
    val playlettogetherfragment = this.target as EllatiaTogetherFragment
    val tag = EllatiaTogetherFragment.LOG_TAG
    playlettogetherfragment.mainHandler.post(FragmentTask(playlettogetherfragment, 1))
  }
}
