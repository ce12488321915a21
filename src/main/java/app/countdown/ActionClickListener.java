/*
 * Handles a tap on a BannerView by walking from the banner's click listener to the gift panel
 * dialog and its presenter, reporting a statistics event and then routing the banner's activity
 * info to a page, a presenter action or a link. Every hop is null-checked, so a missing listener,
 * panel listener or info skips the remaining work, while the click tracking at the end always
 * runs. The stat id and tag come from the GiftController, and the target id and gift id from the
 * dialog's giftParams.
 */
package app.countdown;

import android.text.TextUtils;
import android.view.View;

import app.async.pool.ParamEncoder;
import app.game2.GiftActivityInfo;
import app.gift.GiftController;
import app.gift.GiftListView;
import app.gift.GiftPanelDialog;
import app.share3.AppConstants;
import app.presenter.GiftPresenter;
import text.TextJoiner;
import app.util.StatsReporter;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ActionClickListener implements View.OnClickListener {
    /**
     * The banner whose bannerClickListener and giftActivityInfo are read on each click, so the
     * values current at tap time are used rather than those at construction.
     */
    public final BannerView target;

    public ActionClickListener(BannerView container) {
        this.target = container;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        BannerView target = this.target;
        BannerView.OnBannerClickListener bannerClickListener = target.bannerClickListener;
        if (bannerClickListener != null) {
            GiftActivityInfo info = target.giftActivityInfo;
            // The casts assume the banner's listener and the list listener are these concrete
            // gift-panel types; any other implementation throws ClassCastException here.
            GiftListView.GiftListListener listListener =
                    ((GiftListView) ((androidx.core.view.inputmethod.a_2) bannerClickListener).d).listener;
            if (listListener != null) {
                GiftPanelDialog.ItemListener panelItemListener = (GiftPanelDialog.ItemListener) listListener;
                GiftPanelDialog dialog = panelItemListener.this$0;
                GiftPanelDialog.GiftPanelListener panelListener = dialog.listener;
                if (panelListener != null) {
                    GiftPresenter presenter = dialog.presenter;
                    SendGiftTargetInfo targetInfo = dialog.giftParams.target;
                    GiftController controller = (GiftController) presenter;
                    String statId = controller.statsTracker.traceId;
                    String statTag = controller.statsTracker.channel;
                    // The statistics report is only sent when the info carries a non-empty link.
                    if (info != null && !TextUtils.isEmpty(info.data)) {
                        String link = TextUtils.isEmpty(info.data) ? "" : info.data;
                        HashMap<String, Object> params = new HashMap<>();
                        // Parameter keys are stored XOR-masked and decoded at runtime.
                        byte[] idKeyBytes = {103, -10, 118, -22, 99, -10, 97, -3, 93, -15, 102};
                        byte[] idKeyMask = {2, -104};
                        // Each byte is XOR-ed with the mask byte at its position modulo 2, the
                        // mask index wrapping to 0 after its second entry; the loop bound must
                        // equal the array length or bytes stay masked or the index overflows.
                        int idPos = 0;
                        int idMaskPos = 0;
                        while (idPos < 11) {
                            if (idMaskPos >= 2) {
                                idMaskPos = 0;
                            }
                            idKeyBytes[idPos] ^= idKeyMask[idMaskPos];
                            idPos++;
                            idMaskPos++;
                        }
                        // The stat id goes through ParamEncoder.encode, while the tag below is
                        // stored as is, with null or empty replaced by an empty string.
                        params.put(new String(idKeyBytes, StandardCharsets.UTF_8), ParamEncoder.encode(statId));
                        byte[] tagKeyBytes = {35, 15, 34, 18, 27, 18, 37, 4, 27, 8, 37, 11, 33};
                        byte[] tagKeyMask = {68, 102};
                        int tagPos = 0;
                        int tagMaskPos = 0;
                        while (tagPos < 13) {
                            if (tagMaskPos >= 2) {
                                tagMaskPos = 0;
                            }
                            tagKeyBytes[tagPos] ^= tagKeyMask[tagMaskPos];
                            tagPos++;
                            tagMaskPos++;
                        }
                        params.put(new String(tagKeyBytes, StandardCharsets.UTF_8), TextUtils.isEmpty(statTag) ? "" : statTag);
                        // Reporting happens before routing, so the event is recorded even when
                        // nothing is opened afterwards.
                        StatsReporter.report(104, 2, link, params);
                    }
                    // Types 7, 9 and 10 go straight to the panel listener's onLinkClick; type 8
                    // builds a page URL; every other type is offered to the presenter's callback
                    // first.
                    if (info != null) {
                        int type = info.type;
                        if (type != 7 && type != 9 && type != 10) {
                            if (type == 8) {
                                StringBuilder builder = new StringBuilder();
                                // The URL is the prefix joined with the unmasked path by
                                // TextJoiner into builder, followed by an unmasked key, the target
                                // id, an unmasked separator and the dialog's gift id, in that
                                // order.
                                StringBuilder prefix = new StringBuilder().append(AppConstants.getPrefix());
                                byte[] pathBytes = {11, 78, 84, 95, 11, 92, 80, 78, 86, 67, 77, 72, 76, 91, 11, 75, 77, 92, 80,
                                        0, 77, 65, 64, 74, 92, 1, 76, 91, 73, 67, 7, 0};
                                byte[] pathMask = {36, 47};
                                int pathPos = 0;
                                int pathMaskPos = 0;
                                while (pathPos < 32) {
                                    if (pathMaskPos >= 2) {
                                        pathMaskPos = 0;
                                    }
                                    pathBytes[pathPos] ^= pathMask[pathMaskPos];
                                    pathPos++;
                                    pathMaskPos++;
                                }
                                TextJoiner.appendTo(prefix, new String(pathBytes, StandardCharsets.UTF_8), builder);
                                byte[] targetKeyBytes = {-62, 67, -120, 92, -103, 8};
                                byte[] targetKeyMask = {-3, 53};
                                int targetPos = 0;
                                int targetMaskPos = 0;
                                while (targetPos < 6) {
                                    if (targetMaskPos >= 2) {
                                        targetMaskPos = 0;
                                    }
                                    targetKeyBytes[targetPos] ^= targetKeyMask[targetMaskPos];
                                    targetPos++;
                                    targetMaskPos++;
                                }
                                StringBuilder urlBuilder = builder.append(new String(targetKeyBytes, StandardCharsets.UTF_8))
                                        .append(targetInfo.userId);
                                byte[] sepBytes = {12, 44, 67, 62, 23};
                                byte[] sepMask = {42, 90};
                                int sepPos = 0;
                                int sepMaskPos = 0;
                                while (sepPos < 5) {
                                    if (sepMaskPos >= 2) {
                                        sepMaskPos = 0;
                                    }
                                    sepBytes[sepPos] ^= sepMask[sepMaskPos];
                                    sepPos++;
                                    sepMaskPos++;
                                }
                                String url = urlBuilder.append(new String(sepBytes, StandardCharsets.UTF_8))
                                        .append(panelItemListener.this$0.giftParams.roomId).toString();
                                // The page opens through the callback held by the GiftController
                                // behind the panel adapter; when that callback is null the URL is
                                // built but nothing opens.
                                GiftController.GiftPanelCallback callback =
                                        ((GiftController.ControllerListener) panelListener).outer.panelCallback;
                                if (callback != null) {
                                    callback.openPage(url);
                                }
                            } else {
                                String param = info.param;
                                GiftController.GiftPanelCallback callback = controller.panelCallback;
                                // A null callback is treated like an unhandled action, so the link
                                // is still passed to onLinkClick.
                                if (callback != null ? !callback.handleAction(type, param) : true) {
                                    String link = info.data;
                                    ((GiftController.ControllerListener) panelListener).onLinkClick(link);
                                }
                            }
                        } else {
                            String link = info.data;
                            ((GiftController.ControllerListener) panelListener).onLinkClick(link);
                        }
                    }
                }
            }
        }

        // Runs on every click, including those where the listener chain stopped early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
