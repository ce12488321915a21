/*
 * Carries one system letter message and converts it three ways: to and from JSON bytes for the
 * messaging layer (encode and the byte[] constructor), to and from an Android Parcel
 * (writeToParcel and the Parcel constructor), and to a JSON string (getJsonString). Every JSON key
 * is built at run time through Logger2.cipher, so a field survives a round trip only while the
 * reader and the writer produce the same key for it. The Parcel writer and reader walk the fields
 * in one fixed order that both must keep. shouldShowDialog filters a message by its apps list
 * against CommonsSDK.i().
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.StringCipher;
import app.ads.query.Logger2;
import app.connection.FileLogger;

/**
 * Inherits _cuuid_ and getCUUIDFromJson from BaseContent, which are carried alongside the fields
 * declared here.
 */
public class LetterSysMsgContent extends BaseContent implements Parcelable {

    /**
     * Returned by getMessageTag and computed once, when the class loads.
     */
    public static final String MESSAGE_TAG = Logger2.decryptString(new byte[]{}, new byte[]{});
    private static final String TAG = Logger2.decryptString(new byte[]{}, new byte[]{});

    public String sid;
    public String time;
    public int type;

    public String content;
    public String extra;
    public int offon;
    /**
     * Starts at 2 in every constructor except the Parcel one, which overwrites it; status travels
     * only through the Parcel, never through JSON.
     */
    public int status = 2;
    public String extra1;
    public int version;
    public int miniversion;
    public String show_window;
    public long expire;
    public String cmsid;

    /**
     * Defaults to empty so that a message with no apps value makes shouldShowDialog return true.
     */
    public String apps = "";

    public final static int TYPE_SYSTEM_VERIFY = 4;
    public final static int TYPE_SYSTEM_GRADE_UPDATE = 3;

    public final static int NOTIFI_OPENED = 1;

    public final static String ACCOUNT_SYSTEM_ID = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_LIVEME_ID = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_SHOPME_ID = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_EVENTME_ID = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_AGENCY_ID = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_VIP_ID = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_COIN_GAMES = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_CHAT_BOT = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_CHAT_POC = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_CHAT_ANGEL = Logger2.decryptString(new byte[]{}, new byte[]{});
    public final static String ACCOUNT_LIVE_ME_VIP = Logger2.decryptString(new byte[]{}, new byte[]{});

    /**
     * Arrays.asList with no arguments gives an empty fixed-size list, so add or remove on it
     * throws UnsupportedOperationException.
     */
    public static final List<String> SYSTEM_IDS = Arrays.asList();

    public static final int COMMON_TYPE_TEXT = 1;
    public static final int COMMON_TYPE_URL = 2;
    public static final int COMMON_TYPE_IMAGE = 5;

    public static final int TYPE_SYSTEM_RECT_IMAGE_AND_TEXT  = 6;
 
    public static final int TYPE_SYSTEM_ROUND_IMAGE_AND_TEXT  = 7;//背景半透明显示右边图片文字

    public static final int TYPE_SHOPME_DELETE  = 8;//ShopMe内容删除

    public static final int TYPE_SHORT_GIFT_TOP3 = 9;//短视频礼物排名类型

    public static final int TYPE_BAG_EXPIRED = 14;//背包礼物过期

    public static final int TYPE_FAMILY_ACT_START = 10;//家族pk和家族篮球赛开始
    public static final int TYPE_FAMILY_ACT_END = 11;//家族pk和家族篮球赛结束
    public static final int TYPE_GUILD_NOTIFICATION = 12; //家族公会系统消息


    public static final int TYPE_IMA_FULL_TEXT = 13;// 文字跑马灯消息

    public static final int TYPE_IMAGE_TEXT = 15;//图文消息

    public static final int TYPE_SYS_ME_PLUS_SUBSCRIBE_MSG = 16; //meplus订阅频道提示消息


    /**
     * Android looks up a public static CREATOR field to rebuild Parcelable objects, and each
     * created object comes from the Parcel constructor below.
     */
    public final static Creator<LetterSysMsgContent> CREATOR = new Creator() {
        @Override
        public LetterSysMsgContent createFromParcel(Parcel parcel) {
            return new LetterSysMsgContent(parcel);
        }

        @Override
        public LetterSysMsgContent[] newArray(int size) {
            return new LetterSysMsgContent[size];
        }
    };

    /**
     * Returns true when apps is empty, or when one of its separated entries equals CommonsSDK.i(),
     * and false otherwise.
     */
    public boolean shouldShowDialog() {
        if (TextUtils.isEmpty(apps)) {
            return true;
        }
        // XOR-decode the separator
        byte[] separator = {-11};
        byte[] separatorKey = {-39, 68};
        // k wraps to 0 once it reaches the key length, so the key repeats over the data; with a
        // 2-byte key and 3 data bytes, the indices 0, 1, 2 use key bytes 0, 1, 0.
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty strings.
        String[] list = apps.split(new String(separator, StandardCharsets.UTF_8));
        // split never returns null, but an apps value made only of separators splits to an empty
        // array, which is treated like an empty apps value.
        if (list == null || list.length <= 0) {
            return true;
        }
        for (int i = 0; i < list.length; i++) {
            // TextUtils.equals accepts null on either side, so a null entry or a null result from
            // CommonsSDK.i() does not throw.
            if (TextUtils.equals(list[i], CommonsSDK.i())) {
                return true;
            }
        }
        return false;
    }

    public LetterSysMsgContent() {
    }

