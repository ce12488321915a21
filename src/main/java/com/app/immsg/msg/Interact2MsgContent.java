/*
 * Carries a host/guest interaction message for a room: room, host and guest identifiers, the
 * guest's answer state, room type, a solution number, a preview flag, an identity number and a
 * speech-border string, plus the common data that BaseContent reads and writes. An instance is
 * built in one of three ways: from explicit values, from a JSON byte payload whose keys come from
 * Codecs.decoder, or from a Parcel read in a fixed order through ParcelUtils. encode() writes the
 * same fields into a JSONObject in the same order the byte constructor reads them, with the common
 * data placed between guestAgreed and roomType, and then turns the JSON into bytes. Both
 * probability hooks return 1.0 for any argument.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import app.core.Codecs;
import codec.StringDecoder;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message content whose state is set once by a constructor; only isPreviewing, identity and
 * speechBorder can change afterwards through setters.
 */
public class Interact2MsgContent extends BaseContent {

    /**
     * Returned by getMessageTag(); final, so the static block must assign it exactly once.
     */
    public static final String MESSAGE_TAG;
    public static final String PREVIEW_CLOSE;
    public static final String PREVIEW_OPEN;

    /**
     * Answer state read by the four predicates: -1 is a host invitation, 1 agreed, 0 refused, 2
     * host cancelled. Any other value makes all four return false. -1 is both the field default
     * and the JSON fallback, so a payload without this key reads as an invitation.
     */
    private int guestAgreed = -1;

    private int roomType = 0;

    /**
     * Held as a String, not a boolean. Every constructor first fills it from a one-byte XOR
     * result, and the JSON and Parcel paths then overwrite it.
     */
    private String isPreviewing;

    private String roomId;

    private String hostUserId;

    private String hostNickName;

    private String hostHeadURL;

    private String guestUserId;

    private int solutionId;

    private int identity;

