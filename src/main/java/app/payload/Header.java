/*
 * Reads a header JSON object into a Header, keeping only a title and a uid. Four further values
 * are read and their results dropped. A null input returns null.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class Header {
    public String title;
    public String uid;

    public static Header fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Header header = new Header();
        byte[] titleData = {};
        header.title = json.optString(CryptoTables.instance.decode(titleData, new byte[]{}));
        byte[] subData = {};
        json.optString(CryptoTables.instance.decode(subData, new byte[]{}));
        byte[] descData = {};
        json.optString(CryptoTables.instance.decode(descData, new byte[]{}));
        byte[] byData = {};
        header.uid = json.optString(CryptoTables.instance.decode(byData, new byte[]{}));
        byte[] createdData = {};
        // This read takes a long, unlike the string reads around it, but its value is likewise not
        // stored.
        json.optLong(CryptoTables.instance.decode(createdData, new byte[]{}));
        byte[] updatedData = {};
        json.optString(CryptoTables.instance.decode(updatedData, new byte[]{}));
        return header;
    }
}
