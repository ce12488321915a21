/*
 * Parses a chat-room notice from JSON text. It reads a username first, then reads another field
 * whose value is itself JSON text and parses that into a second object. Key names come from
 * CryptoTables.decoder.decode, and the tag comes from the repeating-key XOR loop in the static
 * initializer. The no-argument constructor and the setters allow an instance to be built by hand.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.crypto.Strings;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链消息通知
 */
@Deprecated
@SuppressLint(value = {"ParcelCreator"})
public class TelneVelNotifyMsgContent extends AbsBaseMsgContent {
    static {
        byte[] bytes = {};
        byte[] bArr = {-19, -1};
        int length = bytes.length;
        int length2 = bArr.length;
        int i = 0;
        int i2 = 0;
        // Each data byte is XORed with bArr[i2], and i2 wraps to 0 at the key length, so the
        // two-byte key repeats across the data.
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ bArr[i2]);
            i++;
            i2++;
        }
        CM_MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public static final String CM_MESSAGE_TAG;


    private TelneVelNotifyMsgContent.DisplayRulesItem displayRulesItem;
    private String username;

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public TelneVelNotifyMsgContent(String json) {

        try {
            JSONObject jSONObject = new JSONObject(json);
            Strings decoder = CryptoTables.decoder;
            this.username = jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{7, 23}));
            // The nested value arrives as a string, so it is parsed a second time. If that text is
            // not valid JSON, the JSONException is caught: username, read first, stays set, and
            // displayRulesItem stays null.
            JSONObject jSONObject2 = new JSONObject(jSONObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            this.displayRulesItem = new TelneVelNotifyMsgContent.DisplayRulesItem();
            // The display rule values are read but not kept.
            jSONObject2.optString(decoder.decode(new byte[]{}, new byte[]{}));
            jSONObject2.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TelneVelNotifyMsgContent() {

    }

    public TelneVelNotifyMsgContent.DisplayRulesItem getDisplayRulesItem() {
        return this.displayRulesItem;
    }

    public void setDisplayRulesItem(TelneVelNotifyMsgContent.DisplayRulesItem displayRulesItem2) {
        this.displayRulesItem = displayRulesItem2;
    }

    public void setUsername(String username2) {

        this.username = username2;
    }

    public String getUserName() {
        return this.username;
    }

    // Has no fields, so an instance returned by getDisplayRulesItem carries no rule values.
    public static class DisplayRulesItem {}
}
