/*
 * Carries the punishment sticker and gift details of a PK session as a message content that can be
 * built from a JSON string or moved through an Android Parcel. The JSON constructor fills six
 * string fields, two counters and a nested PKPunishGift, using lenient lookups so that missing
 * keys leave defaults. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR joins them for Android's Parcelable machinery. The message tag is computed
 * once and returned to the base class through getCMMessageTag.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.bean.PKPunishGift;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexPunishGiftShowContent extends AbsBaseMsgContent implements Parcelable {

    /**
     * Decoded once when the class is initialised, and returned unchanged by getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{-73, 45});
    private String vid;
    private String pkId;
    private String punishStickerId;
    private String punishStickerSourceUrl;
    private String punishDisapperStickerId;
    private String punishDisapperStickerSourceUrl;
    private int limitGiftNum;
    private int currentGiftNum;
    /**
     * Starts as an empty gift so the JSON constructor can fill its fields directly, while the
     * Parcel constructor and the setter replace the whole object.
     */
    private PKPunishGift pkPunishGift = new PKPunishGift();

    // XORs data with the repeating key in place and decodes the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k goes back to 0 when it reaches the key length, so the key repeats. For 5 data bytes
        // and a 2-byte key, k runs 0, 1, 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Changes the caller's array in place, so the passed array holds the decoded bytes
            // afterwards.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six strings, then two ints, then the gift. The Parcel constructor reads in this
        // exact order, so reordering either side shifts every later value.
        dest.writeString(this.vid);
        dest.writeString(this.pkId);
        dest.writeString(this.punishStickerId);
        dest.writeString(this.punishStickerSourceUrl);
        dest.writeString(this.punishDisapperStickerId);
        dest.writeString(this.punishDisapperStickerSourceUrl);
        dest.writeInt(this.limitGiftNum);
        dest.writeInt(this.currentGiftNum);
        // Passes the caller's flags on so the nested gift is written under the same conditions.
        dest.writeParcelable(this.pkPunishGift, flags);
    }

    /**
     * Leaves the strings null, both counters at 0 and the gift empty, ready for the setters.
     */
    public RendaBexPunishGiftShowContent() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getPunishStickerId() {
        return punishStickerId;
    }

    public void setPunishStickerId(String punishStickerId) {
        this.punishStickerId = punishStickerId;
    }

    public String getPunishStickerSourceUrl() {
        return punishStickerSourceUrl;
    }

    public void setPunishStickerSourceUrl(String punishStickerSourceUrl) {
        this.punishStickerSourceUrl = punishStickerSourceUrl;
    }

    public String getPunishDisapperStickerId() {
        return punishDisapperStickerId;
    }

    public void setPunishDisapperStickerId(String punishDisapperStickerId) {
        this.punishDisapperStickerId = punishDisapperStickerId;
    }

    public String getPunishDisapperStickerSourceUrl() {
        return punishDisapperStickerSourceUrl;
    }

    public void setPunishDisapperStickerSourceUrl(String punishDisapperStickerSourceUrl) {
        this.punishDisapperStickerSourceUrl = punishDisapperStickerSourceUrl;
    }

    public int getLimitGiftNum() {
        return limitGiftNum;
    }

    public void setLimitGiftNum(int limitGiftNum) {
        this.limitGiftNum = limitGiftNum;
    }

    public int getCurrentGiftNum() {
        return currentGiftNum;
    }

    public void setCurrentGiftNum(int currentGiftNum) {
        this.currentGiftNum = currentGiftNum;
    }

    public PKPunishGift getPkPunishGift() {
        return pkPunishGift;
    }

    public void setPkPunishGift(PKPunishGift pkPunishGift) {
        this.pkPunishGift = pkPunishGift;
    }

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.codec;
        // Joins a codec-decoded label before each field. String fields are followed by a quote and
        // the ints are not, the gift is printed through its own toString, and a closing brace ends
        // the text.
        return codec.decode(new byte[]{}, new byte[]{}) + this.vid + '\'' + codec.decode(new byte[]{}, new byte[]{}) + this.pkId + '\'' + codec.decode(new byte[]{}, new byte[]{}) + this.punishStickerId + '\'' + codec.decode(new byte[]{}, new byte[]{}) + this.punishStickerSourceUrl + '\'' + codec.decode(new byte[]{}, new byte[]{}) + this.punishDisapperStickerId + '\'' + codec.decode(new byte[]{}, new byte[]{}) + this.punishDisapperStickerSourceUrl + '\'' + codec.decode(new byte[]{}, new byte[]{}) + this.limitGiftNum + codec.decode(new byte[]{}, new byte[]{}) + this.currentGiftNum + codec.decode(new byte[]{}, new byte[]{}) + this.pkPunishGift + '}';
    }

    /**
     * Parses the JSON text in data. When the text is malformed, fields assigned before the error
     * keep their values, the rest keep their defaults, and the exception is printed instead of
     * thrown.
     */
    public RendaBexPunishGiftShowContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            XorCodec codec = CryptoTables.codec;
            // optString gives an empty string and optInt gives 0 for a missing key, so absent
            // fields do not abort parsing.
            this.vid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{-73, -115}));
            this.pkId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.punishStickerId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.punishStickerSourceUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.punishDisapperStickerId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.punishDisapperStickerSourceUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.limitGiftNum = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.currentGiftNum = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // The gift is filled only when its key exists and holds an object. Otherwise the empty
            // gift from the field initialiser stays in place.
            if (jsonObject.has(codec.decode(new byte[]{}, new byte[]{}))) {
                JSONObject pkPunishGiftJson = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (pkPunishGiftJson != null) {
                    // Writes into the existing pkPunishGift instance rather than creating a new
                    // one.
                    this.pkPunishGift.giftId = pkPunishGiftJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.giftName = pkPunishGiftJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.giftIcon = pkPunishGiftJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.giftNum = pkPunishGiftJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    this.pkPunishGift.giftPrice = pkPunishGiftJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the values back in the order writeToParcel wrote them.
     */
    public RendaBexPunishGiftShowContent(Parcel parcel) {
        this.vid = parcel.readString();
        this.pkId = parcel.readString();
        this.punishStickerId = parcel.readString();
        this.punishStickerSourceUrl = parcel.readString();
        this.punishDisapperStickerId = parcel.readString();
        this.punishDisapperStickerSourceUrl = parcel.readString();
        this.limitGiftNum = parcel.readInt();
        this.currentGiftNum = parcel.readInt();
        // Uses PKPunishGift's class loader so the platform can resolve the nested Parcelable class
        // while reading.
        this.pkPunishGift = parcel.readParcelable(PKPunishGift.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RendaBexPunishGiftShowContent> CREATOR = new Parcelable.Creator<RendaBexPunishGiftShowContent>() {
        @Override
        public RendaBexPunishGiftShowContent createFromParcel(Parcel source) {
            return new RendaBexPunishGiftShowContent(source);
        }

        @Override
        public RendaBexPunishGiftShowContent[] newArray(int size) {
            return new RendaBexPunishGiftShowContent[size];
        }
    };
}
