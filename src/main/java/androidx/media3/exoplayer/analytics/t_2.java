package androidx.media3.exoplayer.analytics;

import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import app.widget.SafeImageView;

import app.session.TrackInfo;
import app.session.UserManager;
import app.session.UserProfile;

import app.data.CopyableState;
import app.data.WrappedItem;

import app.gift.GiftController;
import app.gift.panel.OnPanelUpdated;
import app.dratanix.ui.NobilityManager;
import app.config9.AccountManager2;
import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.media.thumb.ReportDialogFragment;
import app.livechat.AbstractLiveChatFragment;
import app.limit.PinPanel;
import app.limit.PinTask;
import app.live.AbstractLiveSdk;
import app.live.LiveEventListener;
import app.util3.ScreenUtils;
import app.listeners.FinishCallback;
import imagekey.ImageKeyEntry;
import imagekey.TaskRunner;
import app.net.MapResponse;
import nortalio.dialog.DialogTaskRunnable;

import com.applovin.exoplayer2.c.h_2;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;
import com.beldetia.legionmodel.PinInfoModel;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.dialog.UserHideStatusDialog;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.misatec.fragment.CallChatFragment;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class t_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2, FinishCallback, AbstractLiveSdk.DelegateNotifier, ImageUtils.LayoutListener, UserHideStatusDialog.HideStatusListener, OnPanelUpdated, ResultCallback {

    /** Selects which of the merged callbacks this instance runs. */
    public final int c;

    public final Object d;

    public final Object f;

    /**
     * Declared after f, but the generic constructor fills it from the second argument.
     */
    public final Object e;

    public t_2(Object first, Object second, Object third, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
        this.f = third;
    }

    /**
     * Kind 2 matters only to onResult, whose default branch reads the manager from d, the key from
     * f and the runnable from e, exactly as they are stored here.
     */
    public t_2(NobilityManager manager, String key, Runnable onLoaded) {
        this.c = 2;
        this.d = manager;
        this.f = key;
        this.e = onLoaded;
    }

    /**
     * Looks up the stored gift id in the bag data controller. A miss only writes a log line. A hit
     * logs the gift and selects it with a newly built state whose fields are all set to null,
     * false or zero.
     */
    @Override
    public void onRefresh() {
        GiftController giftController = (GiftController) this.d;
        LMBagGiftDataController dataController = (LMBagGiftDataController) this.e;
        String str = (String) this.f;
        String tag = GiftController.DIALOG_TAG;
        WrappedItem gift = dataController.findGiftById(str);
        if (gift == null) {
            String logTag = GiftController.DIALOG_TAG;
            byte[] bytes = {};
            byte[] mask = {33, -4};
            int index = 0;
            int maskIndex = 0;
            // Unmask the text with the repeating key.
            while (index < 17) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                bytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logEvent(logTag, new String(bytes, charset));
        } else {
            String logTag = GiftController.DIALOG_TAG;
            StringBuilder builder = new StringBuilder();
            byte[] bytes = {};
            byte[] mask = {-22, -87};
            int index = 0;
            int maskIndex = 0;
            // Unmask the text with the repeating key.
            while (index < 19) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                bytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logEvent(logTag, builder.append(new String(bytes, charset)).append(gift).toString());
            CopyableState state = new CopyableState();
            state.config = null;
            state.title = null;
            state.selected = false;
            state.count = 0;
            state.checked = false;
            state.index = 0;
            state.url = null;
            state.enabled = false;
            state.hidden = false;
            state.payload = null;
            state.amount = 0;
            state.label = null;
            state.loaded = false;
            state.progress = 0;
            state.text = null;
            state.level = 0;
            state.code = null;
            state.callback = null;
            giftController.selectGift(gift, state);
        }
    }

    /**
     * For each non-null entry, finds the first info whose key equals the entry's key and copies
     * the entry's value into that info's url. Entries with no match, and a null or empty info
     * list, change nothing. Example: entries a→u1 and b→u2 with infos b and c give info b the url
     * u2 and leave c alone.
     */
    @Override
    public void onFinish() {
        List entries = (List) this.d;
        List infos = (List) this.e;
        FinishCallback finishCallback = (FinishCallback) this.f;
        String logTag = TaskRunner.logTag;
        for (ImageKeyEntry imageKeyEntry : (List<ImageKeyEntry>) entries) {
            if (imageKeyEntry != null) {
                String key = imageKeyEntry.key;
                ImageKeyInfo imageKeyInfo = null;
                if (infos != null && !infos.isEmpty()) {
                    for (ImageKeyInfo candidate : (List<ImageKeyInfo>) infos) {
                        if (candidate != null) {
                            String candidateKey = candidate.key;
                            // A null candidate key is skipped, and equals returns false for a null
                            // entry key, so nothing is ever matched through a null key.
                            if (candidateKey != null && candidateKey.equals(key)) {
                                imageKeyInfo = candidate;
                                break;
                            }
                        }
                    }
                }
                if (imageKeyInfo != null) {
                    imageKeyInfo.url = imageKeyEntry.value;
                }
            }
        }
        // Called exactly once, even when no info was updated.
        finishCallback.onFinish();
    }

    @Override
    public void onResult(int i, Object obj) {
        switch (this.c) {
            case 0:
                PinPanel pinPanel = (PinPanel) this.d;
                ResultCallback resultCallback = (ResultCallback) this.e;
                String str = (String) this.f;
                // A result that is not a pin info model, null included, only notifies the panel
                // with the callback. Otherwise the panel requests the pin with the stored text,
                // the code and the model.
                if (!(obj instanceof PinInfoModel)) {
                    pinPanel.notifyResult(resultCallback);
                } else {
                    pinPanel.requestPin(str, resultCallback, i, (PinInfoModel) obj);
                }
                break;
            case 1:
                CallChatFragment callChatFragment = (CallChatFragment) this.d;
                AtomicInteger counter = (AtomicInteger) this.e;
                Consumer consumer = (Consumer) this.f;
                String tag = CallChatFragment.TAG;
                // The code, the result, the shared counter and the consumer go to a runnable
                // posted on the fragment's main handler, so the consumer is reached from that
                // handler's thread.
                callChatFragment.mainHandler.post(new PinTask(callChatFragment, i, obj, counter, consumer, 1));
                break;
            default:
                NobilityManager nobilityManager = (NobilityManager) this.d;
                String key = (String) this.f;
                Runnable runnable = (Runnable) this.e;
                String lock = NobilityManager.LOCK;
                // Only code 1 with a table response updates the manager; anything else leaves its
                // lists untouched and does not run the runnable.
                if (i == 1 && (obj instanceof MapResponse.Table)) {
                    MapResponse.Table table = (MapResponse.Table) obj;
                    if (table != null) {
                        // A table total of exactly 1 first makes the account manager reload.
                        if (table.total == 1) {
                            AccountManager2.getInstance().reload();
                        }
                        nobilityManager.loadedInfos = table.items;
                        // The items always become loadedInfos. They then also go to nobilityInfos
                        // when the stored key matches the current user's token, ignoring case, or
                        // to cachedInfos for any other key.
                        if (key.equalsIgnoreCase(UserManager.instance.getToken())) {
                            nobilityManager.nobilityInfos = table.items;
                        } else {
                            nobilityManager.cachedInfos = table.items;
                        }
                        // The runnable is optional and runs synchronously on the calling thread
                        // after the lists are set.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Kinds 0 and 1 pass the stored event time and the load or format data to two static Media3
     * collector helpers. Kind 2 and every higher kind pass the same three-slot shape to the other
     * player's helpers.
     */
    @Override
    public void invoke(Object listener) {
        switch (this.c) {
            case 0:
                DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) this.d, (LoadEventInfo) this.e, (MediaLoadData) this.f, (AnalyticsListener) listener);
                break;
            case 1:
                DefaultAnalyticsCollector.e((AnalyticsListener.EventTime) this.d, (Format) this.e, (DecoderReuseEvaluation) this.f, (AnalyticsListener) listener);
                break;
            case 2:
                com.applovin.exoplayer2.a.a_2.l((com.applovin.exoplayer2.a.b_2.a_2) this.d, (com.applovin.exoplayer2.v_2) this.e, (h_2) this.f, (com.applovin.exoplayer2.a.b_2) listener);
                break;
            default:
                com.applovin.exoplayer2.a.a_2.r((com.applovin.exoplayer2.a.b_2.a_2) this.d, (com.applovin.exoplayer2.h.j_2) this.e, (com.applovin.exoplayer2.h.m_2) this.f, (com.applovin.exoplayer2.a.b_2) listener);
                break;
        }
    }

    /**
     * Builds a profile from the hidden message's title and subtitle with the stored user key. It
     * sets up a report dialog from the fragment's context and room info, copies the message flag
     * into selectedCount, and shows the dialog in the child fragment manager, tagged with the
     * dialog class name.
     */
    public void showReportDialog() {
        AbstractLiveChatFragment abstractLiveChatFragment = (AbstractLiveChatFragment) this.d;
        MessageFlowHideBean messageFlowHideBean = (MessageFlowHideBean) this.e;
        String str = (String) this.f;
        String tag = AbstractLiveChatFragment.TAG;
        ReportDialogFragment reportDialogFragment = new ReportDialogFragment(abstractLiveChatFragment.getContext());
        UserProfile userProfile = new UserProfile();
        userProfile.title = messageFlowHideBean.title;
        userProfile.subtitle = messageFlowHideBean.subtitle;
        userProfile.userKey = str;
        reportDialogFragment.setup(userProfile, false, "", str, 1, str, abstractLiveChatFragment.roomInfo, 0, "");
        reportDialogFragment.selectedCount = messageFlowHideBean.flag;
        reportDialogFragment.show2(abstractLiveChatFragment.getChildFragmentManager(), ReportDialogFragment.class.getName());
    }

    /**
     * On the main thread, a passing check first resizes the image to 275 by 192 dp and loads the
     * stored URL with a load listener, while a failing check loads the track's publisher value
     * with no listener. Off the main thread, nothing touches the view; the same inputs are posted
     * to the dialog's handler instead.
     */
    @Override
    public void onChecked(boolean success) {
        NortaLioEndDialog nortaLioEndDialog = (NortaLioEndDialog) this.d;
        String str = (String) this.e;
        TrackInfo trackInfo = (TrackInfo) this.f;
        String tag = NortaLioEndDialog.TAG;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (success) {
                nortaLioEndDialog.imageView.getLayoutParams().width = ScreenUtils.dpToPixelsRounded(275.0f);
                nortaLioEndDialog.imageView.getLayoutParams().height = ScreenUtils.dpToPixelsRounded(192.0f);
            }
            SafeImageView safeImageView = nortaLioEndDialog.imageView;
            String publisher = trackInfo.publisher;
            if (success) {
                safeImageView.loadUrlWithListener(str, 0, new NortaLioEndDialog.LoadListener(nortaLioEndDialog), true);
                return;
            } else {
                safeImageView.loadUrlWithListener(publisher, 0, null, true);
                return;
            }
        }
        nortaLioEndDialog.handler.post(new DialogTaskRunnable(nortaLioEndDialog, success, str, trackInfo, 0));
    }

    /**
     * Relays a custom event to the listener with the two stored strings and the vdecFps value of
     * the stored quality object.
     */
    @Override
    public void apply2(LiveEventListener listener) {
        listener.onCustomEvent((String) this.d, (String) this.e, ((ZegoPlayStreamQuality) this.f).vdecFps);
    }
}
