/*
 * Extends BonusMsgContentNew, passing each of its three constructors unchanged to the parent's
 * matching one, and overrides getMessageTag with its own tag. The tag is computed once in a static
 * block by XORing data with a repeating two-byte key, and this type reports it in place of the
 * parent's.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;

public class BonusMsgContentFinal extends BonusMsgContentNew {
    public static final String MESSAGE_TAG;

    static {
        // XOR the encoded tag bytes with a repeating key
        byte[] data = {};
        byte[] key = {123, 86};
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public BonusMsgContentFinal(
            String userId, String usernickname, String logoUrl, int gold,
            String bonusId, int permill, String coin_desc, int coin_type, String redpkt_url
    ) {
        super(userId, usernickname, logoUrl, gold, bonusId, permill, coin_desc, coin_type, redpkt_url);
    }

    public BonusMsgContentFinal(Parcel in) {
        super(in);
    }

    public BonusMsgContentFinal(byte[] data) {
        super(data);
    }
}
