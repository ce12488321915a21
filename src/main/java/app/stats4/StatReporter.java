/*
 * Builds and sends analytics records for a gift panel. sendEvent posts a small keyed map through
 * StatsReporter, while reportGift gathers an ExtraInfo from the instance fields, the current user,
 * the selected item and the gift target, then hands it to CacheHub. Constant strings are produced
 * at runtime by decode. roomContext and giftTarget must be set before reportGift runs.
 */
package app.stats4;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.camera.MemoryStats;
import app.data.ExtraInfo;
import app.data.Product;
import app.data.WrappedItem;
import app.gift.GiftController;
import app.gift.panel.GiftPanelHost;
import app.gift.panel.GiftPanelState;
import app.navigation.Version;
import app.remote2.CacheHub;
import app.remote2.SelectionObservable;
import app.session.UserManager;
import app.util.StatsReporter;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class StatReporter {

    /**
     * Must be a GiftController whenever reportGift runs, since it is cast without a type check and
     * any other host throws ClassCastException.
     */
    public GiftPanelHost roomContext;
    public int sendType = 1;
    public String channel = "";
    public String traceId = "";
    /**
     * Read outside the try block in reportGift, so a null value throws NullPointerException after
     * the record is filled but before it is sent.
     */
    public GiftPanelState giftTarget;

    // XOR-decodes an obfuscated string constant
    private static String decode(byte[] data, Charset charset, byte[] key) {
        // The key index wraps to zero past its end, so with a two-byte key the data bytes at 0, 1,
        // 2, 3 use key[0], key[1], key[0], key[1]. The array is changed in place, which is why
        // each caller passes a fresh literal. The key must be non-empty whenever data is.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, charset);
    }

    public static void sendEvent(String sessionId, String event, String message) {
        // A null or empty event means nothing is reported; a null or empty message is sent as an
        // empty string.
        if (TextUtils.isEmpty(event)) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put(decode(new byte[]{99, 111, 114, 115, 103, 111, 101, 100, 89, 104, 98}, StandardCharsets.UTF_8, new byte[]{6, 1}), ParamEncoder.encode(sessionId));
        params.put(decode(new byte[]{5, -96, 4, -67, 61, -67, 3, -85, 61, -89, 3, -92, 7}, StandardCharsets.UTF_8, new byte[]{98, -55}), TextUtils.isEmpty(message) ? "" : message);
        StatsReporter.report(104, 1, event, params);
    }

    public void reportGift(SelectionObservable.Selectable item, String param, int itemType) {
        ExtraInfo info;

        String currentCategoryId1 = ((GiftController)  roomContext).getCurrentCategoryId();
        String currentCategoryName1 = ((GiftController)  roomContext).getCurrentCategoryName();
        GiftPanelHost context = roomContext;
        int selectedIndex = ((GiftController)  context).selectedIndex;
        Version giftBagSelectedListener = ((GiftController)  context).selectionListener;
        String channel = this.channel;
        String traceId = this.traceId;
        int sendType = this.sendType;
        GiftPanelState giftReportState = this.giftTarget;
        info = new ExtraInfo();
        info.heading = TextUtils.isEmpty(traceId) ? String.valueOf(System.currentTimeMillis()) : traceId;
        info.priority = itemType;
        info.content = TextUtils.isEmpty(channel) ? decode(new byte[]{80}, StandardCharsets.UTF_8, new byte[]{96, -81}) : channel;
        info.sourceType = sendType;
        info.path = UserManager.instance.getToken();
        info.level = UserManager.instance.getCurrentUser().levelValue;
        info.fileSize = UserManager.instance.getCurrentUser().fileSize;
        // A null listener falls back to MemoryStats.empty(), so the three version fields below are
        // always read from an object.
        if (giftBagSelectedListener == null) {
            giftBagSelectedListener = MemoryStats.empty();
        }
        info.score = giftBagSelectedListener.major;
        info.rank = giftBagSelectedListener.minor;
        info.flags = giftBagSelectedListener.patch;
        if (UserManager.instance.getCurrentUser() != null && UserManager.instance.getCurrentUser().vipLevelInfo != null) {
            info.status = UserManager.instance.getCurrentUser().vipLevelInfo.status;
        }
        // Integer.parseInt throws on a non-numeric id or subtitle; the catch then skips the rest
        // of this block, leaving tag, orientation and category unset for that record. An item that
        // is neither Product nor WrappedItem leaves the count fields untouched but still gets the
        // category fields.
        try {
            if (item instanceof Product) {
                Product product = (Product) item;
                info.playCount = Integer.parseInt(product.getSubtitle2());
                info.clickCount = Integer.parseInt(product.productId);
                info.endMarker = product.mode;
            } else if (item instanceof WrappedItem) {
                WrappedItem wrappedItem = (WrappedItem) item;
                info.playCount = 0;
                info.clickCount = Integer.parseInt(wrappedItem.getKey());
                info.endMarker = wrappedItem.level;
            }
            info.tag = currentCategoryName1;
            info.orientation = selectedIndex;
            info.category = currentCategoryId1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendGiftTargetInfo sendGiftTargetInfo = giftReportState.otherTarget;
        SendGiftTargetInfo matchItemParam = giftReportState.target;
        if (sendGiftTargetInfo != null) {
            info.author = sendGiftTargetInfo.nickName;
            info.cover = String.valueOf(giftReportState.balance);
        }
        // In a video call with a target, that target's sendTime is used; otherwise otherTarget's
        // is used, and with neither the timestamp stays unset.
        if (giftReportState.isVcall() && matchItemParam != null) {
            info.timestamp = matchItemParam.sendTime;
        } else if (sendGiftTargetInfo != null) {
            info.timestamp = sendGiftTargetInfo.sendTime;
        }
        // Placed last so that a non-empty param always replaces the priority taken from itemType
        // earlier.
        if (!TextUtils.isEmpty(param)) {
            info.priority = 8;
            info.ref = param;
        }

        CacheHub.INSTANCE.send(false, true, info);
    }
}
