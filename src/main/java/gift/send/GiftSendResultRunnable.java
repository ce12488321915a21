/*
 * Handles one gift-send result on the main thread and publishes a GiftSendContext to the
 * controller's sendResult. A type of 1 with a GiftItem payload is treated as a server reply. The
 * send is reported, any pending callback keyed by giftKey gets the status, and the status then
 * chooses between sending the gift message plus a metrics event or showing an error tip. Any other
 * result becomes a failure with status 2. Every path except the list-sourced status-0 case ends by
 * setting sendResult and clearing the product's sponsored flag.
 */
package gift.send;

import android.util.Pair;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;
import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;
import com.plusme.live.R;

import app.gift.GiftController;
import app.model22.GiftSender;
import app.remote2.GiftListRequest;
import app.data.CopyableState;
import app.data.Product;
import app.data.StatsInfo;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.stream.MetricsReporter;
import app.util3.ToastUtils;
import app.res.ResourceProvider;
import app.session.UserManager;
import androidx.appcompat.view.menu.a_2;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class GiftSendResultRunnable implements Runnable {
    public final GiftSendHandlerCallback parent;
    public final CopyableState sender;
    public final int sendType;
    /**
     * Key into controller.pendingGiftSends; when null, no pending callback is notified.
     */
    public final String giftKey;
    public final Product giftInfo;
    public final Object payload;
    public final SendGiftTargetInfo target;

    public GiftSendResultRunnable(GiftSendHandlerCallback parent, Product gift, CopyableState sender, int type, Object payload, String giftKey, SendGiftTargetInfo target) {
        this.parent = parent;
        this.giftInfo = gift;
        this.sender = sender;
        this.sendType = type;
        this.payload = payload;
        this.giftKey = giftKey;
        this.target = target;
    }

    @Override
    public final void run() {
        GiftSendHandlerCallback callback = this.parent;
        Product product = this.giftInfo;
        CopyableState copyable = this.sender;
        int type = this.sendType;
        Object payload = this.payload;
        String key = this.giftKey;
        SendGiftTargetInfo target = this.target;
        // Throws NullPointerException before any context is built if no parent callback was given.
        Objects.requireNonNull(callback);
        // The context holds the product and the CopyableState; its giftInfo is filled by whichever
        // branch runs below.
        GiftSendContext context = new GiftSendContext();
        context.giftInfo2 = product;
        context.giftConfig = copyable;

        if (type == 1 && payload instanceof GiftListRequest.GiftItem) {
            GiftListRequest.GiftItem item = (GiftListRequest.GiftItem) payload;
            context.giftInfo = item;
            LMRoomGiftSendController controller = callback.controller;
            byte[] encoded = {};
            String action = CryptoTables.tableL.decode(encoded, new byte[]{});
            controller.reportGiftSend(action, product.productId, type, item.toString(), copyable);

            if (key != null) {
                // The pending callback gets the server status, the product and copyable.text.
                GiftController.GiftResultCallback cb = controller.pendingGiftSends.get(key);
                if (cb != null) {
                    cb.onSendResult(item.status, product, copyable.text);
                }
            }

            int status = item.status;
            // Statuses 1 and 50024 both count as success, so the product's label and badge are
            // copied from the reply before the message is built.
            if (status == 1 || status == 50024) {
                product.categoryLabel = item.categoryLabel;
                product.badge = String.valueOf(item.badge);
                // For kind-43 products, extraInfo.code is read before and after sendGiftMessage,
                // with -1 meaning no value. If both exist and differ (for example 3 before and 5
                // after), isWearSendGiftHideCard is set.
                int code = -1;
                StatsInfo info = product.extraInfo;
                if (product.isKind43() && info != null) {
                    code = info.code;
                }

                if (product.isKind43() && product.extraInfo != null) {
                    Pair pair = GiftSender.buildUpGradeGiftInfo(product, item.upgradeInfo);
                    ((Boolean) pair.first).booleanValue();
                    // Only the pair's second element, the upgrade content, is stored on the
                    // context.
                    LMUpGradeGiftMsgContentInfo upgradeInfo = (LMUpGradeGiftMsgContentInfo) pair.second;
                    context.upGradeGiftInfo = upgradeInfo;
                }

                GiftSender.sendGiftMessage(product, context, target);
                int newCode = -1;
                // extraInfo is re-read rather than reused, so a change made during sendGiftMessage
                // shows up in the comparison below.
                info = product.extraInfo;
                if (product.isKind43() && info != null) {
                    newCode = info.code;
                }

                if (product.isKind43() && code != -1 && newCode != -1 && newCode != code) {
                    context.isWearSendGiftHideCard = true;
                }

                String giftId = product.productId;
                String amount = String.valueOf(product.getSubtitle2());
                // The gift id and the subtitle quantity must both parse as ints. An id such as
                // "abc" throws NumberFormatException, which the catch swallows, so no metrics
                // event is sent but the context is still published.
                try {
                    int gid = Integer.parseInt(giftId);
                    int qty = Integer.parseInt(amount);
                    int idx = copyable.index;
                    // A hidden state skips the metrics event entirely.
                    if (!copyable.hidden) {
                        byte[] encodedName = new byte[35];
                        encodedName[0] = 124;
                        encodedName[1] = -110;
                        encodedName[2] = 96;
                        encodedName[3] = -101;
                        encodedName[4] = 72;
                        encodedName[5] = -80;
                        encodedName[6] = 126;
                        encodedName[7] = -111;
                        encodedName[8] = 99;
                        encodedName[9] = -92;
                        encodedName[10] = 114;
                        encodedName[11] = -103;
                        encodedName[12] = 115;
                        encodedName[13] = -94;
                        encodedName[14] = 99;
                        encodedName[15] = -98;
                        encodedName[16] = 123;
                        encodedName[17] = -124;
                        encodedName[18] = 57;
                        encodedName[19] = -92;
                        encodedName[20] = 82;
                        encodedName[21] = -71;
                        encodedName[22] = 83;
                        encodedName[23] = -80;
                        encodedName[24] = 94;
                        encodedName[25] = -79;
                        encodedName[26] = 67;
                        encodedName[27] = -88;
                        encodedName[28] = 68;
                        encodedName[29] = -94;
                        encodedName[30] = 84;
                        encodedName[31] = -76;
                        encodedName[32] = 82;
                        encodedName[33] = -92;
                        encodedName[34] = 68;
                        String decodedName = CryptoTables.tableL.decode(encodedName, new byte[]{});
                        // The event carries gift id, quantity, user token, code, label, index and
                        // level. Null strings become "" so addParam never gets null.
                        MetricsReporter reporter = MetricsReporter.newSendOnly(decodedName);
                        String k1 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        reporter.params.put(k1, gid);

                        String k2 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        reporter.params.put(k2, qty);

                        String k3 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        String token = UserManager.instance.getToken();
                        reporter.addParam(k3, token == null ? "" : token);

                        String k4 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        String code2 = copyable.code;
                        reporter.addParam(k4, code2 == null ? "" : code2);

                        String k5 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        String label = copyable.label;
                        reporter.addParam(k5, label == null ? "" : label);

                        String k6 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        reporter.params.put(k6, idx);

                        String k7 = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                        // A progress of 114 forces level 8 whatever copyable.level holds.
                        int levelVal = copyable.progress == 114 ? 8 : copyable.level;
                        reporter.params.put(k7, levelVal);
                        reporter.send();
                    }
                } catch (Exception e) {
                    // ignore
                }
            } else if (status == 0) {
                // A list-sourced status-0 item shows its tip and returns at once, skipping the
                // sendResult update and the sponsored reset below.
                if (item.isFromList()) {
                    a_2.w(R.string.dvi, controller.activity, 1000);
                    return;
                } else {
                    // An amount of 103 selects one tip string; any other amount selects the other.
                    String tip = ResourceProvider.getInstance().getString(item.amount == 103 ? R.string.ith : R.string.bes);
                    ToastUtils.showToastText(controller.activity, tip, 1000);
                }
            } else if (status == 50000) {
                a_2.w(R.string.fpj, controller.activity, 1000);
            } else if (status == 50004) {
                a_2.w(R.string.kun, controller.activity, 1000);
            } else if (status == 50009 || status == 50011) {
                a_2.w(R.string.dhc, controller.activity, 1000);
            } else if (status == 50010) {
                a_2.w(R.string.ckg, controller.activity, 1000);
            } else if (status == 50014) {
                a_2.w(R.string.civ, controller.activity, 1000);
            } else if (status == 50022) {
                StatsReporter.report(15106, "");
            } else if (status == 50023) {
                a_2.w(R.string.kjp, controller.activity, 1000);
            } else {
                a_2.w(R.string.ber, controller.activity, 1000);
            }
        } else {
            // Non-reply results get a synthesized GiftItem with status 2, so consumers of the
            // context and the pending callback both see the same failure status.
            GiftListRequest.GiftItem errorItem = new GiftListRequest.GiftItem();
            errorItem.status = 2;
            context.giftInfo = errorItem;
            if (key != null) {
                GiftController.GiftResultCallback cb = callback.controller.pendingGiftSends.get(key);
                if (cb != null) {
                    cb.onSendResult(2, product, copyable.text);
                }
            }

            LMRoomGiftSendController controller = callback.controller;
            byte[] encodedAction = {};
            byte[] mask = new byte[]{-13, 75};
            int j = 0;
            for (int i = 0; i < 12; i++) {
                if (j >= 2) j = 0;
                encodedAction[i] ^= mask[j];
                j++;
            }
            String action = new String(encodedAction, StandardCharsets.UTF_8);
            // The report detail is the payload as a string, or empty, since the payload may not be
            // a GiftItem here.
            controller.reportGiftSend(action, product.productId, type, GiftSender.asStringOrEmpty(payload), copyable);
            GiftSender.showResultToast(payload);
        }

        // Published last, after every branch has filled the context, so observers see the finished
        // result.
        callback.controller.sendResult.setValue(context);
        product.sponsored = false;
    }
}
