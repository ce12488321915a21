/*
 * Holds static tables that pick the chat message types and keys a tip query uses. Two key lists
 * are filled once, when the class loads, with 17 primary and 23 secondary entries produced by
 * CryptoTables. buildTypes returns integer message type codes for a stream and adds two more when
 * a feature flag is set. getKeys returns a copy of one key list chosen by a flag, or four default
 * keys when no stream id is given.
 */
package app.chat.tip;

import android.text.TextUtils;

import app.util.CryptoTables;

import java.util.ArrayList;
import java.util.List;

public class TipConfig {

    /**
     * Shared static lists that getKeys copies before returning, so callers can edit the result
     * without changing these.
     */
    public static final List<String> primaryKeys = new ArrayList<>();
    public static final List<String> secondaryKeys = new ArrayList<>();
    /**
     * Codes used by buildTypes, whose output order is 14, 15, 17, 20, then 21 and 25 when enabled,
     * then 22 and 24, which differs from the order of declaration here.
     */
    private final static int TYPE_CHAT_GIFT_LUCKY = 14;
    private final static int TYPE_CHAT_ACTIVITY = 15;
    private final static int TYPE_CHAT_CELEB = 17;
    private final static int TYPE_CHAT_GUARD = 20;
    private final static int TYPE_CHAT_SVIP = 21;
    private final static int TYPE_CHAT_RIDE = 25;
    private final static int TYPE_CHAT_SCROLLING_PRETTY = 22;
    private final static int TYPE_CHAT_VIP = 24;

    static {
        // Runs once, when the class loads; the order of the adds is the order callers see in the
        // lists returned by getKeys.
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        primaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));

        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
        secondaryKeys.add(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns a raw List of Integer codes; a null or empty streamId gives an empty list. For
     * example, hasFeature false gives [14, 15, 17, 20, 22, 24], and true gives [14, 15, 17, 20,
     * 21, 25, 22, 24].
     */
    public static List buildTypes(String streamId, boolean hasFeature) {
        List msgTypes = new ArrayList<>();
        if (TextUtils.isEmpty(streamId)) {
            return msgTypes;
        }
        msgTypes.add(TYPE_CHAT_GIFT_LUCKY);
        msgTypes.add(TYPE_CHAT_ACTIVITY);
        msgTypes.add(TYPE_CHAT_CELEB);
        msgTypes.add(TYPE_CHAT_GUARD);

        // The flag inserts the SVIP and ride codes before the last two codes, not at the end.
        if (hasFeature) {
            msgTypes.add(TYPE_CHAT_SVIP);
            msgTypes.add(TYPE_CHAT_RIDE);
        }
        msgTypes.add(TYPE_CHAT_SCROLLING_PRETTY);
        msgTypes.add(TYPE_CHAT_VIP);
        return msgTypes;
    }

    /**
     * With a null or empty streamId it ignores glorious and builds a new four-item default list;
     * otherwise it copies primaryKeys when glorious is true and secondaryKeys when it is false.
     */
    public static List<String> getKeys(boolean glorious, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            List<String> defaultKeys = new ArrayList<>();
            defaultKeys.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            defaultKeys.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            defaultKeys.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            defaultKeys.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            return defaultKeys;
        }
        // Returns a copy, so nothing a caller does to the result can change the static lists.
        return new ArrayList<>(glorious ? primaryKeys : secondaryKeys);
    }
}
