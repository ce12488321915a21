/*
 * Carries a notice that a user joined or left a room, built in one of three ways: from the current
 * user's profile when created locally, from received JSON bytes, or from a Parcel. The byte
 * constructor and encode use the same seven fields, and both handle the BaseContent common data
 * only after those fields. Charset names and the message tag are turned into text at run time by a
 * repeating-key XOR loop. encode and the byte constructor are meant to be inverses, and a change
 * to one needs the same change in the other.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import com.app.immsg.msg.base.BaseContent;
import app.session.UserManager;
import app.session.UserProfile;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractEntryMsgContent extends BaseContent {

    /**
     * Values of msgType: the boolean constructors store 0 when isEnterRoom is true and 1
     * otherwise.
     */
    public static final int InteractEntryMsgTypeJoin = 0;
    public static final int InteractEntryMsgTypeLeave = 1;

    public static final String MESSAGE_TAG;

    // the tag is stored XOR-encoded and decoded once on class load
    static {
        byte[] tagBytes = {};
        byte[] tagKey = {43, 22};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        // Each byte is XORed with the key byte at k, and k wraps to 0 at the key's length. With a
        // two-byte key, bytes 0, 2 and 4 use key[0], and bytes 1, 3 and 5 use key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(tagBytes, charset);
    }

    private int msgType;

    private String uid;

    private String nickName;

    private String faceUrl;

    /**
     * Stays 0 when the one-argument constructor is used or the JSON key is absent, and can be
     * changed later through setContribution.
     */
    private long contribution;

    private int verify_type;

    private long currentExp;

    public long getCurrentExp() {
        return currentExp;
    }

    /**
     * Shorthand for a notice with no contribution value.
     */
    public InteractEntryMsgContent(boolean isEnterRoom) {
        this(isEnterRoom, 0);
    }

    /**
     * Needs getCurrentUser() to return a profile, because a null one throws NullPointerException
     * at the first field read. Every field is copied from that profile except contribution, and
     * the name tail light goes into the inherited commonData so that it travels with the common
     * data.
     */
    public InteractEntryMsgContent(boolean isEnterRoom, long contribution) {
        UserProfile userProfile = UserManager.instance.getCurrentUser();
        msgType = isEnterRoom ? InteractEntryMsgTypeJoin : InteractEntryMsgTypeLeave;
        uid = userProfile.userId;
        nickName = userProfile.nickname;
        faceUrl = userProfile.avatar;
        this.contribution = contribution;
        this.verify_type = userProfile.verifyType;
        this.currentExp = userProfile.experience;
        commonData.nameTailLightBean = userProfile.nameTailLight;
        setIsMine(true);
    }

    public InteractEntryMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // Builds the charset name for reading data with the same wrapping XOR loop. If that
            // name is unsupported, the exception is swallowed and jsonStr stays null.
            byte[] charsetBytes = {};
            byte[] charsetKey = {60, 93};
            int length = charsetBytes.length;
            int keyLength = charsetKey.length;
            int k = 0;
            int i = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(charsetBytes, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {

        }

        try {
            // optInt and optLong give 0 for a missing key, and the optString calls give "". A
            // JSONException from malformed text is caught, so any field not yet assigned keeps its
            // Java default of 0 or null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            XorCodec codec = ChatUtils.codec;
            msgType = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{75, -31}));
            uid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            // The first argument to codec.decode is filled in byte by byte, and the decoded result
            // is used as the JSON key.
            byte[] nickNameKey = new byte[8];
            nickNameKey[0] = 13;
            nickNameKey[1] = 10;
            nickNameKey[2] = 0;
            nickNameKey[3] = 8;
            nickNameKey[4] = 45;
            nickNameKey[5] = 2;
            nickNameKey[6] = 14;
            nickNameKey[7] = 6;
            nickName = jsonObject.optString(codec.decode(nickNameKey, new byte[]{}), "");
            faceUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            contribution = jsonObject.optLong(codec.decode(new byte[]{}, new byte[]{}));
            verify_type = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            byte[] currentExpKey = new byte[10];
            currentExpKey[0] = 99;
            currentExpKey[1] = 22;
            currentExpKey[2] = 114;
            currentExpKey[3] = 17;
            currentExpKey[4] = 101;
            currentExpKey[5] = 13;
            currentExpKey[6] = 116;
            currentExpKey[7] = 38;
            currentExpKey[8] = 120;
            currentExpKey[9] = 19;
            currentExp = jsonObject.optLong(codec.decode(currentExpKey, new byte[]{}));

            // Reads the common data from the same object after the class's own fields, as encode
            // writes it.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] messageBytes = {};
            byte[] messageKey = {115, 104};
            int length = messageBytes.length;
            int keyLength = messageKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageBytes, charset);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Writes the seven fields and then the common data. If put throws, the exception is caught
        // and the JSON built so far is still serialized.
        JSONObject jsonObject = new JSONObject();
        try {
            XorCodec codec = ChatUtils.codec;
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{53, 18}), msgType);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), uid);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), nickName);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), faceUrl);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), contribution);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), verify_type);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), currentExp);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            byte[] messageBytes = {};
            byte[] messageKey = {-82, -30};
            int length = messageBytes.length;
            int keyLength = messageKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageBytes, charset);
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            byte[] charsetBytes = {};
            byte[] charsetKey = {118, 15};
            int length = charsetBytes.length;
            int keyLength = charsetKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Converts the JSON text to bytes using the charset name built at run time. If that
            // charset is unsupported, the method falls through and returns null, so callers must
            // handle null.
            return json.getBytes(new String(charsetBytes, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads in a fixed order (msgType, uid, nickName, faceUrl, contribution, verify_type,
     * currentExp, then common data). The parcel must have been written in exactly this order, or
     * every later value shifts.
     */
    public InteractEntryMsgContent(Parcel parcel) {
        msgType = ParcelUtils.readIntFromParcel(parcel);
        uid = ParcelUtils.readFromParcel(parcel);
        nickName = ParcelUtils.readFromParcel(parcel);
        faceUrl = ParcelUtils.readFromParcel(parcel);
        contribution = ParcelUtils.readLongFromParcel(parcel);
        verify_type = ParcelUtils.readIntFromParcel(parcel);
        currentExp = ParcelUtils.readLongFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }

    public int getVerifyType() {
        return verify_type;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getContribution() {
        return contribution;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    /**
     * Measure the possibility to send the message.
     *
     * @param messageType the measured MessageType
     * @return the probability to send message
     */
    @Override
    public double probabilityOfSend(int messageType) {
        // Gives 1 whatever messageType is passed.
        return 1;
    }

    /**
     * Measure the possibility to show the message.
     *
     * @param messageType the measured MessageType
     * @return the probability to show message
     */
    @Override
    public double probabilityOfShow(int messageType) {
        // Gives 1 whatever messageType is passed.
        return 1;
    }
}