    public LetterSysMsgContent(String sid, int offon, String time, int type, String content, String extra, String extra1, int version, int miniversion) {
        this.sid = sid;
        this.offon = offon;
        this.time = time;
        this.type = type;
        this.content = content;
        this.extra = extra;
        this.extra1 = extra1;
        this.version = version;
        this.miniversion = miniversion;
    }

    /**
     * Decodes the byte table into a charset name with the same repeating-key XOR, turns the bytes
     * into text and fills the fields from the parsed JSON object.
     */
    public LetterSysMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // XOR-decode the charset name
            byte[] charsetName = {};
            byte[] charsetKey = {59, -58};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // The opt reads below return defaults for missing keys instead of throwing: optString
            // gives an empty string and optInt gives 0, unless a default is passed.
            JSONObject jsonObj = new JSONObject(jsonStr);
            StringCipher cipher = Logger2.cipher;
            sid = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{-21, -110}));
            time = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}));
            type = jsonObj.optInt(cipher.decrypt(new byte[]{}, new byte[]{}));
            content = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}));
            extra = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}));
            offon = jsonObj.optInt(cipher.decrypt(new byte[]{}, new byte[]{}));
            // extra1, show_window and apps fall back to an empty string when absent.
            extra1 = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}), "");
            show_window = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}), "");
            apps = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}), "");
            // version and miniversion fall back to 1 when absent, unlike type and offon, which
            // fall back to 0.
            version = jsonObj.optInt(cipher.decrypt(new byte[]{}, new byte[]{}), 1);
            miniversion = jsonObj.optInt(cipher.decrypt(new byte[]{}, new byte[]{}), 1);
            // Gives the parsed object to BaseContent; encode and getJsonString write _cuuid_ back
            // under their own key.
            super.getCUUIDFromJson(jsonObj);
            // A missing expire reads as 0.
            expire = jsonObj.optLong(cipher.decrypt(new byte[]{}, new byte[]{}), 0);
            cmsid = jsonObj.optString(cipher.decrypt(new byte[]{}, new byte[]{}), "");
        } catch (JSONException e) {
            byte[] message = {};
            byte[] messageKey = {59, -8};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    /**
     * Writes twelve fields to JSON and returns them as bytes; show_window, apps and status are not
     * among them, so a message rebuilt from these bytes gets their defaults ("", "", 2).
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            StringCipher cipher = Logger2.cipher;
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{24, -123}), sid);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), time);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), type);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), content);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), extra);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), offon);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), extra1);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), version);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), miniversion);
            // String concatenation turns _cuuid_ into text, so a null value is written as the
            // four-character string "null".
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), _cuuid_ + "");
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), expire);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), cmsid);
        } catch (JSONException e) {
            byte[] message = {};
            byte[] messageKey = {17, -36};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String jsonStr = jsonObj.toString();
            // XOR-decode the charset name
            byte[] charsetName = {};
            byte[] charsetKey = {-1, 14};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            // The byte[] constructor decodes with its own charset table, so a round trip works
            // only if both tables yield the same charset; an unsupported name makes encode return
            // null.
            return jsonStr.getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor read for read; it includes status and
        // show_window but not apps, so apps returns as an empty string.
        ParcelUtils.writeToParcel(dest, sid);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, offon);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, extra1);
        ParcelUtils.writeToParcel(dest, version);
        ParcelUtils.writeToParcel(dest, miniversion);
        ParcelUtils.writeToParcel(dest, show_window);
        ParcelUtils.writeToParcel(dest, _cuuid_);
        ParcelUtils.writeToParcel(dest, expire);
        ParcelUtils.writeToParcel(dest, cmsid);

    }


    /**
     * Reads in exactly the order writeToParcel wrote; swapping two reads of the same kind, such as
     * type and offon, would silently exchange their values.
     */
    public LetterSysMsgContent(Parcel in) {
        sid = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        offon = ParcelUtils.readIntFromParcel(in);
        status = ParcelUtils.readIntFromParcel(in);
        extra1 = ParcelUtils.readFromParcel(in);
        version = ParcelUtils.readIntFromParcel(in);
        miniversion = ParcelUtils.readIntFromParcel(in);
        show_window = ParcelUtils.readFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
        expire = ParcelUtils.readLongFromParcel(in);
        cmsid = ParcelUtils.readFromParcel(in);
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Returns 1 for every currentCount.
     */
    @Override
    public double probabilityOfShow(int currentCount) {
        return 1;
    }

    /**
     * Also returns 1 for every currentCount.
     */
    @Override
    public double probabilityOfSend(int currentCount) {
        return 1;
    }

    /**
     * Builds the same JSON as encode plus show_window and returns it as a String; on a
     * JSONException it logs through FileLogger under TAG and returns an empty string.
     */
    public String getJsonString() {
        JSONObject jsonObj = new JSONObject();
        String jsonStr = "";
        try {
            StringCipher cipher = Logger2.cipher;
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{-87, 95}), sid);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), time);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), type);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), content);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), extra);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), offon);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), extra1);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), version);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), miniversion);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), show_window);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), _cuuid_ + "");
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), expire);
            jsonObj.put(cipher.decrypt(new byte[]{}, new byte[]{}), cmsid);
            // The string is taken inside the try, so a failure on any put leaves jsonStr empty
            // rather than returning partial JSON.
            jsonStr = jsonObj.toString();
        } catch (JSONException e) {
            byte[] message = {};
            byte[] messageKey = {-47, 27};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            FileLogger.logEvent(TAG, new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(e).toString());
        }
        return jsonStr;
    }
}
