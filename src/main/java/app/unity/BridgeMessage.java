/*
 * Carries one call from the Unity side: a JSON payload, an optional tag, a message string and the
 * callback object used to answer it. toString joins the fields with decoded labels, wraps the
 * three strings in single quotes and closes with a brace.
 */
package app.unity;

import app.util4.BitFormatter;

public class BridgeMessage {
    public Object callback;
    public String json;
    public String message;
    public String tag;

    /**
     * Argument order is json, tag, message, callback. UnityMessenger passes a null tag for plain
     * messages and a real tag for requests.
     */
    public BridgeMessage(String str, String str2, String str3, Object obj) {
        this.json = str;
        this.tag = str2;
        this.message = str3;
        this.callback = obj;
    }

    public Object getCallback() {
        return this.callback;
    }

    public String getJson() {
        return this.json;
    }

    public String getMessage() {
        return this.message;
    }

    @Override // java.lang.Object
    public String toString() {
        return BitFormatter.cipherC.decode(new byte[]{}, new byte[]{}) + this.json + "'"
                + BitFormatter.cipherC.decode(new byte[]{}, new byte[]{}) + this.tag + "'"
                + BitFormatter.cipherC.decode(new byte[]{}, new byte[]{}) + this.message + "'"
                + BitFormatter.cipherC.decode(new byte[]{}, new byte[]{}) + this.callback + "}";
    }
}
