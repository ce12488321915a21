/*
 * Holds a game invitation sent between users, built from a JSON string whose keys are decoded at
 * runtime by CryptoTables.xorCodec. The string constructor parses the text once and fills the vid,
 * the user ids and a set of profile values with optional reads. After that the values are reached
 * only through getters and setters. The message tag is decoded once in a static block and returned
 * by getCMMessageTag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * PK游戏邀请
 */
@SuppressLint("ParcelCreator")
public class RendaBexInviteContent extends AbsBaseMsgContent {


    /**
     * Set once in the static block below by a cyclic XOR decode read as UTF-8.
     */
    public static final String CM_MESSAGE_TAG;
    private String vid;
    private String uid;
    private String nickname;
    private String headurl;
    private int level;
    private int sex;
    private int diamonds;
    private int watchnum;
    private int is_verified;
    private String worn_badge;
    private int anchor_level; // 等级
    /**
     * toUid and source start at "" and 0 when the no-argument constructor is used or parsing
     * fails.
     */
    private String toUid = "";
    private int source = 0;

    // 异或解码消息类型标识
    static {
        // Each data byte is XORed with the key byte at the same position modulo 2, restarting at
        // key index 0 after index 1.
        byte[] data = {};
        byte[] key = {87, -110};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    public RendaBexInviteContent() {
    }

    /**
     * Only the JSONObject constructor throws here, on malformed text; the opt reads return
     * defaults instead of throwing. As a result, malformed input leaves every field at its
     * initializer (null strings, zero ints, toUid "").
     */
    public RendaBexInviteContent(String source){
        try {
            JSONObject jsonObject = new JSONObject(source);
            XorCodec codec = CryptoTables.xorCodec;
            // optString turns an absent key into "", so after a successful parse no string field
            // is left null.
            vid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{11, 1}));
            uid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            nickname = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            headurl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            level = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            sex = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            diamonds = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            watchnum = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            is_verified = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            worn_badge = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            anchor_level = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            toUid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            // The parameter named source shadows the field, so this. is required to store the
            // parsed int.
            this.source = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));

        }catch (JSONException e){
            // The decoded text and the exception message are computed but not kept; nothing is
            // rethrown, so the caller gets an object with default fields.
            byte[] data = {};
            byte[] key = {67, 18};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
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


    /**
     * The accessors below read or write the fields directly with no validation, so the setters
     * accept null and any int.
     */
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

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public String getWorn_badge() {
        return worn_badge;
    }

    public void setWorn_badge(String worn_badge) {
        this.worn_badge = worn_badge;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Appends a decoded label before each value and a quote after the string values and
     * anchor_level, then passes the builder, source and '}' to a_2.o and returns its result.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.xorCodec;
        return androidx.appcompat.view.menu.a_2.o(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(vid).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(nickname).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(headurl).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(level)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(sex)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(diamonds)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(watchnum)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(is_verified)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(worn_badge).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(anchor_level).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})), source, '}');
    }
}
