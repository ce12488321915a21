/*
 * Holds a uid, a target toUid, an accept flag and a rejectres code, and the String constructor
 * fills them from JSON. Keys come from Strings.tableI.decode. getCMMessageTag returns the tag
 * decoded once in the static block with a repeating two-byte XOR key.
 */
package com.app.immsg.msg;

import app.crypto.Strings;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexAcceptContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] data = {};
        byte[] key = {62, 112};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    private String uid;
    /**
     * This starts as an empty string for the no-arg constructor, and the JSON constructor
     * overwrites it with optString, which also yields an empty string when the key is missing.
     */
    private String toUid = "";


    private int accept;


    private int rejectres;


    public RendaBexAcceptContent() {
    }

    public int getRejectres() {
        return rejectres;
    }

    public void setRejectres(int rejectres) {
        this.rejectres = rejectres;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /**
     * Only the value 1 counts as accepted, so 0, 2 and -1 all return false.
     */
    public boolean getAccept() {
        return accept == 1;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return Strings.tableI.decode(new byte[]{}, new byte[]{}) + uid + '\'' +
                Strings.tableI.decode(new byte[]{}, new byte[]{}) + accept +
                Strings.tableI.decode(new byte[]{}, new byte[]{}) + rejectres +
                '}';
    }

    /**
     * optString and optInt fall back to an empty string and 0, so a payload without the accept key
     * reads as not accepted. On malformed JSON the fields keep their initial values: uid null,
     * toUid empty and both ints 0.
     */
    public RendaBexAcceptContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            uid = jsonObject.optString(Strings.tableI.decode(new byte[]{}, new byte[]{19, -74}));
            accept = jsonObject.optInt(Strings.tableI.decode(new byte[]{}, new byte[]{}));
            rejectres = jsonObject.optInt(Strings.tableI.decode(new byte[]{}, new byte[]{}));
            toUid = jsonObject.optString(Strings.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException ex) {
            byte[] messageData = {};
            byte[] key = {-126, -104};
            for (int i = 0, k = 0; i < messageData.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                messageData[i] ^= key[k];
            }
            new String(messageData, StandardCharsets.UTF_8);
            ex.getMessage();
        }
    }


    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
