/*
 * Holds a PK start message parsed from a JSON string: a timer value, identifiers, profile fields
 * and a list of strike entries. The string constructor reads each field with opt accessors, so
 * absent keys fall back to 0 or empty text. It adds one strike entry per array element, then
 * passes the same parsed object to readCommonDataFromJson from the base class. getCMMessageTag
 * returns the tag computed once in the static initializer. The no-argument constructor and the
 * setters let callers build an instance by hand.
 */
package com.app.immsg.msg;

import com.app.immsg.bean.PKStrikeInfoData;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 无屏pk开始的消息体
 */
public class PKNonscreenStartMsgContent extends AbsBaseMsgContent {

    /**
     * Set once when the class loads, in the static block below; every instance shares it, and
     * getCMMessageTag returns it.
     */
    public static final String CM_MESSAGE_TAG;
    private int pktime;
    private String pkid;
    private String vid;
    private String uid;
    private String nickname;
    private String sex;
    private String face;
    private String backUrl;
    /**
     * Both constructors create an empty list before anything else, but setStrikeInfoList can
     * replace it with any list, including null.
     */
    private ArrayList<PKStrikeInfoData> strikeInfoList;

    // XOR-decodes the message tag
    static {
        byte[] data = {};
        byte[] key = {37, -46};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR: keyIndex wraps to 0 when it reaches the key length, so with this
        // two-byte key, positions 0, 2, 4 use key[0] and positions 1, 3, 5 use key[1].
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Must follow the loop, because the loop changes the array in place and the String is
        // built from its final bytes as UTF-8.
        CM_MESSAGE_TAG = new String(data, charset);
    }


    public PKNonscreenStartMsgContent() {
        strikeInfoList = new ArrayList<>();
    }

    public PKNonscreenStartMsgContent(String msg) {
        // Created before parsing, so a malformed message still leaves a non-null, empty list.
        strikeInfoList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(msg);
            // opt accessors return 0 or empty text for a missing or mismatched key instead of
            // throwing, so a missing key does not abort parsing.
            pktime = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{29, -91}));
            pkid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            vid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            uid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            nickname = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            sex = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            face = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            backUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            JSONArray strikeList = json.optJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // optJSONArray gives null for a missing key or a non-array value, and an empty array
            // skips the loop; in both cases strikeInfoList stays empty.
            if (strikeList != null && strikeList.length() > 0) {
                for (int i = 0; i < strikeList.length(); i++) {
                    // Entries are added in array order, and each one takes its type, uid and count
                    // from the element at the same index.
                    PKStrikeInfoData pkStrikeInfoData = new PKStrikeInfoData();
                    pkStrikeInfoData.type = (strikeList.optJSONObject(i).optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-69, -112})));
                    pkStrikeInfoData.uid = (strikeList.optJSONObject(i).optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                    pkStrikeInfoData.count = (strikeList.optJSONObject(i).optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                    strikeInfoList.add(pkStrikeInfoData);
                }
            }
            // Base-class data is read last, from the same parsed object; a throw earlier in the
            // try block skips this step.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {25, -34};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getPktime() {
        return pktime;
    }

    public void setPktime(int pktime) {
        this.pktime = pktime;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    /**
     * Returns the field itself, so a caller that edits the list edits this message's list.
     */
    public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
        return strikeInfoList;
    }

    public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }


    @Override
    public String toString() {
        // Builds a one-line dump in which each label from CryptoTables.tableI is followed by its
        // value and string values are closed with a quote. The list is appended through
        // StringBuilder, which prints null as "null".
        return new StringBuilder()
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                .append(pktime)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(pkid).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(vid).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(nickname).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(sex).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(face).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(backUrl).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(strikeInfoList)

                .append('}').toString();
    }
}
