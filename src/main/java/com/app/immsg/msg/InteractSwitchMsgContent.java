/*
 * Carries one on/off flag for an interactive feature as a chat message payload that converts to
 * and from JSON bytes and an Android Parcel. encode writes the flag under a key from a decoding
 * loop, adds the base class's shared fields, and turns the JSON text into bytes. The byte-array
 * constructor reverses those steps, and the Parcel constructor restores the same state from an
 * int. The static tag, computed once at class load, names the message type through getMessageTag,
 * and both probability methods report 1.0 for every input.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractSwitchMsgContent extends BaseContent {
    /**
     * Assigned once in the static initializer below, so every instance returns the same tag.
     */
    public static final String MESSAGE_TAG;
    /**
     * The class's only state of its own; the base class holds the common data that is serialized
     * alongside it.
     */
    private boolean interactFunctionOn;
    /**
     * Lets the Android framework rebuild instances through the Parcel constructor and allocate
     * typed arrays of the requested size.
     */
    public static final Parcelable.Creator<InteractSwitchMsgContent> CREATOR = new Parcelable.Creator<InteractSwitchMsgContent>() {
        @Override
        public InteractSwitchMsgContent createFromParcel(Parcel parcel) {
            return new InteractSwitchMsgContent(parcel);
        }

        @Override
        public InteractSwitchMsgContent[] newArray(int i) {
            return new InteractSwitchMsgContent[i];
        }
    };

    static {
        // XOR-decodes the message tag with a repeating key
        byte[] encoded = {};
        byte[] key = {-4, -61};
        int length = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        // XORs each byte in place with the key byte at the same position, wrapping keyPos to 0 at
        // the key's end. With a two-byte key, bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use
        // key[1].
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed bytes are read as UTF-8 to form the tag text.
        MESSAGE_TAG = new String(encoded, charset);
    }

    public InteractSwitchMsgContent(boolean interactFunctionOn) {
        this.interactFunctionOn = interactFunctionOn;
    }

    /**
     * Builds a JSON object, converts it to a string and returns its bytes in the charset named by
     * a decoded string. If that charset is unsupported, the stack trace is printed and null is
     * returned, so callers must handle a null payload.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            byte[] encoded = {};
            byte[] key = {-107, -94};
            int length = encoded.length;
            int keyLength = key.length;
            int keyPos = 0;
            int pos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The flag is stored as a JSON boolean, and the base class then appends its common
            // fields to the same object. If put throws, execution still reaches the serializing
            // step below with whatever the object holds.
            json.put(new String(encoded, charset), this.interactFunctionOn);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // the decoded log text is built but not used
            byte[] encoded = {};
            byte[] key = {88, -22};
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
        try {
            String text = json.toString();
            byte[] encoded = {};
            byte[] key = {77, 5};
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
            return text.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public boolean isSwitchOn() {
        return this.interactFunctionOn;
    }

    /**
     * Parses a payload shaped like encode's output: the bytes become text through a decoded
     * charset name, then the flag and the common data are read from JSON.
     */
    public InteractSwitchMsgContent(byte[] bytes) {
        String text = null;
        try {
            byte[] encoded = {};
            byte[] key = {42, 92};
            int length = encoded.length;
            int keyLength = key.length;
            int keyPos = 0;
            int pos = 0;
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
            // An unsupported charset is swallowed here, and text stays null going into the JSON
            // step.
            text = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(text);
            byte[] encoded = {};
            byte[] key = {5, 66};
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
            // optBoolean with a default of false means a missing or unparsable value leaves the
            // switch off instead of throwing.
            this.interactFunctionOn = json.optBoolean(new String(encoded, charset), false);
            // Common fields are read after the flag; a JSONException earlier in this block skips
            // this call and leaves them at their defaults.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-61, -105};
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

    public InteractSwitchMsgContent(Parcel parcel) {
        // The flag travels as an int, and any nonzero value means on. Parcel reads must follow the
        // order the values were written: the flag first, then the common data.
        this.interactFunctionOn = ParcelUtils.readIntFromParcel(parcel).intValue() != 0;
        readCommonDataFromParcel(parcel);
    }

    @Override
    public double probabilityOfShow(int i) {
        // Returns 1.0 whatever the argument; probabilityOfSend does the same.
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0d;
    }
}
