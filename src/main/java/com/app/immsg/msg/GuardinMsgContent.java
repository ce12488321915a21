/*
 * Message content holding nine values about a user (hostid, name, uid, avatar, sex) and about a
 * guard (minimum price, duration, diamond count, last contribution), plus the common data that
 * BaseContent handles. It can be built directly from all nine values, restored from a Parcel, or
 * decoded from JSON bytes, and encode writes the same values back as JSON bytes. JSON keys come
 * from ChatUtils.xorCodec in both directions, and the nine fields are read and written in the same
 * order in every path, always followed by the common data.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

public class GuardinMsgContent extends BaseContent {

    /**
     * Computed once when the class loads; getMessageTag returns it.
     */
    public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{-29, 80});

    /**
     * None of the fields has a default, so strings stay null and numbers stay 0 until a
     * constructor or setter assigns them.
     */
    private String hostid;//卫冕用户id
    private String name;//卫冕用户昵称
    private String uid;//卫冕用户号
    private String avatar;//卫冕用户头像
    private String sex;//卫冕用户性别
    private int guardMinPrice;//守护最低价格
    /**
     * A long, unlike the other numeric fields, so the Parcel path uses readLongFromParcel and the
     * JSON path uses getLong for it.
     */
    private long guardDuration;//守护时长
    private int anchorDiamond;//主持人的钻石数量
    private int lastContribute;//最后一次贡献

    /**
     * Every value goes through its setter without checks, so null strings and negative numbers are
     * accepted as given.
     */
    public GuardinMsgContent(String hostid, String name, String uid, String avatar, String sex, int guardMinPrice,
                             long guardDuration, int anchorDiamond, int lastContribute) {
        setHostid(hostid);
        setName(name);
        setUid(uid);
        setAvatar(avatar);
        setSex(sex);
        setGuardMinPrice(guardMinPrice);
        setGuardDuration(guardDuration);
        setAnchorDiamond(anchorDiamond);
        setLastContribute(lastContribute);
    }

    /**
     * Each read consumes the next parcel value, so this order of five strings, then int, long,
     * int, int, then common data must match how the parcel was filled.
     */
    public GuardinMsgContent(Parcel in) {
        this.setHostid(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setUid(ParcelUtils.readFromParcel(in));
        this.setAvatar(ParcelUtils.readFromParcel(in));
        this.setSex(ParcelUtils.readFromParcel(in));
        this.setGuardMinPrice(ParcelUtils.readIntFromParcel(in));
        this.setGuardDuration(ParcelUtils.readLongFromParcel(in));
        this.setAnchorDiamond(ParcelUtils.readIntFromParcel(in));
        this.setLastContribute(ParcelUtils.readIntFromParcel(in));

        readCommonDataFromParcel(in);
    }

    public GuardinMsgContent(byte[] data) {

        String jsonStr;

        try {
            jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{78, -96}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }

        JSONObject jsonObj;

        try {
            // If any key is missing or has the wrong type, decoding stops there; later fields stay
            // null or 0, and the common data is not read.
            jsonObj = new JSONObject(jsonStr);

            // Uses the codec from ChatUtils, and encode uses the same one, so the keys stay
            // identical in both directions.
            XorCodec codec = ChatUtils.xorCodec;
            this.setHostid(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{88, -62})));
            this.setName(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{})));
            this.setUid(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{})));
            this.setAvatar(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{})));
            this.setSex(jsonObj.getString(codec.decode(new byte[]{}, new byte[]{})));
            this.setGuardMinPrice(jsonObj.getInt(codec.decode(new byte[]{}, new byte[]{})));
            // Read with getLong so that durations beyond the int range survive decoding.
            this.setGuardDuration(jsonObj.getLong(codec.decode(new byte[]{}, new byte[]{})));
            this.setAnchorDiamond(jsonObj.getInt(codec.decode(new byte[]{}, new byte[]{})));
            this.setLastContribute(jsonObj.getInt(codec.decode(new byte[]{}, new byte[]{})));

            // Common data is read only after all nine fields succeed.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {

        // A fresh object each call; fields that failed to encode are simply missing from it.
        JSONObject jsonObj = new JSONObject();

        try {
            XorCodec codec = ChatUtils.xorCodec;
            // If a string field is null, put removes the key instead of storing it, so the output
            // lacks that key and decoding it back would stop there with a JSONException.
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{57, -15}), hostid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), name);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), uid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), avatar);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sex);
            // The numeric fields are primitives and are always written, with 0 when they were
            // never set.
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), guardMinPrice);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), guardDuration);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), anchorDiamond);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), lastContribute);

            // Common data follows the nine fields, matching the decode order.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the failure is swallowed and the partial object is encoded
            decodeString(new byte[]{}, new byte[]{-101, 102});
            e.getMessage();
        }

        try {
            // A charset failure here is the only path that makes encode return null.
            return jsonObj.toString().getBytes(decodeString(new byte[]{}, new byte[]{35, -37}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public double probabilityOfShow(int codeLevel) {
        // Fixed at 1.0 whatever level is passed.
        return 1.0f;
    }

    @Override
    public double probabilityOfSend(int codeSec) {
        return 1.0f;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getHostid() {
        return hostid;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getGuardMinPrice() {
        return guardMinPrice;
    }

    public void setGuardMinPrice(int guardMinPrice) {
        this.guardMinPrice = guardMinPrice;
    }

    public long getGuardDuration() {
        return guardDuration;
    }

    public void setGuardDuration(long guardDuration) {
        this.guardDuration = guardDuration;
    }

    public int getAnchorDiamond() {
        return anchorDiamond;
    }

    public void setAnchorDiamond(int anchorDiamond) {
        this.anchorDiamond = anchorDiamond;
    }

    public int getLastContribute() {
        return lastContribute;
    }

    public void setLastContribute(int lastContribute) {
        this.lastContribute = lastContribute;
    }

    // XORs the data with the repeating key in place and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        // With a 2-byte key, data byte i is XORed with key[i % 2].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
