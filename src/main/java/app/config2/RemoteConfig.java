/*
 * Turns a JSON object into two lists, entries and details, each read from its own JSON array. Each
 * array name comes from an in-place XOR loop, and each field name inside an element comes from
 * CryptoTables.tableL.decode. Each array position becomes one ConfigEntry or ConfigDetail whose
 * strings are copied with optString. Both lists keep the array's order and length.
 */
package app.config2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class RemoteConfig {


    /**
     * 列表
     */
    public List<ConfigEntry> entries;

    public List<ConfigDetail> details;


    /**
     * Returns null for null input. Otherwise it returns a RemoteConfig whose two lists are never
     * null, and are empty when the matching member is absent or is not an array.
     */
    public static RemoteConfig parse(JSONObject data) {
        if (data != null) {

            RemoteConfig config = new RemoteConfig();

            // XORs each data byte with the key byte at the same index, wrapping the key index back
            // to 0 at the key's end, so data indexes 0,1,2 use key indexes 0,1,0; the result is
            // read as UTF-8 to name the entries array.
            byte[] sss = {};
            byte[] sss1 = {-104, -70};
            int length = sss.length;
            int length2 = sss1.length;
            int num = 0;
            int i2 = 0;
            while (num < length) {
                if (i2 >= length2) {
                    i2 = 0;
                }
                sss[num] = (byte) (sss[num] ^ sss1[i2]);
                num++;
                i2++;
            }
            Charset uTF_8 = StandardCharsets.UTF_8;
            JSONArray entries = data.optJSONArray(new String(sss, uTF_8));

            List<ConfigEntry> entries1 = new ArrayList<>();

            // A missing array leaves entries1 empty rather than null, so callers can iterate
            // config.entries without a null check.
            if (entries != null) {
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject optJSONObject = entries.optJSONObject(i);
                    ConfigEntry entry = null;
                    if (optJSONObject != null) {
                        entry = new ConfigEntry();
                        XorCodec codec1 = CryptoTables.tableL;
                        byte[] nameData = new byte[0];
                        byte[] nameKey = new byte[0];
                        // optString returns an empty string rather than null when the key is
                        // absent, so every field of a built entry is non-null; each field name is
                        // decoded separately through the shared tableL codec.
                        entry.name = optJSONObject.optString(codec1.decode(nameData, nameKey));
                        XorCodec codec2 = CryptoTables.tableL;
                        byte[] textData = new byte[0];
                        byte[] textKey = new byte[0];
                        entry.text = optJSONObject.optString(codec2.decode(textData, textKey));

                        XorCodec codec3 = CryptoTables.tableL;
                        byte[] iconData = new byte[0];
                        byte[] iconKey = new byte[0];
                        entry.icon = optJSONObject.optString(codec3.decode(iconData, iconKey));

                    }
                    entries1.add(entry);
                }
            }

            config.entries = entries1;

            // This is the same XOR loop with its own key, and it names the array that holds the
            // details.
            byte[] sss2 = {};
            byte[] sss3 = {-95, 74};
            int length3 = sss2.length;
            int length4 = sss3.length;
            int i3 = 0;
            int i4 = 0;
            while (i3 < length3) {
                if (i4 >= length4) {
                    i4 = 0;
                }
                sss2[i3] = (byte) (sss2[i3] ^ sss3[i4]);
                i3++;
                i4++;
            }
            Charset uTF_82 = StandardCharsets.UTF_8;
            JSONArray datas = data.optJSONArray(new String(sss2, uTF_82));

            // Built like entries: an absent array gives an empty list, and positions that are not
            // objects give null items.
            List<ConfigDetail> details1 = new ArrayList<>();
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject optJSONObject = datas.optJSONObject(i);
                    ConfigDetail detail = null;
                    if (optJSONObject != null) {
                        detail = new ConfigDetail();
                        XorCodec codec1 = CryptoTables.tableL;
                        byte[] nameData = new byte[0];
                        byte[] nameKey = new byte[0];
                        detail.name = optJSONObject.optString(codec1.decode(nameData, nameKey));
                        XorCodec codec2 = CryptoTables.tableL;
                        byte[] labelData = new byte[0];
                        byte[] labelKey = new byte[0];
                        detail.label = optJSONObject.optString(codec2.decode(labelData, labelKey));

                        XorCodec codec3 = CryptoTables.tableL;
                        byte[] descriptionData = new byte[0];
                        byte[] descriptionKey = new byte[0];
                        detail.description = optJSONObject.optString(codec3.decode(descriptionData, descriptionKey));

                        XorCodec codec4 = CryptoTables.tableL;
                        byte[] iconUrlData = new byte[0];
                        byte[] iconUrlKey = new byte[0];
                        detail.iconUrl = optJSONObject.optString(codec4.decode(iconUrlData, iconUrlKey));

                        XorCodec codec5 = CryptoTables.tableL;
                        byte[] expectedData = new byte[0];
                        byte[] expectedKey = new byte[0];
                        // ConfigDetail.matchesExpected later compares this value; an absent key
                        // stores an empty string here, not null.
                        detail.expected = optJSONObject.optString(codec5.decode(expectedData, expectedKey));
                        XorCodec codec6 = CryptoTables.tableL;
                        byte[] extraData = new byte[0];
                        byte[] extraKey = new byte[0];
                        detail.extra = optJSONObject.optString(codec6.decode(extraData, extraKey));
                    }
                    details1.add(detail);
                }
            }


            config.details = details1;


            return config;
        }
        // Null input yields null, so callers must check the result before reading entries or
        // details.
        return null;
    }


}
