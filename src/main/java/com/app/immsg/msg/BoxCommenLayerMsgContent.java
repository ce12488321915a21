/*
 * Holds one text value, msgContent, that travels under a single key in a JSON object. The String
 * constructor calls parse to fill msgContent from incoming JSON. send builds the same kind of
 * object and passes its text to sendMsgToChatRoom, which is inherited from AbsBaseMsgContent. The
 * tag is computed once, in the static initializer, using the same repeating-key XOR loop that
 * builds the JSON key names.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint({"ParcelCreator"})
public class BoxCommenLayerMsgContent extends AbsBaseMsgContent {
    static {
        byte[] bArr = {};
        byte[] bArr2 = {90, 80};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;

        // i walks the data and i2 walks the key, and i2 wraps to 0 at the key's end, so with this
        // two-byte key data bytes 0, 1, 2 and 3 use key bytes 0, 1, 0 and 1.
        while(i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }

            bArr[i] = (byte)(bArr[i] ^ bArr2[i2]);
            ++i;
            ++i2;
        }

        // Assigning the final field here, before its declaration, is legal Java because it is a
        // plain assignment by simple name, and it runs once at class initialization.
        CM_MESSAGE_TAG = new String(bArr, StandardCharsets.UTF_8);
    }

    public static final String CM_MESSAGE_TAG;
    public String msgContent;

    public BoxCommenLayerMsgContent(String str) {
        this.parse(str);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public void parse(String str) {
        try {
            JSONObject object = new JSONObject(str);
            byte[] keyBytes = {};
            byte[] key = {61, 69};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                keyBytes[i] ^= key[k];
            }
            // optString returns an empty string when the key is absent. A JSONException from
            // malformed input is caught, so msgContent keeps its previous value, which is null
            // when parse is called from the constructor.
            this.msgContent = object.optString(new String(keyBytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    public void send() {
        try {
            JSONObject json = new JSONObject();
            byte[] keyBytes = {};
            byte[] key = {-43, 55};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                keyBytes[i] ^= key[k];
            }
            json.put(new String(keyBytes, StandardCharsets.UTF_8), this.msgContent);
            this.sendMsgToChatRoom(json.toString());
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }
}
