/*
 * Builds a LinkSet from a JSON object by reading its six string fields with optString, using
 * member names produced by CryptoTables.tableI.decode.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class LinkSet {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;

    /**
     * Returns null for a null argument; otherwise every field is a string, empty when its member
     * is missing.
     */
    public static LinkSet fromJson(JSONObject json) {
        if (json != null) {
            LinkSet serverLocation = new LinkSet();
            serverLocation.first = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            serverLocation.second = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            serverLocation.third = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            serverLocation.fourth = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            serverLocation.fourth = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            serverLocation.fifth = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            serverLocation.sixth = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            return serverLocation;
        }
        return null;
    }
}
