/*
 * Converts one cached page, holding its text and an integer position, to and from JSON. Both key
 * names are rebuilt at run time by XORing byte arrays against two-byte masks. CacheIndex.fromJson
 * calls fromJson once per array entry and skips any entry for which it returns null.
 */
package app.diskcache;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CachedPage {
    public String text;
    public int position;

    /**
     * Returns null on malformed input or when either key is missing or mistyped, since every
     * failure inside the try is caught.
     */
    public static CachedPage fromJson(String json) {
        try {
            JSONObject obj=new JSONObject(json);
            // JSON keys are stored XOR-masked
            byte[] textName={};
            byte[] textMask={21, -27};
            for (int i=0, j=0; i<7; i++, j++) {
                if (j>=2) j=0;
                textName[i]^=textMask[j];
            }
            String text=obj.getString(new String(textName, StandardCharsets.UTF_8));
            byte[] positionName={};
            byte[] positionMask={-52, 88};
            for (int i=0, j=0; i<9; i++, j++) {
                if (j>=2) j=0;
                positionName[i]^=positionMask[j];
            }
            int position=obj.getInt(new String(positionName, StandardCharsets.UTF_8));
            CachedPage page=new CachedPage();
            page.text=text;
            page.position=position;
            return page;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an object with a text entry and a position entry. A null text is omitted by put, and
     * any exception makes the method return null.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj=new JSONObject();
            byte[] textName={};
            byte[] textMask={-58, 62};
            // The mask index wraps at the mask length, so byte i is XORed with textMask[i % 2].
            for (int i=0, j=0; i<textName.length; i++, j++) {
                if (j>=textMask.length) j=0;
                textName[i]^=textMask[j];
            }
            obj.put(new String(textName, StandardCharsets.UTF_8), text);
            byte[] positionName={};
            byte[] positionMask={89, -95};
            for (int i=0, j=0; i<positionName.length; i++, j++) {
                if (j>=positionMask.length) j=0;
                positionName[i]^=positionMask[j];
            }
            obj.put(new String(positionName, StandardCharsets.UTF_8), position);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
}
