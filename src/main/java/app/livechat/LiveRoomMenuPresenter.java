/*
 * Decides, for each numeric item id of the live room's floating and bonus panels, whether the item
 * is offered, what a tap on it opens, and how that UI is dismissed again. It also re-syncs icons
 * and badges when item 1 is removed. All state lives on the single host fragment: the presenter
 * reads its room flags, sessions and sub-presenters, and writes back toggles such as hdMode and
 * mirrorOn, so the visibility switch and the click switch for one id must stay in step. Ids 500 to
 * 599 in screen mode 8 are a separate range of stream quality choices, handled before either
 * switch.
 */
package app.livechat;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bulletin.Bulletin;
import app.bulletin.BulletinPresenter;
import app.bulletin.adapter.BulletinAdapter;
import app.bulletin.item.BulletinHeader;
import app.bulletin.item.PinnedBulletin;
import config.ConfigStore;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.device.DeviceSupport;
import app.dialog.QualitySelectDialog;
import app.effect.EffectManager;
import app.effect.model.EffectItem;
import com.galvatix.video.chat.guide.GuideManager;
import app.live.callback2.BulletinClickListener;
import app.live.callback2.RoomDialogCallbacks;
import app.live.filter.PanelItemFilter;
import app.live.panel2.PanelCallbacks;
import app.live.panel2.GameCenterPopup;
import app.live.panel2.PanelHost;
import app.live.panel2.PanelItem;
import app.camera.core.AudioRecorder;
import app.main.LiveRoomActivity;
import app.main.GameItem;
import app.pk.PkStates;
import app.quality.QualityOption;
import app.quality.QualityOptions;
import app.chat.join.ScreenRecorder;
import app.report.ReportApi;
import app.res.ResourceProvider;
import app.session.UserManager;
import span.SpanUtils;
import text.TextChecks;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.checklist.UrlConfig;
import app.util.CryptoTables;
import app.util.FeatureSwitches;
import app.util.LiveUtils;
import app.util.StatRecorder;
import app.util.StatsReporter;
import app.util3.DeviceStats;
import app.util3.ToastUtils;
import app.ui8.BottomDialog;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionUpPresenter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.util.configManager.LVConfigEnable;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.welvilio.UpLiveWelviLioDialog;
import com.galvatix.video.chat.gamecenter.livesetting.ILiveSettingPresenter;
import com.galvatix.video.chat.gamecontainer.bean.GameContainerConfigBean;
import com.galvatix.video.chat.gamecontainer.presenter.IGameContainerPresenter;
import com.galvatix.video.chat.presenter.aitools.IAIToolsPresenter;
import com.galvatix.video.chat.presenter.contest.IThemeContestPresenter;
import com.galvatix.video.chat.presenter.nortalio.uplive.IUpNortaLioPresenter;
import com.galvatix.video.chat.presenter.roomlevel.IRoomLevelPresenter;
import com.galvatix.video.chat.presenter.treasurebox.ICommonTreasureBoxPresenter;
import com.galvatix.video.chat.presenter.wishlist.IWishListPresenter;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.galvatix.video.chat.vcall.partymode.IPartyModePresenter;
import com.galvatix.video.chat.youtube.uplive.IYouTubeUpPresenter;
import com.plusme.live.R;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Презентер пунктов плавающего/бонус-меню экрана трансляции (LiveRoomFragment3.floatingPanel / bonusListView).
 * Реализует {@link PanelHost.PanelHostListener}: видимость пунктов, клики, закрытие и обновление значков.
 */
public class LiveRoomMenuPresenter implements PanelHost.PanelHostListener {

    /**
     * The owning fragment, the presenter's only field. Every decision and action reads or changes
     * the fragment's fields, so this class keeps no state of its own between calls.
     */
    public final LiveRoomFragment3 host;

    /**
     * The host must be non-null. isSelectable, isExpandable, onItemClick, onItemMoved and
     * onItemRemoved all dereference it without a null check.
     */
    public LiveRoomMenuPresenter(LiveRoomFragment3 host) {
        this.host = host;
    }

