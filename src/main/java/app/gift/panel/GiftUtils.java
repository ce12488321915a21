/*
 * Static helpers for the gift panel: a reaction after a send, deep copy and in-place sort of gift
 * tabs, gift equality, fan-out of panel show and hide events, and parsing of a send result. A send
 * reply arrives either as a JSON string or as a GiftListRequest.GiftItem. Both forms pass through
 * ApiClient.BaseRequest.handleSpecialError before the main-thread step.
 */
package app.gift.panel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.async.MainHandler;
import app.core3.AppManager;
import app.data.CopyableEntry;
import app.data.Product;
import app.data.WrappedItem;
import app.gift.GiftPanelEvents;
import app.remote2.GiftListRequest;
import app.remote2.SelectionObservable;
import app.session.ApiClient;
import app.session.UserManager;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftUtils {
    /**
     * Returns true, after handing R.string.fey to a_2.x, only in video-call mode when the second
     * target's userId equals the current user's token. Otherwise it returns false and does
     * nothing.
     */
    public static boolean showSelfGiftToast(@NonNull Context context, @NonNull GiftPanelState state) {
        if (state.isVcall() && state.otherTarget != null && TextUtils.equals(state.otherTarget.userId, UserManager.instance.getToken())) {
            androidx.appcompat.view.menu.a_2.x(R.string.fey, context, 0);
            return true;
        }
        return false;
    }

    public static void showGiftSentToast(Object type) {
        // status starts true, so input that is neither a String nor a GiftItem, or that fails to
        // parse, still reaches the main-thread step. Only a false from handleSpecialError stops
        // it.
        boolean status = true;

        if (type instanceof String) {
            try {
                JSONObject response = new JSONObject((String) type);
                status = ApiClient.BaseRequest.handleSpecialError(response, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The GiftItem is rebuilt as a nested object: its status goes under an inner key, and that
        // object under an outer key. This gives handleSpecialError the same shape as a raw JSON
        // reply.
        if (type instanceof GiftListRequest.GiftItem) {
            try {
                GiftListRequest.GiftItem gift = (GiftListRequest.GiftItem) type;
                JSONObject response = new JSONObject();
                JSONObject data = new JSONObject();
                byte[] b0 = {-121, -81, -107, -81, -127, -88};
                byte[] b1 = {-12, -37};
                // XOR with the repeating mask
                for (int i = 0; i < b0.length; i++) {
                    b0[i] ^= b1[i % b1.length];
                }
                data.put(new String(b0, StandardCharsets.UTF_8), gift.status);
                byte[] b2 = {-115, 87, -99, 87};
                byte[] b3 = {-23, 54};
                for (int i = 0; i < b2.length; i++) {
                    b2[i] ^= b3[i % b3.length];
                }
                response.put(new String(b2, StandardCharsets.UTF_8), data);
                status = ApiClient.BaseRequest.handleSpecialError(response, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A final copy is needed because the Runnable runs later on the main thread. At that point
        // nothing happens if the app context is null.
        final boolean finalStatus = status;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context ctx = AppManager.getAppContext();
                if (finalStatus && ctx != null) {
                    androidx.appcompat.view.menu.a_2.x(R.string.ber, ctx, 1000);
                }
            }
        });
    }

    @NonNull
    public static List<CopyableEntry> copyGiftList(@Nullable List<CopyableEntry> entries) {
        // Null and empty input both give a new empty list, never the caller's list.
        if (entries == null || entries.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<CopyableEntry> copy = new ArrayList<>();
        for (CopyableEntry gift : entries) {
            // The result holds each entry's clone() in source order. A null element would make
            // clone() throw.
            copy.add(gift.clone());
        }
        return copy;
    }

    public static boolean isSameGift(WrappedItem item1, WrappedItem item2) {
        if (item1 == null || item2 == null) {
            return false;
        }
        Product gift1 = item1.item;
        Product gift2 = item2.item;
        // Only the first item's typeCode chooses the rule. For that kind, title, tagText and note
        // must all match; for any other kind, equal titles alone are enough.
        if (Product.isKindCode53(gift1.typeCode)) {
            return TextUtils.equals(item1.title, item2.title)
                    && TextUtils.equals(gift1.tagText, gift2.tagText)
                    && TextUtils.equals(gift1.note, gift2.note);
        }
        return TextUtils.equals(item1.title, item2.title);
    }

    /**
     * True only with a second target present and a selectable that is a Product whose
     * isCompleted() returns true.
     */
    public static boolean isLimitedGiftTarget(SelectionObservable.Selectable selectable, GiftPanelState state) {
        return state.otherTarget != null && selectable != null && selectable instanceof Product
                && ((Product) selectable).isCompleted();
    }

    public static void notifyGiftPanelEvent(Map<String, GiftPanelEvents> map,
                                            GiftPanelEvents.Method method, Object key) {
        // Listeners are called in map iteration order. Null entries and null listeners are
        // skipped, not treated as the end.
        for(Map.Entry<String, GiftPanelEvents> panel : map.entrySet()) {
            if (panel == null) {
                continue;
            }
            GiftPanelEvents panelEvents = panel.getValue();
            if (panelEvents == null) {
                continue;
            }
            switch (method) {
                case giftPanelShow:
                    // A key that is not an Integer, including null, is passed on as type 0.
                    int type = key instanceof Integer ? (int) key : 0;
                    panelEvents.onShow(type);
                    break;
                case giftPanelHide:
                    panelEvents.onHide();
                    break;
                // Any other GiftPanelEvents.Method value is ignored for every listener.
                default:
                    break;
            }
        }
    }

    /**
     * Returns null for null or empty text. Otherwise it always returns a pair, with status -1 and
     * an empty message when the JSON cannot be parsed. If the JSON parses but a key is missing,
     * org.json's optInt gives 0 and optString gives an empty string.
     */
    public static Pair<Integer, String> parseGiftResult(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        int status = -1;
        String msg = "";
        try {
            JSONObject response = new JSONObject(data);
            byte[] b0 = {-19, -76, -20, -87, -61, -71};
            byte[] b1 = {-118, -35};
            for (int i = 0; i < b0.length; i++) {
                b0[i] ^= b1[i % b1.length];
            }
            msg = response.optString(new String(b0, StandardCharsets.UTF_8));
            byte[] b2 = {38, -42, 48, -2, 54};
            byte[] b3 = {82, -73};
            for (int i = 0; i < b2.length; i++) {
                b2[i] ^= b3[i % b3.length];
            }
            status = response.optInt(new String(b2, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Pair.create(status, msg);
    }

    /**
     * Sorts each entry's items in place. Entries with null or empty item lists are left alone.
     * Collections.sort is stable, so items the comparator ties keep their earlier order.
     */
    public static void sortGifts(@NonNull List<CopyableEntry> entries, Comparator<Product> comparator) {
        if (entries.isEmpty()) {
            return;
        }
        for (CopyableEntry entry : entries) {
            if (entry.items != null && !entry.items.isEmpty()) {
                Collections.sort(entry.items, comparator);
            }
        }
    }
}
