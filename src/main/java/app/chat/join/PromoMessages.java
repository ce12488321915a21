/*
 * Builds promotional text for chat: two styled notices with inline icons, and a list of promo
 * items chosen by the current user's status. Every notice prefixes the formatted R.string.fdx text
 * with the user's signature, unless the signature starts with a skip prefix, and places
 * WeakImageSpan icons at marker tags found in the text. buildItems picks one of three paths:
 * configured items with a built-in fallback, an empty list, or up to two preference-gated offers.
 * Marker strings and lookup keys are XOR-decoded at class load or inline.
 */
package app.chat.join;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.chat11.CommonHelpers;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.dialog3.CommonHelper;
import app.live.ui2.UiUtils;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import app.text.StringUtils2;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class PromoMessages {

    /**
     * Namespace passed to StringUtils2 when buildItems reads configured promo items.
     */
    public static final String prefixTag = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Marker searched for in the header notice text; its position gets the bjb icon.
     */
    public static final String iconTagMain = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    /**
     * Builds a single-icon notice: optional name prefix, formatted R.string.fdx, then the
     * R.string.ggr slogan, with the bjb image placed at the iconTagMain marker.
     */
    public static CharSequence buildHeaderNotice() {

        String slogan = ResourceProvider.getInstance().getString(R.string.ggr);

        String displayName = UserManager.instance.getCurrentUser().signature;
        // The skip prefix is decoded by XORing each byte with a repeating two-byte key.
        byte[] skipPrefix = {};
        byte[] skipKey = {-16, -83};
        for (int i = 0, k = 0; i < skipPrefix.length; i++, k++) {
            if (k >= skipKey.length) {
                k = 0;
            }
            skipPrefix[i] ^= skipKey[k];
        }

        String prefix;
        // Signatures that start with the skip prefix get no name in the notice; all others get the
        // mark, the signature and a trailing space.
        if (displayName.startsWith(new String(skipPrefix, StandardCharsets.UTF_8))) {
            prefix = "";
        } else {
            byte[] mark = {82};
            byte[] markKey = {18, 40};
            for (int i = 0, k = 0; i < mark.length; i++, k++) {
                if (k >= markKey.length) {
                    k = 0;
                }
                mark[i] ^= markKey[k];
            }
            prefix = TextBuilder.concat(new StringBuilder().append(new String(mark, StandardCharsets.UTF_8)),
                    UserManager.instance.getCurrentUser().signature, " ");
        }

        // The prefix is formatted into R.string.fdx and the slogan is appended, so marker tags can
        // come from either the format resource or the slogan.
        String label = ResourceProvider.getInstance().getFormattedString(R.string.fdx, prefix) + slogan;

        SpannableStringBuilder spannable = new SpannableStringBuilder(label);

        // When the marker is absent, indexOf gives -1, and that value is passed to
        // setSpanWithRange unchanged.
        int pos1 = label.indexOf(iconTagMain);
        ViewUtils.setSpanWithRange(iconTagMain, pos1,
                spannable, new WeakImageSpan(AppManager.application, R.drawable.bjb), pos1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Three markers for buildIconNotice, each mapped to its own drawable.
     */
    public static final String iconTagOne = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String iconTagTwo = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String iconTagThree = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    static {
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Same layout as buildHeaderNotice, but uses the R.string.gha slogan and places three icons:
     * hhh, hhi and hhj at their markers.
     */
    public static CharSequence buildIconNotice() {

        String slogan = ResourceProvider.getInstance().getString(R.string.gha);

        String displayName = UserManager.instance.getCurrentUser().signature;
        byte[] skipPrefix = {};
        byte[] skipKey = {-20, -70};
        for (int i = 0, k = 0; i < skipPrefix.length; i++, k++) {
            if (k >= skipKey.length) {
                k = 0;
            }
            skipPrefix[i] ^= skipKey[k];
        }

        String prefix;
        if (displayName.startsWith(new String(skipPrefix, StandardCharsets.UTF_8))) {
            prefix = "";
        } else {
            byte[] mark = {80};
            byte[] markKey = {16, 13};
            for (int i = 0, k = 0; i < mark.length; i++, k++) {
                if (k >= markKey.length) {
                    k = 0;
                }
                mark[i] ^= markKey[k];
            }
            prefix = TextBuilder.concat(new StringBuilder().append(new String(mark, StandardCharsets.UTF_8)),
                    UserManager.instance.getCurrentUser().signature, " ");
        }

        String label = ResourceProvider.getInstance().getFormattedString(R.string.fdx, prefix) + slogan;

        SpannableStringBuilder spannable = new SpannableStringBuilder(label);

        // Each marker is found in the plain label, and its span goes onto the matching offset in
        // the spannable, which holds the same text.
        int pos1 = label.indexOf(iconTagOne);
        ViewUtils.setSpanWithRange(iconTagOne, pos1,
                spannable, new WeakImageSpan(AppManager.application, R.drawable.hhh), pos1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int pos2 = label.indexOf(iconTagTwo);
        ViewUtils.setSpanWithRange(iconTagTwo, pos2,
                spannable, new WeakImageSpan(AppManager.application, R.drawable.hhi), pos2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int pos3 = label.indexOf(iconTagThree);
        ViewUtils.setSpanWithRange(iconTagThree, pos3,
                spannable, new WeakImageSpan(AppManager.application, R.drawable.hhj), pos3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * One promo entry: type is the amount or offer id, and clickable and showBadge both default to
     * true.
     */
    public static class PromoItem {
        public int type = 0;
        public String text;
        public boolean clickable = true;
        public boolean showBadge = true;
        public String iconKey;
    }

    /**
     * Returns a new list each call. Ineligible users get configured items or the four fallbacks;
     * eligible users with an abnormal account get an empty list; all other users get 0 to 2 offer
     * items, type 5 then type 15.
     */
    public static List<PromoItem> buildItems() {
        List<PromoItem> items;
        // Stays empty unless the signature check below builds a name prefix; it is used only by
        // the fallback items.
        String prefix = "";

        if (!UserManager.instance.getCurrentUser().isEligible()) {
            items = new ArrayList<>();
            items.clear();

            XorCodec codec = CryptoTables.codec;
            // Up to ten configured slots are read, each key built from a decoded base plus the
            // slot index cnt.
            for (int cnt = 0; cnt < 10; cnt++) {
                PromoItem item = new PromoItem();
                // type, text, showBadge and clickable are read with defaults 0, empty, true and
                // true, so an unset slot yields empty text.
                item.type = StringUtils2.getInt(prefixTag, UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, new StringBuilder(), cnt), 0);
                item.text = StringUtils2.getString(prefixTag, UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, new StringBuilder(), cnt), "");
                item.showBadge = StringUtils2.getBoolean(prefixTag, UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, new StringBuilder(), cnt), true);
                item.clickable = StringUtils2.getBoolean(prefixTag, UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, new StringBuilder(), cnt), true);
                item.iconKey = codec.decode(new byte[]{}, new byte[]{});
                // A clickable item always shows its badge, whatever was stored for showBadge.
                if (item.clickable) {
                    item.showBadge = true;
                }
                // Slots with empty text are dropped, so the list holds only filled slots, in index
                // order.
                if (!TextUtils.isEmpty(item.text)) {
                    items.add(item);
                }
            }

            String displayName = UserManager.instance.getCurrentUser().signature;
            byte[] skipPrefix = {};
            byte[] skipKey = {-42, 28};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                skipPrefix[i] ^= skipKey[k];
            }
            // Same skip-prefix rule as the notices: a matching signature leaves prefix empty.
            if (!displayName.startsWith(new String(skipPrefix, StandardCharsets.UTF_8))) {
                byte[] mark = {-32};
                byte[] markKey = {-96, -2};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    mark[i] ^= markKey[k];
                }
                prefix = TextBuilder.concat(new StringBuilder().append(new String(mark, StandardCharsets.UTF_8)),
                        UserManager.instance.getCurrentUser().signature, " ");
            }

            // Nothing configured: fall back to the built-in amounts
            if (items.isEmpty()) {
                // The fallback is used only when no slot had text. Index idx takes amounts[idx]
                // and labelIds[idx]; for example, idx 1 gives type 15 and text fdx(prefix)
                // followed by the R.string.yz text.
                for (int idx = 0; idx < 4; idx++) {
                    PromoItem fallback = new PromoItem();
                    fallback.type = amounts[idx];
                    fallback.text = ResourceProvider.getInstance().getFormattedString(R.string.fdx, prefix)
                            + ResourceProvider.getInstance().getString(labelIds[idx]);
                    fallback.showBadge = true;
                    fallback.clickable = true;
                    byte[] icon = {110};
                    byte[] iconCipher = {93, -29};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        icon[i] ^= iconCipher[k];
                    }
                    fallback.iconKey = new String(icon, StandardCharsets.UTF_8);
                    items.add(fallback);
                }
            }
        }
        else if (!UserManager.instance.getCurrentUser().isAccountNormal()) {
            // Eligible users whose account is not normal get no promo items.
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>();
            {
                Preferences pf = Preferences.getInstance(AppManager.application);
                String token = UserManager.instance.getToken();
                // The offer of type 5 is added only when appendAndTest returns true for
                // promoFiveKey and the current token.
                boolean freeSpinAvailable = CommonHelpers.appendAndTest(CommonHelper.newBuilderFor(pf), Preferences.promoFiveKey, token, pf, true);

                if (freeSpinAvailable) {
                    PromoItem buyFreeItem = new PromoItem();
                    buyFreeItem.type = 5;
                    buyFreeItem.text = "";
                    buyFreeItem.showBadge = true;
                    buyFreeItem.clickable = true;
                    byte[] icon = {117};
                    byte[] iconCipher = {65, 72};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        icon[i] ^= iconCipher[k];
                    }
                    buyFreeItem.iconKey = new String(icon, StandardCharsets.UTF_8);
                    items.add(buyFreeItem);
                }
            }
            {
                Preferences pf = Preferences.getInstance(AppManager.application);
                String token = UserManager.instance.getToken();
                boolean thirtyOffActive = CommonHelpers.appendAndTest(CommonHelper.newBuilderFor(pf), Preferences.promoFifteenKey, token, pf, true);

                // Checked separately from the type 5 offer, so either, both or neither may appear.
                if (thirtyOffActive) {
                    PromoItem thirtyOff = new PromoItem();
                    // Type 15 is added after type 5, so when both apply the type 5 item comes
                    // first.
                    thirtyOff.type = 15;
                    thirtyOff.text = "";
                    thirtyOff.showBadge = true;
                    thirtyOff.clickable = true;
                    byte[] icon = {5};
                    byte[] iconCipher = {48, -109};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        icon[i] ^= iconCipher[k];
                    }
                    thirtyOff.iconKey = new String(icon, StandardCharsets.UTF_8);
                    items.add(thirtyOff);
                }
            }
        }
        return items;
    }

    public static final String[] labels = new String[]{};
    /**
     * Parallel arrays: fallback item idx pairs amounts[idx] with labelIds[idx], so both need at
     * least four entries.
     */
    public static int[] amounts = new int[]{5, 15, 25, 35};
    public static int[] labelIds = new int[]{R.string.yy, R.string.yz, R.string.za, R.string.zb};

    /**
     * Returns five strings, each looked up through StringUtils2 under a decoded name with
     * labels[i] as the key, empty when unset.
     */
    public static String[] buildLabels() {
        String[] result = new String[5];
        int i = 0;
        while (i < 5) {
            byte[] fileName = {};
            byte[] fileKey = {-53, 75};
            for (int j = 0, k = 0; j < fileName.length; j++, k++) {
                if (k >= fileKey.length) {
                    k = 0;
                }
                fileName[j] ^= fileKey[k];
            }
            // The file name is decoded again on each pass; the result for index i comes from key
            // labels[i].
            result[i] = StringUtils2.getString(new String(fileName, StandardCharsets.UTF_8), labels[i], "");
            i++;
        }
        return result;
    }

}
