/*
 * Holds a thanks message's sender details (uid, nickname, head url, level, sex) plus a vid and a
 * target uid, created empty for setters or filled from a JSON string. The JSON constructor reads
 * every field with optString or optInt, which give an empty string or zero for a missing key
 * rather than throwing. getCMMessageTag returns a tag built once at class load by xorDecode.
 */
package com.app.immsg.msg;

import androidx.appcompat.view.menu.a_2;

import codec.StringDecoder;
import app.crypto.Strings;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexThanksContent extends AbsBaseMsgContent {

    /**
     * Computed once when the class loads; xorDecode changes its data array in place, so each call
     * site passes a fresh array literal.
     */
    public static final String CM_MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{-73, 104});

    /**
     * uid, nickname and headurl stay null after the no-argument constructor until their setters
     * run.
     */
    private String uid;

    private String nickname;

    private String headurl;

    private int level;

    private int sex;

    /**
     * vid and toUid start as empty strings, so their getters never return null on an empty
     * instance unless a setter stores null.
     */
    private String vid = "";

    private String toUid = "";

    public String getHeadurl() {
        return headurl;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The parameter name differs, but the value is stored as toUid.
     */
    public void setToUid(String targetId) {
        this.toUid = targetId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        StringDecoder decoder = Strings.DECODER;
        // Writes uid, nickname, headurl, level, sex and then vid, ending with a brace; toUid is
        // not part of the text.
        return a_2.p(new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
            .append(decoder.decode(new byte[]{}, new byte[]{}))
            .append(nickname).append('\'')
            .append(decoder.decode(new byte[]{}, new byte[]{}))
            .append(headurl).append('\'')
            .append(decoder.decode(new byte[]{}, new byte[]{})).append(level)
            .append(decoder.decode(new byte[]{}, new byte[]{})).append(sex)
            .append(decoder.decode(new byte[]{}, new byte[]{})), vid, '}');
    }

    /**
     * Fields are assigned in order, so a JSONException from parsing leaves every field at its
     * declared default.
     */
    public RendaBexThanksContent(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            StringDecoder decoder = Strings.DECODER;
            uid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{110, -36}));
            nickname = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            headurl = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            level = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            sex = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            vid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            toUid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-54, 71});
            e.getMessage();
        }
    }

    /**
     * Leaves every field at its declared default; callers fill it through the setters.
     */
    public RendaBexThanksContent() {

    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps round, so with a two-byte key, data bytes 0, 1, 2, 3 use key bytes
        // 0, 1, 0, 1; a non-empty data array with an empty key throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
