/*
 * Carries the result of an invitation to join a group. It turns a JSON payload into group data,
 * two user records, an opinion code and a cuuid, and buildJson and encode turn the same state back
 * into JSON bytes for sending. The byte-array constructor and buildJson/encode are the two
 * directions of one wire format, so a key added to one side needs the matching change on the
 * other. A Parcel constructor restores opinion and cuuid after the base class's fields. isApproved
 * reads opinion to choose the notification type, and isInviter and isMyself compare stored ids
 * with the session token from UserManager.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import app.session.UserManager;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class InviteJoinGroupResultMsgContent extends BaseNotificationMsgContent {
    /**
     * Set once in the static block below and returned by getMessageTag for every instance.
     */
    public static final String MESSAGE_TAG;

    // XOR-decodes the obfuscated tag
    static {
        int keyIndex = 0;
        byte[] data = new byte[0];
        byte[] key = new byte[]{22, -127};
        int dataLength = data.length;
        int keyLength = key.length;
        int i;
        // Repeating-key XOR: byte i is XORed with key[i % key.length]. With a two-byte key, bytes
        // 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1]. keyIndex wraps back to 0 when it
        // reaches the key length instead of using a modulo.
        for(i = 0; i < dataLength; ++i) {
            if(keyIndex >= keyLength) {
                keyIndex = 0;
            }

            data[i] ^= key[keyIndex];
            ++keyIndex;
        }

        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * A value of 1 means approved. Any other value, including the 0 that optInt yields when the
     * key is absent, counts as not approved.
     */
    public int opinion;

    public InviteJoinGroupResultMsgContent(byte[] content) {
        super(content);
        // Stays null if building the string from the bytes throws.
        String json = null;
        try {
            byte[] charsetName = new byte[0];
            byte[] key = new byte[]{-21, -10};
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

            // The charset name is built with the same XOR loop. An unsupported name throws
            // UnsupportedEncodingException, which is printed and leaves json null.
            json = new String(content, new String(charsetName, StandardCharsets.UTF_8));
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] fieldName = new byte[0];
            byte[] fieldKey = new byte[]{-96, 59};
            XorCodec codec = Logger2.codec;
            // optJSONObject returns null when the key is missing or is not an object, so each
            // nested parse below runs only when its object is present.
            JSONObject child = jsonObject.optJSONObject(codec.decode(fieldName, fieldKey));
            if(child != null) {
                this.parseGroupJsonObj(child);
            }

            child = jsonObject.optJSONObject(codec.decode(new byte[0], new byte[0]));
            if(child != null) {
                // The flag selects which of the two user slots is filled. false here and true
                // below pair with the flags that buildJson passes to buildUserJsonObj.
                this.parseUserJsonObj(child, false);
            }

            child = jsonObject.optJSONObject(codec.decode(new byte[0], new byte[0]));
            if(child != null) {
                this.parseUserJsonObj(child, true);
            }

            // The opinion value decides isApproved and therefore getType.
            this.opinion = jsonObject.optInt(codec.decode(new byte[0], new byte[0]));
            // Read last, so any JSONException raised earlier skips it while keeping the fields
            // already parsed.
            super.getCUUIDFromJson(jsonObject);
        }
        catch(JSONException e) {
            byte[] message = new byte[0];
            byte[] key = new byte[]{55, -111};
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
        // Extends the base class's JSON with the group, both users, opinion and cuuid. If any put
        // throws, the method returns null instead of a partial object.
        JSONObject json = super.buildJson();
        try {
            byte[] fieldName = new byte[0];
            byte[] fieldKey = new byte[]{34, -93};
            XorCodec codec = Logger2.codec;
            json.put(codec.decode(fieldName, fieldKey), this.buildGroupJsonObj());
            json.put(codec.decode(new byte[0], new byte[0]), this.buildUserJsonObj(false));
            json.put(codec.decode(new byte[0], new byte[0]), this.buildUserJsonObj(true));
            json.put(codec.decode(new byte[0], new byte[0]), this.opinion);
            json.put(codec.decode(new byte[0], new byte[0]), this._cuuid_);
        }
        catch(JSONException e) {
            byte[] message = new byte[0];
            byte[] key = new byte[]{63, -16};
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
        // Returns null when buildJson fails or when the charset name is unsupported. Callers get
        // either the complete encoded bytes or null.
        JSONObject json = this.buildJson();
        if(json != null) {
            try {
                byte[] charsetName = new byte[0];
                byte[] key = new byte[]{-124, 32};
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
        return InviteJoinGroupResultMsgContent.MESSAGE_TAG;
    }

    @Override
    public int getType() {
        // Example: opinion 1 gives type 7, while opinion 0 or 2 gives type 8.
        if(this.isApproved()) {
            return 7;
        }

        return 8;
    }

    public boolean isApproved() {
        if(this.opinion == 1) {
            return true;
        }

        return false;
    }

    public boolean isInviter() {
        // TextUtils.equals also returns true when both values are null, so a null operateUid
        // matches a null token.
        return TextUtils.equals(this.operateUid, UserManager.instance.getToken());
    }

    public boolean isMyself() {
        // Uses the same comparison as isInviter, but against uid.
        return TextUtils.equals(this.uid, UserManager.instance.getToken());
    }

    public InviteJoinGroupResultMsgContent(Parcel parcel) {
        super(parcel);
        // Reads opinion and then cuuid after the base class has consumed its own fields. This
        // order must match the order in which they are written into the parcel.
        this.opinion = ParcelUtils.readIntFromParcel(parcel);
        this._cuuid_ = ParcelUtils.readFromParcel(parcel);
    }
}
