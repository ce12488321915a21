/*
 * Represents a pet feed event with a honey count and a user's id, nickname and level, all kept as
 * public strings. The String constructor reads the honey count from the top level of the JSON body
 * and the user fields from one nested object. The no-argument constructor leaves everything null
 * for callers to fill through the setters. toString joins labels from CryptoTables.tableI.decode
 * with the field values and wraps each value in single quotes.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PetFeedEventMessage extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {-112, -99};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode with a repeating key
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    /**
     * These fields are public as well as behind accessors, so code can write them directly without
     * going through the setters.
     */
    public String honey_num;

    public String level;

    public String nickname;

    public String uid;


    /**
     * Leaves every field null; toString then appends honey_num, uid and nickname as the text null.
     */
    public PetFeedEventMessage() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getHoney_num() {
        return honey_num;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setHoney_num(String honey_num) {
        this.honey_num = honey_num;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Adds a label, the value and a closing quote for honey_num, uid and nickname, in that
        // order. The level part and the final brace are added by TextBuilder.concat below.
        StringBuilder builder = new StringBuilder().append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.honey_num).append('\'').append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.uid).append('\'').append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.nickname).append('\'').append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        return TextBuilder.concat(builder, this.level, '\'', '}');
    }

    public PetFeedEventMessage(String messageBody) {
        try {
            // If the body is not valid JSON, construction still finishes through the catch and all
            // four fields stay null.
            JSONObject json = new JSONObject(messageBody);
            // The second argument turns a missing honey count into an empty string instead of the
            // optString default.
            this.honey_num = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{55, -72}), "");
            JSONObject userJson = json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // When the nested user object is absent, uid, nickname and level are not assigned and
            // stay null, while honey_num is already set.
            if (null != userJson) {
                this.uid = userJson.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
                this.nickname = userJson.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
                this.level = userJson.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
            }
        } catch (Exception e) {
            byte[] data = {};
            byte[] key = {123, -123};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // XOR-decode with a repeating key
            while (index < dataLength) {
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
}
