/*
 * Group notification that carries group data, a url, one user record and a cuuid, decoded from
 * JSON bytes or restored from a Parcel. The byte-array constructor parses all four. buildJson adds
 * only the group and user objects to the base class's JSON, so url is not among the entries this
 * class writes. encode serialises whatever buildJson returns, getType is fixed, and
 * onReceiveGroupNotification defers entirely to the base class.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class KindomToLegionDalyToastMsgContent extends BaseNotificationMsgContent {
    public static final String MESSAGE_TAG;
    private String url;

    // XOR-decodes the obfuscated tag
    static {
        // Repeating-key XOR: byte i is XORed with key[i % key.length], with keyIndex reset to 0
        // when it reaches the key length. A two-byte key alternates key[0] and key[1] across the
        // data.
        int keyIndex = 0;
        byte[] data = new byte[0];
        byte[] key = new byte[]{-101, 96};
        int dataLength = data.length;
        int keyLength = key.length;
        int i;
        for(i = 0; i < dataLength; ++i) {
            if(keyIndex >= keyLength) {
                keyIndex = 0;
            }

            data[i] ^= key[keyIndex];
            ++keyIndex;
        }

        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public KindomToLegionDalyToastMsgContent(byte[] content) {
        super(content);
        String json = null;
        try {
            byte[] charsetName = new byte[0];
            byte[] key = new byte[]{74, -39};
            int nameLength = charsetName.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < nameLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                charsetName[i] ^= key[keyIndex];
                ++keyIndex;
            }

            // The charset name is decoded by the same loop. An unsupported name prints the
            // exception and leaves json null.
            json = new String(content, new String(charsetName, StandardCharsets.UTF_8));
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] fieldName = new byte[0];
            byte[] fieldKey = new byte[]{-17, 48};
            XorCodec codec = Logger2.codec;
            // optJSONObject yields null when the group key is absent, and that null is passed
            // straight to parseGroupJsonObj. The user object below, by contrast, is checked before
            // parsing.
            this.parseGroupJsonObj(jsonObject.optJSONObject(codec.decode(fieldName, fieldKey)));
            // optString gives an empty string for a missing key, so once this line runs url is
            // non-null. If an earlier step throws, url stays null.
            this.url = jsonObject.optString(codec.decode(new byte[0], new byte[0]));
            JSONObject user = jsonObject.optJSONObject(codec.decode(new byte[0], new byte[0]));
            if(user != null) {
                this.parseUserJsonObj(user, false);
            }

            // Read last, so a JSONException raised earlier skips the cuuid but keeps the fields
            // already set.
            super.getCUUIDFromJson(jsonObject);
        }
        catch(JSONException e) {
            byte[] message = new byte[0];
            byte[] key = new byte[]{121, -27};
            int messageLength = message.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < messageLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                message[i] ^= key[keyIndex];
                ++keyIndex;
            }

            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // These key names are decoded inline with the XOR loop rather than through the shared
        // codec. If either put throws, the method returns null.
        JSONObject json = super.buildJson();
        try {
            byte[] groupName = new byte[0];
            byte[] groupKey = new byte[]{-52, 68};
            int groupLength = groupName.length;
            int groupKeyLength = groupKey.length;
            int groupKeyIndex = 0;
            int i;
            for(i = 0; i < groupLength; ++i) {
                if(groupKeyIndex >= groupKeyLength) {
                    groupKeyIndex = 0;
                }

                groupName[i] ^= groupKey[groupKeyIndex];
                ++groupKeyIndex;
            }

            json.put(new String(groupName, StandardCharsets.UTF_8), this.buildGroupJsonObj());
            byte[] userName = new byte[0];
            byte[] userKey = new byte[]{-38, -97};
            int userLength = userName.length;
            int userKeyLength = userKey.length;
            int userKeyIndex = 0;
            int j;
            for(j = 0; j < userLength; ++j) {
                if(userKeyIndex >= userKeyLength) {
                    userKeyIndex = 0;
                }

                userName[j] ^= userKey[userKeyIndex];
                ++userKeyIndex;
            }

            json.put(new String(userName, StandardCharsets.UTF_8), this.buildUserJsonObj(false));
        }
        catch(JSONException e) {
            byte[] message = new byte[0];
            byte[] key = new byte[]{-3, 30};
            int messageLength = message.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < messageLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                message[i] ^= key[keyIndex];
                ++keyIndex;
            }

            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
            json = null;
        }

        return json;
    }

    @Override
    public byte[] encode() {
        // Returns null if buildJson failed or if the charset name is unsupported.
        JSONObject json = this.buildJson();
        if(json != null) {
            try {
                byte[] charsetName = new byte[0];
                byte[] key = new byte[]{-16, 61};
                int nameLength = charsetName.length;
                int keyLength = key.length;
                int keyIndex = 0;
                int i;
                for(i = 0; i < nameLength; ++i) {
                    if(keyIndex >= keyLength) {
                        keyIndex = 0;
                    }

                    charsetName[i] ^= key[keyIndex];
                    ++keyIndex;
                }

                return json.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
            }
            catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        return null;
    }

    @Override
    public String getMessageTag() {
        return KindomToLegionDalyToastMsgContent.MESSAGE_TAG;
    }

    @Override
    public int getType() {
        // Fixed type code that does not depend on any parsed field.
        return 111;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Adds no behaviour of its own; handling is left entirely to the base class.
        super.onReceiveGroupNotification(message);
    }

    public KindomToLegionDalyToastMsgContent(Parcel parcel) {
        super(parcel);
        // Only cuuid is read after the base class's fields. url is not read here, so it is null on
        // an object restored from a parcel. The cuuid read must match the position where it is
        // written.
        this._cuuid_ = ParcelUtils.readFromParcel(parcel);
    }
}
