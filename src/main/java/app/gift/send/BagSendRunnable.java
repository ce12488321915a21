/*
 * Turns a bag gift send result into a GiftSendTask, reports it, and publishes the task through the
 * controller's sendStateLiveData. A success code with a GiftListRequest.GiftItem branches on the
 * item status. Status 1 sends a star or gift message and copies expiry and discount into the
 * holder; while an account flag is set it also posts one danmaku message and clears the flag.
 * Other statuses show a toast. Any other result becomes a status-2 item plus a result toast.
 */
package app.gift.send;

import android.util.Pair;

import app.async.pool.ParamEncoder;
import app.checklist.UrlConfig;
import app.config9.AccountManager2;
import app.data.CopyableState;
import app.data.Product;
import app.data.WrappedItem;
import app.model22.GiftSender;
import app.remote2.GiftListRequest;
import app.remote2.PageCache;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.util3.ToastUtils;

import com.app.immsg.msg.DanmakuMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.send.bag.LMRoomBagSendController;
import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class BagSendRunnable implements Runnable {

    public final LMRoomBagSendController controller;
    public final CopyableState sendState;
    /**
     * resultHolder supplies the title used in reports, and on status 1 it receives mode and
     * timestamp.
     */
    public final WrappedItem resultHolder;
    public final int resultCode;
    public final Object result;
    /**
     * config is the product being sent; its kind, extraInfo and selectable flag choose which
     * message path runs.
     */
    public final Product config;
    /**
     * targetA is used only for star messages; targetB is used for gift messages and for the
     * hidden-sender text.
     */
    public final SendGiftTargetInfo targetA;
    public final SendGiftTargetInfo targetB;

    public BagSendRunnable(LMRoomBagSendController controller, CopyableState sendState, WrappedItem resultHolder, int resultCode, Object result, Product config, SendGiftTargetInfo targetA, SendGiftTargetInfo targetB) {
        this.controller = controller;
        this.sendState = sendState;
        this.resultHolder = resultHolder;
        this.resultCode = resultCode;
        this.result = result;
        this.config = config;
        this.targetA = targetA;
        this.targetB = targetB;
    }

    @Override
    public final void run() {
        LMRoomBagSendController controller = this.controller;
        CopyableState sendState = this.sendState;
        WrappedItem resultHolder = this.resultHolder;
        int resultCode = this.resultCode;
        Object result = this.result;
        Product config = this.config;
        SendGiftTargetInfo targetA = this.targetA;
        SendGiftTargetInfo targetB = this.targetB;
        Objects.requireNonNull(controller);
        // task.giftConfig receives sendState and task.sendState receives resultHolder. Both are
        // set before branching, so the published task carries them on failure too.
        GiftSendTask task = new GiftSendTask();
        task.giftConfig = sendState;
        task.sendState = resultHolder;
        // Both conditions are required: resultCode 1 with a result of any other type falls through
        // to the failure branch.
        if (resultCode == 1 && (result instanceof GiftListRequest.GiftItem)) {
            GiftListRequest.GiftItem item = (GiftListRequest.GiftItem) result;
            task.giftInfo = item;
            // The report runs before the status is checked, so every GiftItem result is reported
            // whatever its status.
            controller.reportBagGiftSend(resultHolder.getTitle(), resultCode, item.toString(), sendState);
            int status = item.status;
            if (status == 1) {
                // Upgrade info is attached only to kind-43 products that have extraInfo.
                if (config.isKind43() && config.extraInfo != null) {
                    Pair<Boolean, LMUpGradeGiftMsgContentInfo> pair = GiftSender.buildUpGradeGiftInfo(config, item.quantity);
                    boolean booleanValue = ((Boolean) pair.first).booleanValue();
                    LMUpGradeGiftMsgContentInfo upGradeGiftMsgContentInfo = (LMUpGradeGiftMsgContentInfo) pair.second;
                    task.upGradeGiftInfo = upGradeGiftMsgContentInfo;
                }
                // Selectable products go through sendStarMessage with targetA and the send state;
                // all others go through sendGiftMessage with the task and targetB.
                if (config.isSelectable()) {
                    Product product = config;
                    CopyableState copyableState = sendState;
                    GiftSender.sendStarMessage(product, item, targetA, copyableState);
                } else {
                    Product product2 = config;
                    GiftSender.sendGiftMessage(product2, task, targetB);
                }
                // intValue keeps only the low 32 bits of the long expireTime.
                resultHolder.mode = Long.valueOf(item.expireTime).intValue();
                resultHolder.timestamp = item.discount;
                // This block runs only while the flag is true and clears it at the end, so it
                // happens once until something sets the flag again.
                if (AccountManager2.getInstance().getBoolean(AccountManager2.flagKey, false)) {
                    String statementText = "";
                    // A hidden send uses the format that takes the nickname and targetB.badgeUrl;
                    // otherwise the format takes only the nickname.
                    if (sendState.hidden) {
                        statementText = ResourceProvider.getInstance().getFormattedString(R.string.csg, UserManager.instance.getCurrentUser().nickname, targetB.badgeUrl);
                    } else {
                        statementText = ResourceProvider.getInstance().getFormattedString(R.string.csf, UserManager.instance.getCurrentUser().nickname);
                    }
                    Object messageTag = DanmakuMsgContent.MESSAGE_TAG;
                    String token = UserManager.instance.getToken();
                    byte[] textBytes = {};
                    byte[] textKey = {38, -62};
                    int i = 0;
                    for (int j = 0; j < 17; j++) {
                        if (i >= 2) {
                            i = 0;
                        }
                        textBytes[j] ^= textKey[i];
                        i++;
                    }
                    String text = new String(textBytes, StandardCharsets.UTF_8);
                    StringBuilder builder = new StringBuilder().append(UrlConfig.getHost());
                    byte[] pathBytes = {};
                    byte[] pathKey = {-123, -72};
                    int keyIndex = 0;
                    for (int j = 0; j < 56; j++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        pathBytes[j] ^= pathKey[keyIndex];
                        keyIndex++;
                    }
                    String url = builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
                    // The message is built from the statement text, the token, the decoded text
                    // and URL, the cached page size and the value 2.
                    DanmakuMsgContent danmakuMsgContent = new DanmakuMsgContent(statementText, token, text, url, PageCache.getInstance().pageSize, 2);
                    danmakuMsgContent.getCommonData().nameTailLightBean = UserManager.instance.getCurrentUser().nameTailLight;
                    UserProfile currentUser = UserManager.instance.getCurrentUser();
                    BaseContent.NobilityResourceInfo nobilityResourceInfo = null;
                    // The nobility resource is copied only when the user, its nobility info and
                    // the resource all exist; otherwise the common data keeps its own value.
                    if (!(currentUser == null || currentUser.nobilityInfo == null)) {
                        nobilityResourceInfo = currentUser.nobilityInfo.resourceInfo;
                    }
                    if (nobilityResourceInfo != null) {
                        danmakuMsgContent.getCommonData().nobilityResourceInfo = nobilityResourceInfo;
                    }
                    danmakuMsgContent.setIsMine(true);
                    le0.c_2.c().j(danmakuMsgContent);
                    Objects.requireNonNull(AccountManager2.getInstance());
                    ParamEncoder.setFlag(AccountManager2.flagKey, false);
                }
            } else if (status == 0) {
                androidx.appcompat.view.menu.a_2.w(R.string.ber, controller.activity, 1000);
            } else if (status == 688) {
                // A 688 item that came from a list shows a toast with the product title and
                // returns early, so this is the one path that never updates sendStateLiveData.
                if (item.isFromList()) {
                    ToastUtils.showToastText(controller.activity, ResourceProvider.getInstance().getFormattedString(R.string.dat, config.title), 1000);
                    return;
                }
                androidx.appcompat.view.menu.a_2.w(R.string.adt, controller.activity, 1000);
            } else if (status == 400) {
                androidx.appcompat.view.menu.a_2.w(R.string.ber, controller.activity, 1000);
            } else if (status == 50023) {
                androidx.appcompat.view.menu.a_2.w(R.string.kjp, controller.activity, 1000);
            } else {
                androidx.appcompat.view.menu.a_2.w(R.string.ber, controller.activity, 1000);
            }
        } else {
            // A fresh item with status 2 stands for the failure, so observers of the task still
            // receive a GiftItem. The raw result is reported as a string, or as empty.
            GiftListRequest.GiftItem item2 = new GiftListRequest.GiftItem();
            item2.status = 2;
            task.giftInfo = item2;
            controller.reportBagGiftSend(resultHolder.getTitle(), resultCode, GiftSender.asStringOrEmpty(result), sendState);
            GiftSender.showResultToast(result);
        }
        // Posted on every path except the early 688 list-item return.
        controller.sendStateLiveData.setValue(task);
    }
}