    private String speechBorder;
    /**
     * Android rebuilds instances through the Parcel constructor, so that constructor's read order
     * is the contract for whatever writes the parcel.
     */
    public static final Parcelable.Creator<Interact2MsgContent> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new Interact2MsgContent(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new Interact2MsgContent[i];
        }
    };

    static {
        // Each constant is produced by Codecs.decoder.decode from a data array and a key array.
        byte[] data = {};
        StringDecoder decoder = Codecs.decoder;
        MESSAGE_TAG = decoder.decode(data, new byte[]{});
        PREVIEW_CLOSE = decoder.decode(new byte[]{}, new byte[]{});
        PREVIEW_OPEN = decoder.decode(new byte[]{}, new byte[]{});
    }

    public boolean isGuestAgreed() {
        return this.guestAgreed == 1;
    }

    public boolean isGuestRefused() {
        return this.guestAgreed == 0;
    }

    public boolean isHostCancelled() {
        return this.guestAgreed == 2;
    }

    public boolean isHostInvitation() {
        return this.guestAgreed == -1;
    }

    /**
     * Three steps: set the preview default, turn the bytes into text using a charset name built by
     * XOR, then parse that text as JSON and copy fields from it using opt-style getters that fall
     * back to defaults.
     */
    public Interact2MsgContent(byte[] bytes) {
        byte[] previewData = {-128};
        byte[] previewKey = {-80, 76};
        int previewLength = previewData.length;
        int previewKeyLength = previewKey.length;
        int previewIndex = 0;
        int previewKeyIndex = 0;
        // XOR the bytes with the repeating key
        while (previewIndex < previewLength) {
            if (previewKeyIndex >= previewKeyLength) {
                previewKeyIndex = 0;
            }
            previewData[previewIndex] ^= previewKey[previewKeyIndex];
            previewIndex++;
            previewKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.isPreviewing = new String(previewData, charset);
        String text = null;
        // If the charset name is rejected, the exception is swallowed and text stays null before
        // the JSON step.
        try {
            byte[] data = {};
            byte[] key = {99, 63};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset utf8 = StandardCharsets.UTF_8;
            String charsetName = new String(data, utf8);
            text = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(text);
            byte[] data = {};
            byte[] key = {-88, 83};
            StringDecoder decoder = Codecs.decoder;
            // Missing string keys yield "" rather than null, so getters on a decoded instance
            // return empty strings for absent fields.
            this.roomId = json.optString(decoder.decode(data, key), "");
            byte[] nextData = {22, 114, 13, 105, 43, 110, 27, 111, 55, 121};
            this.hostUserId = json.optString(decoder.decode(nextData, new byte[]{}), "");
            this.hostNickName = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.hostHeadURL = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.guestUserId = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            // The -1 fallback keeps an absent answer in the host-invitation state (see
            // isHostInvitation).
            this.guestAgreed = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
            // Common data is read at this exact point in the sequence; encode() calls
            // writeCommonDataToJson at the matching position.
            readCommonDataFromJson(json);
            this.roomType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            this.solutionId = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // When the key is absent, isPreviewing takes the decoded fallback, which replaces the
            // default set at the top of the constructor.
            this.isPreviewing = json.optString(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            // These calls use the org.json overloads without an explicit default, which give 0 for
            // a missing int and "" for a missing string.
            this.identity = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.speechBorder = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-123, -24};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset utf8 = StandardCharsets.UTF_8;
            new String(data, utf8);
            e.getMessage();
        }
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public double probabilityOfSend(int i) {
        return 1.0d;
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public double probabilityOfShow(int i) {
        return 1.0d;
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override // com.app.immsg.msg.base.BaseContent
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            byte[] data = {};
            byte[] key = {-122, -100};
            StringDecoder decoder = Codecs.decoder;
            // JSONObject.put replaces any existing value for a key. A null roomId or other null
            // String removes the key instead of storing null, and the byte constructor then reads
            // that key back as "".
            json.put(decoder.decode(data, key), this.roomId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.hostUserId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.hostNickName);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.hostHeadURL);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.guestUserId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.guestAgreed);
            // Writes the common data between guestAgreed and roomType, mirroring
            // readCommonDataFromJson in the byte constructor.
            writeCommonDataToJson(json);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.roomType);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.solutionId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.isPreviewing);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.identity);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.speechBorder);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-124, 99};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
        try {
            String text = json.toString();
            byte[] data = {};
            byte[] key = {28, 100};
            int dataLength = data.length;
            int keyLength = key.length;
            int dataIndex = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (dataIndex < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The charset name comes from the XOR loop above; if getBytes rejects it, the catch
            // below returns null instead of a byte array.
            return text.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads values strictly in sequence: five strings, the guestAgreed int, the common data, two
     * ints, the isPreviewing string, the identity int and the speechBorder string. Whatever writes
     * the parcel must use the same order and types, because a single mismatch shifts every later
     * read.
     */
    public Interact2MsgContent(Parcel parcel) {
        byte[] data = {-111};
        byte[] key = {-95, 80};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // XOR the bytes with the repeating key
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.isPreviewing = new String(data, charset);
        this.roomId = ParcelUtils.readFromParcel(parcel);
        this.hostUserId = ParcelUtils.readFromParcel(parcel);
        this.hostNickName = ParcelUtils.readFromParcel(parcel);
        this.hostHeadURL = ParcelUtils.readFromParcel(parcel);
        this.guestUserId = ParcelUtils.readFromParcel(parcel);
        this.guestAgreed = ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
        this.roomType = ParcelUtils.readIntFromParcel(parcel);
        this.solutionId = ParcelUtils.readIntFromParcel(parcel);
        this.isPreviewing = ParcelUtils.readFromParcel(parcel);
        this.identity = ParcelUtils.readIntFromParcel(parcel);
        this.speechBorder = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * The parameter order differs from the field order used by the JSON and Parcel paths, since
     * roomType and solutionId come second and third. identity is not a parameter, so it stays 0
     * until setIdentity is called.
     */
    public Interact2MsgContent(String roomId, int roomType, int solutionId, String hostUserId, String hostNickName,
            String hostHeadURL, String guestUserId, int guestAgreed, String speechBorder) {
        byte[] data = {-34};
        byte[] key = {-18, -93};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        // XOR the bytes with the repeating key
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.isPreviewing = new String(data, charset);
        this.roomId = roomId;
        this.hostUserId = hostUserId;
        this.hostNickName = hostNickName;
        this.hostHeadURL = hostHeadURL;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        this.roomType = roomType;
        this.solutionId = solutionId;
        this.speechBorder = speechBorder;
    }

    public int getIdentity() {
        return this.identity;
    }

    public String getSpeechBorder() {
        return this.speechBorder;
    }

    public String getGuestUserId() {
        return this.guestUserId;
    }

    public String getHostHeadURL() {
        return this.hostHeadURL;
    }

    public String getHostNickName() {
        return this.hostNickName;
    }

    public String getHostUserId() {
        return this.hostUserId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public int getSolutionId() {
        return this.solutionId;
    }

    /**
     * Returns the raw string. It is not parsed as a boolean anywhere in this class.
     */
    public String getisPreviewing() {
        return this.isPreviewing;
    }

    public void setSpeechBorder(String speechBorder) {
        this.speechBorder = speechBorder;
    }

    public void setisPreviewing(String isPreviewing) {
        this.isPreviewing = isPreviewing;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
