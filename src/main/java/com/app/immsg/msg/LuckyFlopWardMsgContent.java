/*
 * Reads three strings from a JSON string: rName, rGiftName and rGiftIcon, each exposed by a
 * getter. Their key names come from CryptoTables.codec.decode, and optString gives "" for an
 * absent key. getCMMessageTag returns a tag decoded once per class by the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class LuckyFlopWardMsgContent extends AbsBaseMsgContent {
    private String rName;
    private String rGiftName;

    public String getrGiftIcon() {
        return rGiftIcon;
    }

    private String rGiftIcon;

    /**
     * Invalid JSON is caught and printed, leaving all three fields null, which is the same state
     * the no-argument constructor produces.
     */
    public LuckyFlopWardMsgContent(String content) {
        super();
        try {
            JSONObject object = new JSONObject(content);
            XorCodec codec = CryptoTables.codec;
            rName = object.optString(codec.decode(new byte[]{}, new byte[]{122, -99}));
            rGiftName = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            rGiftIcon = object.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final String CM_MESSAGE_TAG;

    // XOR-decode the tag bytes with the repeating key
    static {
        // Uses the same repeating-key XOR as the tag blocks in the other message classes: keyPos
        // returns to 0 once it reaches key.length.
        byte[] data = {};
        byte[] key = {111, -128};
        int keyPos = 0;
        for (int pos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public LuckyFlopWardMsgContent() {
        super();
    }

    public String getrName() {
        return rName;
    }

    public String getrGiftName() {
        return rGiftName;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
