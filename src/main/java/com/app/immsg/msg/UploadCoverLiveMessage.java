/*
 * Holds a prompt message with a countdown, a type, and text, title, image and rule fields that are
 * read through getters. The no-arg constructor gives fixed defaults. The string constructor
 * instead starts from Java defaults and lets parseJsonByType overwrite every field from JSON.
 * toString joins all seven fields with labels from CryptoTables.tableI, and getCMMessageTag
 * returns a tag decoded once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class UploadCoverLiveMessage extends AbsBaseMsgContent {

    private int countdown, type;
    private String content, title, image, rule_link, rule_text;

    /**
     * Defaults are type 1 and countdown 180, plus content, title and rule_text from CryptoTables;
     * image and rule_link stay null. The string constructor does not call this one, so these
     * defaults never apply to parsed messages.
     */
    public UploadCoverLiveMessage() {
        super();
        type = 1;
        countdown = 180;
        content = CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{});
        title = CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{});
        rule_text = CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{});
    }


    /**
     * Returns early only for a null argument. Otherwise it assigns all seven fields, so absent
     * keys become "" or 0 rather than keeping earlier values.
     */
    private void parseJsonByType(JSONObject jsonObject) {
        if (null == jsonObject)
            return;

        content = jsonObject.optString(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));
        rule_link = jsonObject.optString(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));
        rule_text = jsonObject.optString(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));
        title = jsonObject.optString(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));
        image = jsonObject.optString(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));
        countdown = jsonObject.optInt(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));
        type = jsonObject.optInt(CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}));


    }


    /**
     * Catching Throwable means invalid JSON prints a stack trace and leaves an object with type 0,
     * countdown 0 and null strings.
     */
    public UploadCoverLiveMessage(String msgContent) {
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            parseJsonByType(jsonObject);
            // XOR-decodes a string that is not used further
            byte[] data = {};
            byte[] key = {89, 69};
            // k wraps to 0 when it reaches key.length, repeating the two-byte key across the data.
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            new String(data, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public int getCountdown() {
        return countdown;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getRule_text() {
        return rule_text;
    }

    public int getType() {
        return type;
    }


    public String getImage() {
        return image;
    }

    public String getRule_link() {
        return rule_link;
    }

    @Override
    public String toString() {
        // Every string field except the leading numeric ones is wrapped in quote marks added here,
        // and null fields print as "null".
        return CryptoTables.tableI.decode(
                new byte[]{}, new byte[]{}) + type +
                CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}) + countdown +
                CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}) + content + '\'' +
                CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}) + title + '\'' +
                CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}) + image + '\'' +
                CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}) + rule_text + '\'' +
                CryptoTables.tableI.decode(
                        new byte[]{}, new byte[]{}) + rule_link + '\'' +
                '}';
    }

    /**
     * Declared final and assigned exactly once in the static block below, before any instance can
     * ask for it.
     */
    public final static String CM_MESSAGE_TAG;

    // XOR-decodes the message tag with a repeating key
    static {
        byte[] data = {};
        byte[] key = {-82, -104};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }
}