    /**
     * Returns whether the item with this id is offered, using the host's current room state. Ids
     * not named in the switch fall to the default and are always offered. Some cases have side
     * effects: case 17 reports the room, and case 33 sends a one-time statistic, so each call to
     * this method can emit events.
     */
    @Override
    public boolean isSelectable(int id) {
        // пункты 500–599 в режиме 8 сравниваются с текущим качеством
        if (id >= 500 && id < 600 && host.getScreenMode() == 8) {
            // The offset from 500 selects the option. For example, id 503 passes 3, together with
            // an empty string, through a_2.h, and the result is looked up in the activity's list
            // of quality options. The host activity is cast to LiveRoomActivity here without an
            // instanceof check, so in screen mode 8 it must be a LiveRoomActivity.
            QualityOption option = QualityOptions.find(androidx.appcompat.view.menu.a_2.h(id - 500, ""),
                    ((LiveRoomActivity) host.hostActivity).qualityOptions);
            QualityOption current = ((LiveRoomActivity) host.hostActivity).currentQuality;
            if (option != null && current != null) {
                // A quality item is offered only when it is strictly above the current one. With
                // current level 2, an option of level 3 returns true, while levels 2 and 1 return
                // false.
                return option.level > current.level;
            }
            // If the option is not found, or no current quality is set yet, the quality item stays
            // hidden.
            return false;
        }
        switch (id) {
            case 1:
                // This is inverted on purpose: item 1 is offered only while the game center
                // popup's canShow() returns false.
                return !((GameCenterPopup) host.floatingPanel).canShow();
            case 2:
                // Bulletins are offered only outside normal live and outside screen mode 6. A
                // missing presenter or an empty bulletin list hides the item, which the click
                // handler for case 2 relies on, since it reads the list without a null check.
                if (!host.isNormalLive() && host.getScreenMode() != 6) {
                    BulletinPresenter bulletinPresenter = host.bulletinPresenter;
                    return bulletinPresenter != null && bulletinPresenter.getBulletinList().size() != 0;
                }
                return false;
            case 6:
                {
                    AbstractLiveChatFragment fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // Screen recording must be switched on in the room config. All the further
                    // conditions below are checked only after that.
                    if (fragment.roomConfig.screenRecordEnabled) {
                        int requestCode = ScreenRecorder.REQUEST_CODE;
                        String model = Build.MODEL;
                        byte[] data = {};
                        byte[] key = {85, 94};
                        int i = 0;
                        int k = 0;
                        while (i < 9) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // The item is offered when the device model differs from the string built
                        // above, the room is not private, and the account's region is not
                        // restricted by CommonsSDK.
                        if (!model.equals(new String(data, charset)) && !fragment.isPrivateRoom
                                && !CommonsSDK.isRestrictedRegion(UserManager.instance.getAccount().region)) {
                            return true;
                        }
                    }
                    return false;
                }
            case 7:
                {
                    byte[] data = {};
                    XorCodec codec = CryptoTables.CODEC;
                    // A string read from ConfigStore, with section, key and default all decoded by
                    // the shared codec, has to equal another decoded value for item 7 to pass its
                    // config gate.
                    String value = ConfigStore.getString(codec.decode(data, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    LiveRoomFragment3 fragment = host;
                    // Besides the config value, item 7 needs linkState 0 and a supported device.
                    // The next two checks then exclude private rooms, chat rooms, link mic and
                    // active video calls.
                    if (fragment.linkState == 0 && DeviceSupport.isSupported(fragment.hostActivity)
                            && value.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        AbstractLiveChatFragment fragment2 = host;
                        if (!fragment2.isPrivateRoom && !fragment2.isChatRoom()) {
                            AbstractLiveChatFragment fragment3 = host;
                            if (!fragment3.linkMicOn && !fragment3.isVcallActive()) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            case 8:
                // Hidden in voice rooms. Item 39 uses the same test.
                return !host.isVoiceRoom();
            case 13:
                // Offered outside type-eight rooms and only while neither link mic nor a video
                // call is active.
                if (!host.isTypeEightRoom()) {
                    AbstractLiveChatFragment fragment = host;
                    if (!fragment.linkMicOn && !fragment.isVcallActive()) {
                        return true;
                    }
                }
                return false;
            case 14:
                // All four conditions must hold: the stream has started, a live session exists,
                // the beauty panel is not on screen, and there is no floating window or video
                // call.
                if (host.started.get()) {
                    LiveRoomFragment2 fragment = host;
                    if (fragment.liveSession != null) {
                        LiveRoomFragment3.BeautyPanel beautyPanel = fragment.beautyPanel;
                        if ((beautyPanel == null || !beautyPanel.isShowing()) && !host.isFloatingWindow()
                                && !host.isVcallActive()) {
                            return true;
                        }
                    }
                }
                return false;
            case 16:
                {
                    LiveRoomFragment3 fragment = host;
                    // Link mic hides item 16 before any other check.
                    if (fragment.linkMicOn) {
                        return false;
                    }
                    if (fragment.liveSession != null && !fragment.isVcallActive()) {
                        if (host.liveSession != null) {
                            // A device stats snapshot decides support. It needs a value above 100
                            // and positive width and height, so a null snapshot or a zero size
                            // hides the item.
                            DeviceStats.Snapshot snapshot = DeviceStats.getInstance().query(0, true, true);
                            if (snapshot != null && snapshot.value > 100 && snapshot.width > 0 && snapshot.height > 0) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return false;
                }
            case 17:
                // canShowRoomInfo is called twice, once to decide whether to report and once for
                // the result. Each visible check of item 17 therefore sends one room report.
                if (host.canShowRoomInfo()) {
                    LiveUtils.reportRoom(host.roomInfo, 1, 0);
                }
                return host.canShowRoomInfo();
            case 19:
                return host.isLotteryEnabled();
            case 20:
                // The mirror item's conditions: not a voice room and not recording, linkState 0,
                // not a chat room, no link mic or video call, camera open, and a LiveRoomActivity
                // with streamMode 1. The click handler for case 20 checks the last two again
                // before it toggles.
                if (!host.isVoiceRoom() && !host.isRecording()) {
                    LiveRoomFragment3 fragment = host;
                    if (fragment.linkState == 0 && !fragment.isChatRoom()) {
                        AbstractLiveChatFragment fragment2 = host;
                        if (!fragment2.linkMicOn && !fragment2.isVcallActive()) {
                            AudioRecorder controller = host.liveSession;
                            if (controller != null && controller.isCameraOpen()) {
                                Activity activity = host.hostActivity;
                                if (activity != null && activity instanceof LiveRoomActivity
                                        && ((LiveRoomActivity) activity).streamMode == 1) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            case 46:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    PrivatePayLiveController controller = fragment.getPrivatePayController();
                    // A null private-pay controller counts as disabled. The room must also be a
                    // normal live that is neither a game live nor a chat room.
                    return (controller != null ? controller.isEnabled() : false) && !fragment.isGameLive()
                            && !fragment.isChatRoom() && host.isNormalLive();
                }
            case 47:
                {
                    // Delegates to the room level presenter. If that presenter is not created, the
                    // item is hidden.
                    IRoomLevelPresenter presenter = host.roomLevelPresenter;
                    if (presenter != null) {
                        return presenter.isEnabled();
                    }
                    return false;
                }
            case 4:
                // The share entry uses the same room checks as the mirror item (case 20), but it
                // needs neither an open camera nor a particular stream mode.
                if (!host.isVoiceRoom() && !host.isRecording()) {
                    LiveRoomFragment3 fragment = host;
                    if (fragment.linkState == 0 && !fragment.isChatRoom()) {
                        AbstractLiveChatFragment fragment2 = host;
                        if (!fragment2.linkMicOn && !fragment2.isVcallActive()) {
                            return true;
                        }
                    }
                }
                return false;
            case 10:
                // Type-eight rooms always get false for item 10. Other rooms need sharing enabled
                // and must not be a game live.
                if (host.isTypeEightRoom()) {
                    ArrayList<LVConfigEnable.TabType> tabTypes = LVConfigEnable.tabTypes;
                } else {
                    LiveRoomFragment3 fragment = host;
                    if (fragment.shareEnabled && !fragment.isGameLive()) {
                        return true;
                    }
                }
                return false;
            case 22:
                // Item 22 is the counterpart of item 60. Under the same outer condition, 22 shows
                // when the AI tools presenter is missing or cannot show tools, and 60 when it can.
                // At most one of them is offered, and both open showMore on click.
                if (GuideManager.getInstance().isAiToolsEnabled() && !host.isTypeEightRoom()) {
                    IAIToolsPresenter aiTools = host.aiToolsPresenter;
                    if (aiTools == null || !aiTools.canShowTools()) {
                        return true;
                    }
                }
                return false;
            case 28:
                // Item 28 is never offered here, although onItemClick still handles it.
                Objects.requireNonNull(host);
                return false;
            case 103:
                return host.isTypeEightRoom();
            case 205:
                {
                    AbstractLiveChatFragment fragment = host;
                    // Offered when active room info exists in a non-voice room, or in any game
                    // live regardless of room info.
                    return (fragment.roomInfo != null && !fragment.isVoiceRoom() && host.roomInfo.isActive())
                            || host.isGameLive();
                }
            case 213:
                // Item 213 is never offered, but onItemRemoved still updates its badge if the
                // panel holds it.
                return false;
            case 214:
                if (!host.isTypeEightRoom()) {
                    AbstractLiveChatFragment fragment = host;
                    // This is the reverse of item 13's video call test: outside type-eight rooms
                    // and without link mic, item 214 shows only while a video call is active.
                    if (!fragment.linkMicOn && fragment.isVcallActive()) {
                        return true;
                    }
                }
                return false;
            case 216:
                return FeatureSwitches.isGuideEnabled();
            case 217:
                // AI tools need a normal live, a presenter that can show tools, and a room that is
                // neither a chat room nor multi-guest.
                if (host.isNormalLive()) {
                    IAIToolsPresenter aiTools = host.aiToolsPresenter;
                    if (aiTools != null && aiTools.canShowTools() && !host.isChatRoom() && !host.isMultiGuest()) {
                        return true;
                    }
                }
                return false;
            case 38:
                {
                    IWishListPresenter wishListPresenter = host.wishListPresenter;
                    return wishListPresenter != null && wishListPresenter.isWishListEnabled();
                }
            case 39:
                return !host.isVoiceRoom();
            case 40:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    return fragment.isWebEntryEnabled();
                }
            case 41:
                // Offered in normal live or multi-guest rooms.
                return host.isNormalLive() || host.isMultiGuest();
            case 42:
            case 43:
                {
                    AbstractLiveChatFragment fragment = host;
                    // Items 42 and 43 share one test: a game container presenter must exist and
                    // the host must want the popup.
                    return fragment.gameContainerPresenter != null && fragment.shouldShowPopup();
                }
            case 44:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // Offered only in type-eight rooms whose live session quality is above 2.
                    // Quality 3 shows the item; quality 2 or a null session hides it.
                    if (fragment.isTypeEightRoom()) {
                        AudioRecorder session = fragment.liveSession;
                        if (session != null) {
                            int quality = session.quality;
                            if (quality > 2) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            case 58:
                {
                    String tag = FeatureSwitches.TAG;
                    byte[] data = {};
                    byte[] key = {-21, 105};
                    int i = 0;
                    int k = 0;
                    while (i < 13) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String section = new String(data, charset);
                    byte[] data2 = {};
                    byte[] key2 = {16, 29};
                    int j = 0;
                    int m = 0;
                    while (j < 19) {
                        if (m >= 2) {
                            m = 0;
                        }
                        data2[j] ^= key2[m];
                        j++;
                        m++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    // Item 58 is on only when the config integer under the decoded section and key
                    // equals 1. The default 0 means a missing entry hides it.
                    return ConfigStore.getInt(section, new String(data2, charset2), 0) == 1;
                }
            case 59:
                return FeatureSwitches.isMoreToolEnabled();
            case 60:
                if (GuideManager.getInstance().isAiToolsEnabled() && !host.isTypeEightRoom()) {
                    IAIToolsPresenter aiTools = host.aiToolsPresenter;
                    return aiTools != null && aiTools.canShowTools();
                }
                return false;
            case 30:
                // Items 30 and 31 never show together. 30 needs a type-eight room or PK mode, and
                // 31 needs neither, plus no voice room and no video call. Both open the PK panel
                // on click.
                return host.isTypeEightRoom() || host.isPkMode();
            case 31:
                return !host.isTypeEightRoom() && !host.isPkMode() && !host.isVoiceRoom() && !host.isVcallActive();
            case 32:
                if (!host.isVoiceRoom()) {
                    LiveRoomFragment2 fragment = host;
                    AudioRecorder controller = fragment.liveSession;
                    // The live session must be pushing or preparing. After that, a config flag
                    // equal to 1 and no link mic are also required.
                    if (controller != null && (controller.isPushing() || fragment.liveSession.isPreparing())) {
                        String tag = FeatureSwitches.TAG;
                        byte[] data = {};
                        byte[] key = {-67, 13};
                        int i = 0;
                        int k = 0;
                        while (i < 29) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String section = new String(data, charset);
                        byte[] data2 = {};
                        byte[] key2 = {-60, 55};
                        int j = 0;
                        int m = 0;
                        while (j < 27) {
                            if (m >= 2) {
                                m = 0;
                            }
                            data2[j] ^= key2[m];
                            j++;
                            m++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        if (ConfigStore.getInt(section, new String(data2, charset2), 0) == 1 && !host.linkMicOn) {
                            return true;
                        }
                    }
                }
                return false;
            case 33:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // While rank entry is enabled, the first check clears rankEntryFirstShow
                    // before reporting. The statistic and onRankEntryShown run once per reset of
                    // that flag, however often visibility is checked.
                    boolean enabled = fragment.isRankEntryEnabled();
                    if (enabled) {
                        LiveRoomFragment3 fragment2 = host;
                        if (fragment2.rankEntryFirstShow) {
                            fragment2.rankEntryFirstShow = false;
                            StatsReporter.report(1640, "");
                            host.onRankEntryShown();
                        }
                    }
                    return enabled;
                }
            case 34:
                // Needs normal live or screen mode 6, a non-empty effects list in the
                // EffectManager singleton, and no video call. A null list hides the item.
                if (host.isNormalLive() || host.getScreenMode() == 6) {
                    List<EffectItem> effects = EffectManager.Holder.INSTANCE.effects;
                    if (effects != null && effects.size() > 0 && !host.isVcallActive()) {
                        return true;
                    }
                }
                return false;
            case 49:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    return fragment.isYouTubeEntryEnabled();
                }
            case 50:
                return FeatureSwitches.isShareLinkEnabled() && host.isTypeEightRoom() && !host.isRecording()
                        && host.liveSession != null;
            case 51:
                {
                    // A null item filter hides item 51 here, while isExpandable treats a null
                    // filter as allowing everything.
                    PanelItemFilter filter = host.itemFilter;
                    return filter != null && filter.isEnabled(51);
                }
            case 52:
                return host.isTypeEightRoom() && host.partyModeEnabled;
            case 54:
                return host.isTypeEightRoom() || (host.isNormalLive() && !host.isChatRoom());
            case 55:
                return host.floatingEntryVisible;
            case 56:
                return host.isTypeEightRoom();
            default:
                // Ids not listed above, such as 5, 9, 12, 18, 29, 45, 48, 53, 57 and 215, are
                // always offered.
                return true;
        }
    }

    /**
     * Without an item filter every id is expandable. Otherwise the filter decides per id.
     */
    @Override
    public boolean isExpandable(int id) {
        PanelItemFilter filter = host.itemFilter;
        if (filter == null) {
            return true;
        }
        return filter.isEnabled(id);
    }

    /**
     * Runs the action for a tapped item. Most cases either delegate to a host method or to a
     * sub-presenter (null presenters are skipped), and many send a numeric statistic. Guards that
     * show a toast and return are placed before the action, so the order of the checks decides
     * which message the user sees.
     */
    @Override
    public void onItemClick(int id) {
        // In the quality range, nothing happens without a live session. The checks then run in
        // order: the session must be ready, the YouTube stream must not be playing, and screen
        // sharing must be off. Each failure shows its own toast.
        if (id >= 500 && id < 600 && host.getScreenMode() == 8) {
            AudioRecorder session = host.liveSession;
            if (session != null) {
                if (!session.isReady()) {
                    androidx.appcompat.view.menu.a_2.x(R.string.evl, AppManager.getAppContext(), 1);
                    return;
                }
                IYouTubeUpPresenter youTubeUp = host.youTubeUpPresenter;
                if (youTubeUp != null && youTubeUp.isPlaying()) {
                    ToastUtils.show(host.getContext(), R.string.lbc, 0);
                    return;
                }
                if (host.isScreenSharing()) {
                    androidx.appcompat.view.menu.a_2.x(R.string.kng, AppManager.getAppContext(), 1);
                    return;
                }
                // The raw id, for example 503, is passed to switchQuality, not the offset from 500
                // that isSelectable computes.
                LiveRoomFragment3.switchQuality(host, id);
            }
            return;
        }
        switch (id) {
            case 1:
                {
                    LiveRoomFragment3 fragment = host;
                    PanelCallbacks floatingPanel = fragment.floatingPanel;
                    View root = fragment.rootView;
                    ((GameCenterPopup) floatingPanel).show(root);
                    String tag = StatRecorder.statKey;
                    StatRecorder recorder = StatRecorder.Holder.instance;
                    AbstractLiveChatFragment fragment2 = host;
                    recorder.record(11, fragment2.roomId, fragment2.getScreenMode(), host.anchorId, 0, "");
                    StatsReporter.report(1667, "");
                    StatsReporter.report(12001, "");
                    host.collapseMenu();
                    return;
                }
            case 2:
                {
                    LiveRoomFragment3 fragment = host;
                    // The adapter rows are built in a fixed order: a header, then the pinned
                    // bulletin if there is one, then every bulletin. A pinned item plus three
                    // bulletins gives five rows. bulletinPresenter is read here without a null
                    // check.
                    List<Bulletin.BulletinRes> bulletins = fragment.bulletinPresenter.getBulletinList();
                    PinnedBulletin pinned = fragment.bulletinPresenter.getPinned();
                    ArrayList<Object> items = new ArrayList<>();
                    items.add(new BulletinHeader());
                    if (pinned != null) {
                        items.add(pinned);
                    }
                    items.addAll(bulletins);
                    (fragment.bulletinAdapter = new BulletinAdapter()).items = items;
                    fragment.bulletinView.setVisibility(0);
                    fragment.setBulletinVisible(true);
                    fragment.setBulletinMask(true);
                    fragment.bulletinAdapter.listener = new BulletinClickListener(fragment);
                    StatsReporter.report(161001, "");
                    return;
                }
            case 22:
            case 60:
                // Items 22 and 60 (see isSelectable) both lead to the same "more" panel.
                host.showMore();
                return;
            case 103:
                LiveRoomFragment3.openRoomTask(host);
                return;
            case 205:
                {
                    LiveRoomFragment3 fragment = host;
                    GameItem roomInfo = fragment.roomInfo;
                    if (roomInfo != null) {
                        // The room info panel opens only with room info present. The game live
                        // statistic is independent of it.
                        fragment.showRoomInfoPanel(true, false, roomInfo);
                    }
                    if (host.isGameLive()) {
                        StatsReporter.report(12042, "");
                    }
                    return;
                }
            case 4:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // The panel is hidden before share opens. openShare gets two strings decoded
                    // just above.
                    fragment.hidePanel();
                    LiveRoomFragment3 fragment2 = host;
                    byte[] data = {};
                    byte[] key = {52, 45};
                    int i = 0;
                    int k = 0;
                    while (i < 6) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String source = new String(data, charset);
                    byte[] data2 = {29};
                    byte[] key2 = {44, -126};
                    int j = 0;
                    int m = 0;
                    while (j < 1) {
                        if (m >= 2) {
                            m = 0;
                        }
                        data2[j] ^= key2[m];
                        j++;
                        m++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    fragment2.openShare(source, new String(data2, charset2));
                    StatsReporter.report(161004, "");
                    return;
                }
            case 5:
                host.showMessages();
                StatsReporter.report(161005, "");
                return;
            case 6:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // Checks run in order: screen sharing, then a video call in progress, then a
                    // type-eight room whose session is already recording. The first match shows a
                    // toast and recording does not start. The statistic at the end is sent in
                    // every branch.
                    if (fragment.isScreenSharing()) {
                        androidx.appcompat.view.menu.a_2.x(R.string.knk, AppManager.getAppContext(), 1);
                    } else {
                        HostVCallHintManage hintManage = fragment.vcallHintManager;
                        if (hintManage != null && hintManage.isCalling()) {
                            androidx.media3.exoplayer.drm.a_2.b(R.string.iib, fragment.getActivity(), 0);
                        } else {
                            AudioRecorder session;
                            if (fragment.isTypeEightRoom() && (session = fragment.liveSession) != null && session.recording) {
                                androidx.media3.exoplayer.drm.a_2.b(R.string.iib, fragment.getActivity(), 0);
                            } else {
                                // The recorder is created once, with the application context, and
                                // reused on later clicks.
                                if (fragment.screenRecorder == null) {
                                    fragment.screenRecorder = new ScreenRecorder(
                                            AppManager.application.getApplicationContext(), fragment,
                                            fragment.liveSession, false);
                                }
                                try {
                                    ScreenRecorder recorder = fragment.screenRecorder;
                                    if (recorder != null) {
                                        recorder.start(fragment.getActivity());
                                    }
                                } catch (ActivityNotFoundException ex) {
                                    LiveUtils.log(ex.toString());
                                    androidx.media3.exoplayer.drm.a_2.b(R.string.jkt, fragment.getActivity(), 0);
                                }
                            }
                        }
                    }
                    StatsReporter.report(161002, "");
                    return;
                }
            case 7:
                {
                    StatsReporter.report(1614, "");
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    fragment.showGiftHistory();
                    return;
                }
            case 8:
                {
                    String tag = StatRecorder.statKey;
                    // Stat record 12 mirrors record 11 for item 1, with the same room, screen mode
                    // and anchor arguments.
                    StatRecorder recorder = StatRecorder.Holder.instance;
                    AbstractLiveChatFragment fragment = host;
                    recorder.record(12, fragment.roomId, fragment.getScreenMode(), host.anchorId, 0, "");
                    StatsReporter.report(1612, "");
                    host.showMusicPanel(false);
                    return;
                }
            case 9:
                {
                    AbstractLiveChatFragment fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    ICommonTreasureBoxPresenter treasurePresenter = fragment.treasureBoxPresenter;
                    if (treasurePresenter != null) {
                        treasurePresenter.showTreasureDialog();
                    }
                    StatsReporter.report(1613, "");
                    return;
                }
            case 10:
                // Items 10 and 17 open the same share panel and report the same statistic, 1615.
                // This is why onItemMoved checks one against the other.
                host.showSharePanel(null);
                StatsReporter.report(1615, "");
                return;
            case 12:
                host.showBeautyPanel(true);
                StatsReporter.report(1629, "");
                return;
            case 13:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    fragment.showStickerPanel(false);
                    StatsReporter.report(161007, "");
                    return;
                }
            case 14:
                {
                    // isBlockedBy returns true when the action must not proceed. It is given the
                    // hva string, which case 33 also uses.
                    if (LiveRoomFragment3.isBlockedBy(host, ResourceProvider.getInstance().getString(R.string.hva))) {
                        return;
                    }
                    StatsReporter.report(1616, "");
                    IUpNortaLioPresenter nortaLio = host.nortaLioPresenter;
                    if (nortaLio != null && nortaLio.isMatching()) {
                        // The match state is mapped to a code. Codes 1 and 2 cancel the match.
                        // Codes 3 and 4 stop every link-mic connection and pass the code on in a
                        // callback object. Any other code does nothing, so a tap during an
                        // unlisted state is ignored.
                        int state = PkStates.toCode(host.nortaLioPresenter.getState());
                        if (state != 1 && state != 2) {
                            if (state != 3 && state != 4) {
                                return;
                            }
                            host.linkMicController.stopAll(false, true, true, false,
                                    new androidx.core.view.inputmethod.a_2(this, state));
                            return;
                        }
                        host.nortaLioPresenter.cancelMatch();
                        return;
                    }
                    // With no match running, the presenter is reset before the panel is shown, so
                    // the panel starts from a fresh state.
                    IUpNortaLioPresenter syveRio = host.nortaLioPresenter;
                    if (syveRio != null) {
                        syveRio.reset();
                    }
                    host.showNortaLio(false);
                    return;
                }
            case 16:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // PK starting, matching or in battle shows the exn toast. A type-eight room
                    // shows the same toast, and nothing is switched in either case.
                    if (!fragment.isPkStarting() && !fragment.isInMatch() && !fragment.isInBattle()) {
                        if (fragment.isTypeEightRoom()) {
                            ToastUtils.show(AppManager.application, R.string.exn, 1);
                            return;
                        }
                        if (fragment.isActivityAlive()) {
                            AudioRecorder controller = fragment.liveSession;
                            if (controller != null && controller.faceLayer != null) {
                                // hdMode ^= true flips the flag in place and yields the new value.
                                // When hdMode was false, applyVideoMode receives true and the
                                // field now holds true. The current quality is read from the host
                                // activity, cast to LiveRoomActivity.
                                fragment.applyVideoMode(0, fragment.hdMode ^= true,
                                        ((LiveRoomActivity) fragment.hostActivity).currentQuality);
                                // After the switch, the item's icon and label are swapped to match
                                // the new hdMode. If the item or its view is missing, only the
                                // panel row is left unchanged.
                                PanelItem item = fragment.bonusListView.getItem(16);
                                if (item != null) {
                                    View itemView = item.view;
                                    if (itemView != null) {
                                        AppCompatImageView iconView = (BitmapGuardImageView) itemView.findViewById(R.id.fsa);
                                        TextView textView = (LMTextView) itemView.findViewById(R.id.fsb);
                                        iconView.setImageResource(fragment.hdMode ? R.drawable.evh : R.drawable.fbx);
                                        textView.setText(fragment.hdMode ? R.string.avk : R.string.avn);
                                    }
                                }
                                StringBuilder builder = new StringBuilder();
                                byte[] data = {};
                                byte[] key = {-48, -77};
                                int i = 0;
                                int k = 0;
                                while (i < 37) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                // The log line is a decoded prefix followed by the new hdMode
                                // value.
                                LiveUtils.log(builder.append(new String(data, charset)).append(fragment.hdMode).toString());
                                return;
                            }
                        }
                        return;
                    }
                    ToastUtils.show(AppManager.application, R.string.exn, 1);
                    return;
                }
            case 17:
                {
                    ArrayList<LVConfigEnable.TabType> tabTypes = LVConfigEnable.tabTypes;
                    host.showSharePanel(null);
                    StatsReporter.report(1615, "");
                    return;
                }
            case 18:
                ReportApi.report("", 8, 2, "");
                host.showShareDialog(true);
                return;
            case 19:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    fragment.showLottery();
                    return;
                }
            case 20:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // The camera and stream mode are checked again at click time, because they can
                    // change after the item was offered.
                    AudioRecorder controller = fragment.liveSession;
                    if (controller != null && controller.isCameraOpen()) {
                        Activity activity = fragment.hostActivity;
                        if (activity != null && activity instanceof LiveRoomActivity
                                && ((LiveRoomActivity) activity).streamMode == 1) {
                            // setMirror receives mirrorOn as it was before the flip on the next
                            // line. The flip then decides the statistic: 161009 when mirroring is
                            // now on, 161010 when off.
                            fragment.liveSession.setMirror(fragment.mirrorOn);
                            StatsReporter.report((fragment.mirrorOn ^= true) ? 161009 : 161010, "");
                            Preferences preferences = Preferences.getInstance(AppManager.application);
                            int value = fragment.mirrorOn ? 1 : 0;
                            // The new state is stored as 1 or 0. onItemRemoved reads it back to
                            // rebuild the icon.
                            preferences.putInt(Preferences.KEY_MIRROR, value);
                            PanelItem item = fragment.bonusListView.getItem(20);
                            if (item != null) {
                                View itemView = item.view;
                                if (itemView != null) {
                                    AppCompatImageView iconView = (BitmapGuardImageView) itemView.findViewById(R.id.afx);
                                    TextView textView = (LMTextView) itemView.findViewById(R.id.afy);
                                    iconView.setImageResource(fragment.mirrorOn ? R.drawable.fml : R.drawable.fmk);
                                    textView.setText(fragment.mirrorOn ? R.string.eut : R.string.eus);
                                }
                            }
                            // The custom toast is shown only when the activity is alive and the
                            // fragment is resumed. Otherwise the toggle and icon update still take
                            // effect silently.
                            if (fragment.isActivityAlive() && fragment.resumed.get()) {
                                Application application = AppManager.application;
                                byte[] data = {};
                                XorCodec codec = CryptoTables.CODEC;
                                View toastView = ((LayoutInflater) application.getSystemService(codec.decode(data,
                                        new byte[]{}))).inflate(R.layout.cff, null);
                                toastView.findViewById(R.id.ins);
                                TextView messageView = (LMTextView) toastView.findViewById(R.id.jsh);
                                String text = ResourceProvider.getInstance()
                                        .getString(!fragment.mirrorOn ? R.string.euv : R.string.euw);
                                String highlight;
                                // The highlighted part of the text lies between two markers.
                                // split(...)[1] takes the part after the first marker, and
                                // split(...)[0] of that cuts it at the next. If a marker is
                                // missing, the index throws and highlight becomes empty, so no
                                // colour span is applied.
                                try {
                                    highlight = text.split(codec.decode(new byte[]{}, new byte[]{}))[1]
                                            .split(codec.decode(new byte[]{}, new byte[]{}))[0];
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    highlight = "";
                                }
                                byte[] markData = {49, 82};
                                XorCodec codec2 = CryptoTables.CODEC;
                                // Both markers are removed from the displayed text, so the span is
                                // placed by searching the plain text for the highlight.
                                String plainText = text.replace(codec2.decode(markData, new byte[]{}), "")
                                        .replace(codec2.decode(new byte[]{}, new byte[]{}), "");
                                codec2.decode(new byte[]{}, new byte[]{});
                                SpannableString spannable = new SpannableString(plainText);
                                if (!TextChecks.isEmpty(highlight)) {
                                    int color = Color.parseColor(codec2.decode(new byte[]{}, new byte[]{}));
                                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                                    int start = plainText.indexOf(highlight);
                                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span covers
                                    // the first occurrence of the highlight in the plain text.
                                    SpanUtils.setSpan(highlight, plainText.indexOf(highlight), spannable, span, start, 33);
                                }
                                messageView.setText(spannable);
                                FragmentActivity fragmentActivity = fragment.getActivity();
                                Toast toast = new Toast(fragmentActivity);
                                // Gravity 17 is CENTER, and duration 0 is Toast.LENGTH_SHORT.
                                toast.setGravity(17, 0, 0);
                                toast.setDuration(0);
                                toast.setView(toastView);
                                Field tnField = ToastUtils.tnField;
                                try {
                                    // If hooking the toast fails, the exception is swallowed and
                                    // the toast is still shown.
                                    ToastUtils.hookToast(toast);
                                } catch (Exception ignored) {}
                                toast.show();
                            }
                            return;
                        }
                    }
                    return;
                }
            case 28:
                host.showTask();
                return;
            case 29:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    fragment.showGoals();
                    return;
                }
            case 30:
                host.showPkPanel(false);
                return;
            case 31:
                if (LiveRoomFragment3.isBlockedBy(host, ResourceProvider.getInstance().getString(R.string.htr))) {
                    return;
                }
                // Item 31 opens the same PK panel as item 30, but only after passing the htr block
                // check.
                host.showPkPanel(false);
                return;
            case 32:
                host.showLinkMic();
                return;
            case 33:
                if (LiveRoomFragment3.isBlockedBy(host, ResourceProvider.getInstance().getString(R.string.hva))) {
                    return;
                }
                host.showRankPanel(false);
                StatsReporter.report(1641, "");
                return;
            case 34:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // Opening music clears its menu badge only if it was shown, and then refreshes
                    // the combined menu badge.
                    fragment.setMusicVisible(true);
                    if (host.isMusicBadgeShown()) {
                        host.clearMusicBadge();
                        host.refreshMenuBadge();
                    }
                    return;
                }
            case 38:
                host.showWishList();
                return;
            case 39:
                host.showVoiceSetting(false);
                // The same badge pattern as item 34: the badge is cleared and the menu badge
                // refreshed only when the voice badge was showing.
                if (host.isVoiceBadgeShown()) {
                    host.clearVoiceBadge();
                    host.refreshMenuBadge();
                }
                StatsReporter.report(1653, "");
                return;
            case 40:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // Fails fast with a NullPointerException if the host is null.
                    Objects.requireNonNull(fragment);
                    StringBuilder builder = new StringBuilder().append(UrlConfig.getWebBaseUrl());
                    byte[] data = {};
                    XorCodec codec = CryptoTables.CODEC;
                    // The page URL is the web base URL with a decoded suffix appended. The dialog
                    // below is full-screen, transparent, closes on outside touch, and is attached
                    // to the fragment's child FragmentManager.
                    String url = TextBuilder.appendDecoded(codec, data, new byte[]{-36, 91}, builder);
                    BottomDialog dialog = new BottomDialog(null);
                    dialog.source = fragment.pageSource;
                    dialog.setTitle(codec.decode(new byte[]{}, new byte[]{}));
                    dialog.fullScreen = true;
                    dialog.transparent = true;
                    dialog.cancelOnTouchOutside = true;
                    dialog.setUrl(url);
                    dialog.roomHost = new RoomDialogCallbacks(fragment);
                    dialog.showDialog(fragment.getChildFragmentManager(), codec.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            case 41:
                {
                    LiveRoomFragment3 fragment = host;
                    // The game center controller is created lazily on first use, from the root
                    // view, before the game center URL is opened.
                    if (fragment.gameCenterController == null) {
                        String tag = LiveRoomFragment3.TAG4;
                        fragment.initGameCenter(fragment.rootView);
                    }
                    host.openGame(UrlConfig.GAME_CENTER, null);
                    // The game guide is marked as shown once, and the menu badge is refreshed so
                    // its dot disappears.
                    if (!GuideManager.getInstance().isGameGuideShown()) {
                        GuideManager.getInstance().markGameGuideShown();
                        host.refreshMenuBadge();
                    }
                    StatsReporter.report(12002, "");
                    return;
                }
            case 42:
            case 43:
                {
                    IGameContainerPresenter presenter = host.gameContainerPresenter;
                    if (presenter != null) {
                        presenter.loadGame();
                    }
                    StatsReporter.report(1673, "");
                    return;
                }
            case 44:
                {
                    // Refused while the YouTube stream is playing, with the same toast as the
                    // quality range.
                    IYouTubeUpPresenter youTubeUp = host.youTubeUpPresenter;
                    if (youTubeUp != null && youTubeUp.isPlaying()) {
                        ToastUtils.show(host.getContext(), R.string.lbc, 0);
                        return;
                    }
                    host.xh();
                    return;
                }
            case 45:
                host.showMore();
                return;
            case 46:
                if (LiveRoomFragment3.isMultiBlocked(host)) {
                    return;
                }
                // The callback shows the fes toast for every result except 3.
                host.startLinkMic(new LiveRoomFragment3.LinkMicCallback() {
                    @Override
                    public void onResult(int result) {
                        if (result != 3) {
                            androidx.appcompat.view.menu.a_2.x(R.string.fes,
                                    LiveRoomMenuPresenter.this.host.getContext(), 0);
                        }
                    }
                });
                return;
            case 47:
                host.showRoomLevel();
                return;
            case 48:
                host.showShareAward();
                return;
            case 49:
                {
                    // When a stored YouTube badge exists, it is cleared first. If the item, its
                    // view or its badge view is missing, the click returns here and nothing below
                    // runs.
                    if (Preferences.getInstance(AppManager.application).hasYouTubeBadge(UserManager.instance.getToken())) {
                        Preferences.getInstance(AppManager.application).clearYouTubeBadge(UserManager.instance.getToken());
                        PanelItem item = host.bonusListView.getItem(49);
                        if (item == null) {
                            return;
                        }
                        View itemView = item.view;
                        if (itemView == null) {
                            return;
                        }
                        View badge = itemView.findViewById(R.id.ksw);
                        if (badge == null) {
                            return;
                        }
                        badge.setVisibility(8);
                        host.refreshMenuBadge();
                    }
                    AudioRecorder session = host.liveSession;
                    // A null session passes this check; only a session that exists and is not
                    // ready blocks the click.
                    if (session != null && !session.isReady()) {
                        ToastUtils.show(host.getContext(), R.string.lba, 0);
                        return;
                    }
                    if (host.isScreenSharing()) {
                        ToastUtils.show(host.getContext(), R.string.knk, 0);
                        return;
                    }
                    IYouTubeUpPresenter youTubeUp = host.youTubeUpPresenter;
                    // An active YouTube presenter reopens its panel. Otherwise a web page is
                    // opened, built from the YouTube base URL plus a decoded suffix.
                    if (youTubeUp != null && youTubeUp.isActive()) {
                        StatsReporter.report(13001, "");
                        host.youTubeUpPresenter.showPanel();
                        return;
                    }
                    StringBuilder builder = new StringBuilder().append(UrlConfig.getYouTubeBaseUrl());
                    byte[] data = {};
                    byte[] key = {74, -61};
                    int length = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    // XOR with the key bytes taken in turn: key[0], key[1], key[0] and so on over
                    // the data, which is then read as UTF-8.
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String url = builder.append(new String(data, charset)).toString();
                    host.openWeb(url, true, false, false, null);
                    return;
                }
            case 50:
                LiveRoomFragment3.openShareLink(host);
                return;
            case 51:
                host.showPartyGame();
                return;
            case 52:
                {
                    IPartyModePresenter presenter = host.partyModePresenter;
                    if (presenter != null) {
                        presenter.showMusicDialog();
                    }
                    // The panel is closed even when no party mode presenter exists.
                    host.closePanel();
                    return;
                }
            case 53:
                {
                    // Same badge-clearing pattern as item 49: the stored flag is cleared first,
                    // and a missing item, view or badge view ends the click before the statistic
                    // and the dialog.
                    if (host.hasSubscriptionBadge()) {
                        Preferences.getInstance(AppManager.application).clearSubscriptionBadge(UserManager.instance.getToken());
                        PanelItem item = host.bonusListView.getItem(53);
                        if (item == null) {
                            return;
                        }
                        View itemView = item.view;
                        if (itemView == null) {
                            return;
                        }
                        View badge = itemView.findViewById(R.id.ksw);
                        if (badge == null) {
                            return;
                        }
                        badge.setVisibility(8);
                        host.refreshMenuBadge();
                    }
                    StatsReporter.report(15003, "");
                    IAnchorSubscriptionUpPresenter presenter = host.anchorSubscriptionPresenter;
                    if (presenter != null) {
                        presenter.showSubscribeDialog();
                    }
                    return;
                }
            case 54:
                // Same pattern again for the subscribe tool. The tool opens only if the badge was
                // absent or was hidden successfully.
                if (Preferences.getInstance(AppManager.application).hasSubscribeToolBadge(UserManager.instance.getToken())) {
                    Preferences.getInstance(AppManager.application).clearSubscribeToolBadge(UserManager.instance.getToken());
                    PanelItem item = host.bonusListView.getItem(54);
                    if (item == null) {
                        return;
                    }
                    View itemView = item.view;
                    if (itemView == null) {
                        return;
                    }
                    View badge = itemView.findViewById(R.id.ksw);
                    if (badge == null) {
                        return;
                    }
                    badge.setVisibility(8);
                    host.refreshMenuBadge();
                }
                host.showSubscribeTool();
                return;
            case 55:
                LiveRoomFragment3.openFloatingEntry(host);
                return;
            case 56:
                {
                    IThemeContestPresenter contest = host.themeContestPresenter;
                    if (contest != null) {
                        contest.showContestDialog(true);
                    }
                    return;
                }
            case 57:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    Objects.requireNonNull(fragment);
                    UpLiveWelviLioDialog dialog = new UpLiveWelviLioDialog();
                    // Two separate RoomDialogCallbacks instances serve as the page listener and
                    // the callback.
                    dialog.pageListener = new RoomDialogCallbacks(fragment);
                    dialog.callback = new RoomDialogCallbacks(fragment);
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    int dialogType = UpLiveWelviLioDialog.NO_VALUE;
                    dialog.showDialog(childFragmentManager, "UpLiveWelviLioDialog");
                    // The fans guide is marked as shown once, and the menu badge is then
                    // refreshed.
                    if (!GuideManager.getInstance().isFansGuideShown()) {
                        GuideManager.getInstance().markFansGuideShown();
                        host.refreshMenuBadge();
                    }
                    StatsReporter.report(3201, "");
                    return;
                }
            case 58:
                {
                    ILiveSettingPresenter settingPresenter = host.liveSettingPresenter;
                    if (settingPresenter != null) {
                        settingPresenter.showSettingsDialog();
                    }
                    StatsReporter.report(1791, "");
                    return;
                }
            case 59:
                // The feature switch is checked again at click time, so a switch turned off after
                // the item was shown makes the tap do nothing.
                if (FeatureSwitches.isMoreToolEnabled()) {
                    host.showMore();
                }
                return;
            case 214:
                LiveRoomFragment3.openHostTools(host);
                return;
            case 215:
                host.showHostGuide();
                return;
            case 216:
                LiveRoomFragment3.openGuide(host);
                return;
            case 217:
                {
                    // A running game, then an active video call, each block AI tools with their
                    // own toast. Only after both checks are the tools shown.
                    if (host.isInGame()) {
                        androidx.appcompat.view.menu.a_2.w(R.string.fca, host.hostActivity, 0);
                        return;
                    }
                    if (host.isVcallActive()) {
                        androidx.appcompat.view.menu.a_2.w(R.string.fbw, host.hostActivity, 0);
                        return;
                    }
                    IAIToolsPresenter aiTools = host.aiToolsPresenter;
                    if (aiTools != null) {
                        aiTools.showTools();
                    }
                    return;
                }
            default:
                // Unknown ids, including 213, do nothing on click.
                return;
        }
    }

    /**
     * Dismisses or hides the UI that the item's click opened. row is used only by items 10 and 17,
     * which share the same share panel. Ids not listed do nothing.
     */
    @Override
    public void onItemMoved(int id, int row) {
        switch (id) {
            case 1:
                ((GameCenterPopup) host.floatingPanel).close();
                return;

            case 2:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    fragment.setBulletinVisible(false);
                    return;
                }

            case 5:
                // Hides the sound effect panel if it is showing, otherwise the voice change panel.
                // At most one of them is hidden per call.
                if (host.isSoundEffectShowing()) {
                    host.hideSoundEffect();
                } else if (host.isVoiceChangeShowing()) {
                    host.hideVoiceChange();
                }
                return;

            case 7:
                host.hideGiftHistory();
                return;

            case 8:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    // With the activity gone, nothing is dismissed.
                    if (!fragment.isActivityAlive()) {
                        return;
                    }

                    QualitySelectDialog qualityDialog = fragment.qualityDialog;
                    if (qualityDialog != null) {
                        qualityDialog.dismiss();
                        // The field is cleared after dismissal so that a later open creates a new
                        // quality dialog.
                        fragment.qualityDialog = null;
                    }
                    return;
                }

            case 9:
                {
                    ICommonTreasureBoxPresenter treasurePresenter = host.treasureBoxPresenter;
                    if (treasurePresenter != null) {
                        treasurePresenter.dismissDialog();
                    }
                    return;
                }

            case 10:
                // Items 10 and 17 share the share fragment. When item 10 moves to row 17 the
                // fragment is kept open, and any other row dismisses it if it is showing.
                if (row != 17) {
                    LMDialogFragmentProxy proxy = host.shareVideoFragment;
                    if (proxy != null && proxy.isShowing()) {
                        host.shareVideoFragment.dismiss();
                    }
                }
                return;

            case 12:
                host.showBeautyPanel(false);
                return;

            case 17:
                // The mirror of the case above: item 17 moving to row 10 keeps the share fragment
                // open.
                if (row != 10) {
                    LMDialogFragmentProxy proxy = host.shareVideoFragment;
                    if (proxy != null && proxy.isShowing()) {
                        host.shareVideoFragment.dismiss();
                    }
                }
                return;

            case 18:
                host.showShareDialog(false);
                return;

            case 32:
                host.hideLinkMic();
                return;

            case 33:
                LiveRoomFragment3.closeVcall(host);
                return;

            case 34:
                {
                    LiveRoomFragment3 fragment = host;
                    String tag = LiveRoomFragment3.TAG4;
                    fragment.setMusicVisible(false);
                    return;
                }

            case 38:
                {
                    IWishListPresenter wishListPresenter = host.wishListPresenter;
                    if (wishListPresenter != null) {
                        wishListPresenter.dismissDialog();
                    }
                    return;
                }

            case 49:
                {
                    IYouTubeUpPresenter youTubeUp = host.youTubeUpPresenter;
                    if (youTubeUp != null) {
                        youTubeUp.dismiss();
                    }
                    return;
                }

            case 53:
                {
                    IAnchorSubscriptionUpPresenter subscription = host.anchorSubscriptionPresenter;
                    if (subscription != null) {
                        subscription.dismiss();
                    }
                    return;
                }

            case 56:
                {
                    IThemeContestPresenter contest = host.themeContestPresenter;
                    if (contest != null) {
                        contest.dismissDialog();
                    }
                    return;
                }

            case 103:
                host.closeRoomTask();
                return;

            case 205:
                {
                    LiveRoomFragment3 fragment = host;
                    GameItem roomInfo = fragment.roomInfo;
                    if (roomInfo != null) {
                        // Hides the room info panel and refreshes the gift entry, but only when
                        // room info exists.
                        fragment.showRoomInfoPanel(false, false, roomInfo);
                        LiveRoomFragment3.refreshGiftEntry(host);
                    }
                    return;
                }

            default:
                return;
        }
    }

    /**
     * Only item 1, the game center popup, triggers work. The whole menu is then refreshed and each
     * item's icon, text or badge is rebuilt from stored preferences and host state. Every lookup
     * skips silently when the item or its view is missing.
     */
    @Override
    public void onItemRemoved(int id) {
        if (id != 1) {
            return;
        }
        LiveRoomFragment3 fragment = host;
        String tag = LiveRoomFragment3.TAG4;
        fragment.refreshMenu();
        LiveRoomFragment3 fragment2 = host;
        Objects.requireNonNull(fragment2);
        // Mirror state is reloaded from preferences, where the click on item 20 saved it, before
        // item 20's icon and label are rebuilt.
        fragment2.mirrorOn = Preferences.getInstance(AppManager.application).isMirrorOn();
        PanelItem item = fragment2.bonusListView.getItem(20);
        if (item != null) {
            View itemView = item.view;
            if (itemView != null) {
                AppCompatImageView iconView = (BitmapGuardImageView) itemView.findViewById(R.id.afx);
                TextView textView = (LMTextView) itemView.findViewById(R.id.afy);
                iconView.setImageResource(fragment2.mirrorOn ? R.drawable.fml : R.drawable.fmk);
                textView.setText(fragment2.mirrorOn ? R.string.eut : R.string.eus);
            }
        }
        LiveRoomFragment3.refreshGiftEntry(host);
        AbstractLiveChatFragment fragment3 = host;
        PanelItem item2 = fragment3.bonusListView.getItem(44);
        // 0 is View.VISIBLE. It is used for item 213's badge below.
        int visible = 0;
        if (item2 != null) {
            View itemView2 = item2.view;
            if (itemView2 != null) {
                boolean showBadge = Preferences.getInstance(AppManager.application).hasVideoBadge(UserManager.instance.getToken());
                // Item 44's badge follows the stored video badge flag, and its icon depends on
                // whether the window is ready.
                itemView2.findViewById(R.id.ksw).setVisibility(showBadge ? 0 : 8);
                ((ShapeImageView) itemView2.findViewById(R.id.ena))
                        .setImageResource(fragment3.isWindowReady() ? R.drawable.een : R.drawable.dyh);
            }
        }
        PanelItem item3 = host.bonusListView.getItem(50);
        if (item3 != null) {
            View itemView3 = item3.view;
            if (itemView3 != null) {
                boolean showBadge = Preferences.getInstance(AppManager.application).hasShareLinkBadge(UserManager.instance.getToken());
                itemView3.findViewById(R.id.lbg).setVisibility(showBadge ? 0 : 8);
            }
        }
        LiveRoomFragment3 fragment4 = host;
        IGameContainerPresenter gameContainerPresenter = fragment4.gameContainerPresenter;
        if (gameContainerPresenter != null) {
            GameContainerConfigBean config = gameContainerPresenter.getConfig();
            if (config != null) {
                View itemView4 = fragment4.bonusListView.getItem(42).view;
                if (itemView4 != null) {
                    // Only item 42 is updated from the game container config. It is hidden when
                    // the config has no icon, and also when the host does not want the popup
                    // outside a type-eight room. Otherwise it shows the remote icon and the
                    // localized text.
                    if (TextUtils.isEmpty(config.icon)) {
                        itemView4.setVisibility(8);
                    } else if (!fragment4.shouldShowPopup() && !fragment4.isTypeEightRoom()) {
                        itemView4.setVisibility(8);
                    } else {
                        itemView4.setVisibility(0);
                        RemoteImageView ivIcon = (ShapeImageView) itemView4.findViewById(R.id.ejb);
                        LMTextView mTextView = (LMTextView) itemView4.findViewById(R.id.kkb);
                        ivIcon.loadImage(config.icon, -1);
                        mTextView.setAppText(config.localizedText);
                    }
                }
            }
        }
        PanelItem item4 = host.bonusListView.getItem(48);
        if (item4 != null) {
            View itemView5 = item4.view;
            if (itemView5 != null) {
                // The share award badge flag is read without the user token, unlike the other
                // badge flags here.
                boolean showBadge = Preferences.getInstance(AppManager.application).hasShareAwardBadge();
                itemView5.findViewById(R.id.ksw).setVisibility(showBadge ? 0 : 8);
            }
        }
        PanelItem item5 = host.bonusListView.getItem(49);
        if (item5 != null) {
            View itemView6 = item5.view;
            if (itemView6 != null) {
                boolean showBadge = Preferences.getInstance(AppManager.application).hasYouTubeBadge(UserManager.instance.getToken());
                View badge = itemView6.findViewById(R.id.ksw);
                if (badge != null) {
                    badge.setVisibility(showBadge ? 0 : 8);
                }
            }
        }
        PanelItem item6 = host.bonusListView.getItem(54);
        if (item6 != null) {
            View itemView7 = item6.view;
            if (itemView7 != null) {
                boolean showBadge = Preferences.getInstance(AppManager.application).hasSubscribeToolBadge(UserManager.instance.getToken());
                View badge = itemView7.findViewById(R.id.ksw);
                if (badge != null) {
                    badge.setVisibility(showBadge ? 0 : 8);
                }
            }
        }
        // Host-wide badges are refreshed before items 53 and 213 are set from host state.
        LiveRoomFragment3.refreshBadges(host);
        LiveRoomFragment3 fragment5 = host;
        PanelItem item7 = fragment5.bonusListView.getItem(53);
        if (item7 != null) {
            View itemView8 = item7.view;
            if (itemView8 != null) {
                View badge = itemView8.findViewById(R.id.ksw);
                if (badge != null) {
                    badge.setVisibility(fragment5.hasSubscriptionBadge() ? 0 : 8);
                }
            }
        }
        LiveRoomFragment3 fragment6 = host;
        PanelItem item8 = fragment6.bonusListView.getItem(213);
        if (item8 != null) {
            View itemView9 = item8.view;
            if (itemView9 != null) {
                View badge = itemView9.findViewById(R.id.ksw);
                if (badge != null) {
                    // Item 213's badge is shown only when the host reports an AI badge.
                    badge.setVisibility(!fragment6.hasAiBadge() ? 8 : visible);
                }
            }
        }
    }

    /**
     * Intentionally empty; refresh needs no work from this presenter.
     */
    @Override
    public void onRefresh() {}
}
