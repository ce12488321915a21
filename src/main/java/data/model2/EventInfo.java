/*
 * Parses one event record from a JSON string into public string fields. URLs are built from a
 * static base that joins the API url from UrlHelper with a suffix decoded at class load. The two
 * timestamp fields are each split on a space into a time part and a date part. Any parse failure
 * makes parse return null instead of a partial object.
 */
package data.model2;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.cos.net.CosClient;
import app.widget.UrlHelper;

public class EventInfo {
    public static final String BASE_URL;
    public static final String ASSET_URL;
    /**
     * Starts at -1 and is not set by parse, so callers must assign it themselves.
     */
    public int index = -1;
    public String name;
    public String url;
    public String startDate;
    public String endDate;
    public String startTime;
    public String endTime;
    public String source;
    public String summary;
    public String category;
    public String cover;
    public String author;
    public String remark;
    public String status;

    static {
        // Each constant is the API url followed by a suffix decoded by XOR against a two-byte key.
        StringBuilder builder = new StringBuilder().append(UrlHelper.getApiUrl());
        byte[] encoded = {};
        byte[] key = {32, -70};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // Byte i is XORed with key[i % keyLength]: the key index wraps to 0 once it reaches the
        // key length, so the key repeats across the data.
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        BASE_URL = builder.append(new String(encoded, StandardCharsets.UTF_8)).toString();
        // Same decoding as above, but with its own bytes and key, producing the second url
        // constant.
        StringBuilder assetBuilder = new StringBuilder().append(UrlHelper.getApiUrl());
        byte[] assetEncoded = {};
        byte[] assetKey = {-79, 76};
        int assetLength = assetEncoded.length;
        int assetKeyLength = assetKey.length;
        int j = 0;
        int assetKeyIndex = 0;
        while (j < assetLength) {
            if (assetKeyIndex >= assetKeyLength) {
                assetKeyIndex = 0;
            }
            assetEncoded[j] ^= assetKey[assetKeyIndex];
            j++;
            assetKeyIndex++;
        }
        ASSET_URL = assetBuilder.append(new String(assetEncoded, StandardCharsets.UTF_8)).toString();
    }

    /**
     * Callers must check for null, which is returned when the string is not valid JSON or any step
     * below throws.
     */
    public static EventInfo parse(String string) {
        EventInfo eventInfo = new EventInfo();
        try {
            JSONObject json = new JSONObject(string);
            eventInfo.name = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{120, 98}));
            // The url is BASE_URL, then the JSON value, then a decoded trailing piece,
            // concatenated in that order.
            eventInfo.url = BASE_URL + json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) + CosClient.decoderJ.decode(new byte[]{}, new byte[]{});
            String sTime = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            String eTime = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            // The first space-separated token is stored as startTime after a decoded substring
            // replacement. For example "X Y" gives "X" with that replacement applied.
            eventInfo.startTime = sTime.split(" ")[0].replace(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            // The second token goes to startDate, so "X Y" gives "Y". A value without a space
            // throws ArrayIndexOutOfBoundsException here, and the catch turns that into a null
            // result.
            eventInfo.startDate = sTime.split(" ")[1];
            eventInfo.endTime = eTime.split(" ")[0].replace(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            eventInfo.endDate = eTime.split(" ")[1];
            eventInfo.source = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            eventInfo.author = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            eventInfo.summary = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            eventInfo.category = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            eventInfo.cover = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            eventInfo.status = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            return eventInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only through the catch, so a failed parse never leaks a half-filled EventInfo.
        return null;
    }
}
