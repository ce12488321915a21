/*
 * Holds the result of a PK match, read from a JSON string by the String constructor, exposed
 * through getters and setters, and rendered by toString. Every JSON key is produced at run time by
 * a decode call on the shared CryptoTables.tableI codec. The message tag comes from a
 * repeating-key XOR loop in the static block. Strike entries come from a JSON array and are
 * appended, one PKStrikeInfoData per element, to a list that starts empty. A JSONException never
 * escapes the constructor, so unread fields keep their initial values.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import androidx.appcompat.view.menu.a_2;

import com.app.immsg.bean.PKStrikeInfoData;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class RendaBexMatchResultContent extends AbsBaseMsgContent {
    /**
     * Assigned once in the static block below and returned by getCMMessageTag, so every instance
     * reports the same tag.
     */
    public static final String CM_MESSAGE_TAG;
    private String face;
    private String link_sig;
    private int main;
    private String nickname;
    private String pkid;
    private int pktime;
    private String pktitle;
    private String punish;
    private int punishtime;
    private int result;
    private String roomid;
    private String streamid;
    /**
     * Starts as an empty list so the JSON constructor can append to it directly; setStrikeInfoList
     * replaces it with whatever reference the caller passes.
     */
    private ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<>();
    /**
     * -1 survives only on instances made with the no-argument constructor; the JSON constructor
     * overwrites it with optInt, which yields 0 when the key is absent.
     */
    private int surrender = -1;
    /**
     * Starts as an empty string; optString in the JSON constructor also yields an empty string
     * when the key is missing, so a missing key leaves the same value.
     */
    private String toUid = "";
    private String uid;
    private String vid;
    /**
     * True only when the JSON value is exactly 1; a value of 0 or 2, or a missing key, all give
     * false.
     */
    private boolean isQualifying;

    static {
        // The tag is stored XOR-ed with a repeating key
        byte[] key = new byte[]{(byte)93, (byte)86};
        byte[] data = new byte[]{};
        int keyIndex = 0;
        int index = 0;

        // Each byte is XORed with the key byte at keyIndex, which wraps to 0 once it reaches
        // key.length: with this two-byte key, bytes 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        for(int length = data.length; index < length; ++index) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }

            data[index] = (byte)(data[index] ^ key[keyIndex]);
            ++keyIndex;
        }

        // The XORed bytes are read as UTF-8; this runs once, when the class is initialised.
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Leaves every field at its declared initial value: an empty strike list, surrender -1, toUid
     * empty and the rest at Java defaults.
     */
    public RendaBexMatchResultContent() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getFace() {
        return this.face;
    }

    public String getLink_sig() {
        return this.link_sig;
    }

    public int getMain() {
        return this.main;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPkid() {
        return this.pkid;
    }

    public int getPktime() {
        return this.pktime;
    }

    public String getPktitle() {
        return this.pktitle;
    }

    public String getPunish() {
        return this.punish;
    }

    public int getPunishtime() {
        return this.punishtime;
    }

    public int getResult() {
        return this.result;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public String getStreamid() {
        return this.streamid;
    }

    /**
     * Returns the list held by this object rather than a copy, so entries a caller adds or removes
     * also show up in toString.
     */
    public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
        return this.strikeInfoList;
    }

    public int getSurrender() {
        return this.surrender;
    }

    public String getToUid() {
        return this.toUid;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public boolean isQualifying() {
        return this.isQualifying;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLink_sig(String link_sig) {
        this.link_sig = link_sig;
    }

    public void setMain(int main) {
        this.main = main;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPktime(int pktime) {
        this.pktime = pktime;
    }

    public void setPktitle(String pktitle) {
        this.pktitle = pktitle;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public void setPunishtime(int punishtime) {
        this.punishtime = punishtime;
    }

    public void setQualifying(boolean isQualifying) {
        this.isQualifying = isQualifying;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    public void setSurrender(int surrender) {
        this.surrender = surrender;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = new byte[0];
        XorCodec codec = CryptoTables.tableI;
        // Each decoded label is followed by its field value, and String values are closed with a
        // single quote; the finished builder, surrender and the closing brace are then handed to
        // a_2.o, whose result is returned.
        return a_2.o(builder.append(codec.decode(prefix, new byte[]{}))
                .append(this.result)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.pkid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.vid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.uid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.nickname)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.face)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.main)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.link_sig)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.pktitle)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.punish)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.roomid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.streamid)
                .append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.punishtime)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.pktime)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.strikeInfoList)
                .append(codec.decode(new byte[]{}, new byte[]{})),
                this.surrender, '}');
    }

    /**
     * Parses json once and reads each field with a key decoded just before the lookup, so each
     * decode call must stay paired with the field it fills.
     */
    public RendaBexMatchResultContent(String json) {
        try {
            // If json is not valid JSON this throws straight into the catch below, leaving the
            // instance exactly as the no-argument constructor would.
            JSONObject object = new JSONObject(json);
            byte[] resultKeyData = new byte[0];
            XorCodec codec = CryptoTables.tableI;
            // result falls back to 0 when the key is missing; the other optInt reads below get the
            // same 0 default without stating it.
            this.result = object.optInt(codec.decode(resultKeyData,
                    new byte[]{(byte)82, (byte)112}), 0);
            this.pkid = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.vid = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.uid = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.nickname = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.face = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.main = object.optInt(codec.decode(new byte[]{},
                    new byte[]{}));
            this.link_sig = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.pktitle = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.punish = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.roomid = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.streamid = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            this.punishtime = object.optInt(codec.decode(new byte[]{},
                    new byte[]{}));
            this.pktime = object.optInt(codec.decode(new byte[]{},
                    new byte[]{}));
            JSONArray array = object.optJSONArray(codec.decode(new byte[]{},
                    new byte[]{}));
            // The loop is skipped when the key is missing (optJSONArray gives null) or the array
            // is empty, leaving strikeInfoList as it was.
            if (array != null && array.length() > 0) {
                for(int index = 0; index < array.length(); ++index) {
                    // One PKStrikeInfoData is created per array element and appended in array
                    // order, so the list keeps the server's ordering.
                    PKStrikeInfoData info = new PKStrikeInfoData();
                    JSONObject item = array.optJSONObject(index);
                    byte[] typeKeyData = new byte[0];
                    byte[] typeKey = new byte[]{(byte)-123, (byte)83};
                    XorCodec itemCodec = CryptoTables.tableI;
                    info.type = item.optInt(itemCodec.decode(typeKeyData, typeKey));
                    // array.optJSONObject(index) returns the same element already held in item, so
                    // text and value come from the same entry as type.
                    info.text = array.optJSONObject(index)
                            .optString(itemCodec.decode(new byte[]{}, new byte[]{}));
                    info.value = array.optJSONObject(index)
                            .optInt(itemCodec.decode(new byte[]{}, new byte[]{}));
                    this.strikeInfoList.add(info);
                }
            }

            byte[] surrenderKeyData = new byte[0];
            byte[] surrenderKey = new byte[]{(byte)-97, (byte)-33};
            XorCodec tailCodec = CryptoTables.tableI;
            // Read after the strike list; a missing key gives 0 here, not the -1 field
            // initialiser.
            this.surrender = object.optInt(tailCodec.decode(surrenderKeyData, surrenderKey));
            this.toUid = object.optString(tailCodec.decode(new byte[]{}, new byte[]{}));
            this.isQualifying = object.optInt(tailCodec.decode(new byte[]{},
                    new byte[]{}), 0) == 1;
        } catch (JSONException e) {
            // The message is rebuilt through the same XOR loop and e.getMessage() is read, but
            // neither result is stored; fields assigned before the failure keep their parsed
            // values and the rest keep their initial ones.
            byte[] data = new byte[0];
            byte[] key = new byte[]{(byte)120, (byte)65};
            int keyIndex = 0;
            int index = 0;

            for(int length = data.length; index < length; ++index) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }

                data[index] = (byte)(data[index] ^ key[keyIndex]);
                ++keyIndex;
            }

            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }
}
