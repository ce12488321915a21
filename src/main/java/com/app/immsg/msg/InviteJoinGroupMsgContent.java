/*
 * Builds and parses a join-group invitation notification payload on top of
 * BaseNotificationMsgContent. buildJson extends the parent's JSON with a group object, two user
 * objects told apart by a boolean flag, and the cuuid as text, and encode turns that object into
 * bytes. The byte-array constructor lets the parent parse the bytes first, then decodes them again
 * to fill the group data, the user data and the cuuid through the parent's helpers. The Parcel
 * constructor relies on the parent alone.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class InviteJoinGroupMsgContent extends BaseNotificationMsgContent {
    /**
     * Computed once at class load by the XOR loop below; getMessageTag returns it unchanged.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR-decodes the message tag with a repeating key
        byte[] encoded = {};
        byte[] key = {-7, 4};
        int length = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    @Override
    public JSONObject buildJson() {
        // Starts from the parent's JSON so its entries are kept, then adds this message's entries
        // under keys from the shared codec.
        JSONObject buildJson = super.buildJson();
        try {
            byte[] encoded = {};
            byte[] key = {-45, 61};
            XorCodec codec = Logger2.codec;
            buildJson.put(codec.decode(encoded, key), buildGroupJsonObj());
            // The two user entries differ only in the flag passed to buildUserJsonObj. The same
            // flags pick the matching parseUserJsonObj calls in the byte constructor.
            buildJson.put(codec.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(false));
            buildJson.put(codec.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(true));
            // Concatenating with an empty string stores the cuuid as JSON text whatever its
            // declared type.
            buildJson.put(codec.decode(new byte[]{}, new byte[]{}), "" + _cuuid_);
            return buildJson;
        } catch (JSONException e) {
            // the decoded log text is built but not used
            byte[] encoded = {};
            byte[] key = {57, -27};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
            // Returns null on a JSON failure, which encode turns into a null payload.
            return null;
        }
    }

    @Override
    public byte[] encode() {
        // When buildJson returns null, encode returns null without trying any conversion.
        JSONObject buildJson = buildJson();
        if (buildJson != null) {
            try {
                String text = buildJson.toString();
                byte[] encoded = {};
                byte[] key = {-115, -75};
                int length = encoded.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    encoded[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The bytes use the charset named by the decoded string; an unsupported name
                // prints the trace and yields null.
                return text.getBytes(new String(encoded, charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public int getType() {
        // A fixed type code reported for this message kind, independent of any field.
        return 6;
    }

    public InviteJoinGroupMsgContent(byte[] bytes) {
        // The parent constructor parses the same bytes first, so its state is set before this
        // constructor adds the group and user data.
        super(bytes);
        String text;
        try {
            byte[] encoded = {};
            byte[] key = {-120, -104};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            // An unsupported charset prints the stack trace and leaves text null for the JSON
            // step.
            text = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = null;
        }
        try {
            JSONObject json = new JSONObject(text);
            byte[] encoded = {};
            byte[] key = {116, -115};
            XorCodec codec = Logger2.codec;
            // Each nested object is optional: a missing or non-object entry is skipped instead of
            // failing the whole parse.
            JSONObject optJSONObject = json.optJSONObject(codec.decode(encoded, key));
            if (optJSONObject != null) {
                parseGroupJsonObj(optJSONObject);
            }
            JSONObject optJSONObject2 = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (optJSONObject2 != null) {
                parseUserJsonObj(optJSONObject2, false);
            }
            JSONObject optJSONObject3 = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (optJSONObject3 != null) {
                parseUserJsonObj(optJSONObject3, true);
            }
            // The cuuid is read through the parent after the nested objects; a JSONException
            // earlier in the block skips this step.
            super.getCUUIDFromJson(json);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-60, 97};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    public InviteJoinGroupMsgContent(Parcel parcel) {
        // All state comes from the parent's Parcel reading; this class declares no instance fields
        // of its own.
        super(parcel);
    }
}
