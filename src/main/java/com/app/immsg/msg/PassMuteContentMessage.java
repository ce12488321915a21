/*
 * Holds a pass-mute message with two string values, vid and uid, read from a JSON body. Unlike the
 * party messages, its constructor first hands the body to the AbsBaseMsgContent constructor and
 * then parses it again in this class. Each string key, and the class tag, is produced by XORing a
 * byte array with a repeating two-byte key and decoding the bytes as UTF-8.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class PassMuteContentMessage extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {6, -36};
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
     * Stays null until parse assigns it. After a successful parse, optString makes both vid and
     * uid non-null, at worst an empty string.
     */
    private String vid;

    /**
     * The body goes to the superclass constructor first and is then parsed by this class's parse
     * as well, which fills vid and uid.
     */
    public PassMuteContentMessage(String messageBody) {
        super(messageBody);
        parse(messageBody);
        byte[] firstData = {};
        byte[] firstKey = {103, -81};
        int firstDataLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        // XOR-decode with a repeating key
        while (firstIndex < firstDataLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstData, charset);
        byte[] secondData = {};
        byte[] secondKey = {74, 77};
        int secondDataLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondDataLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
    }

    /**
     * Declared after the constructor but, like vid, filled only by parse.
     */
    private String uid;

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Both keys are rebuilt from bytes on every call before the lookup. vid is read before uid, so
     * an exception between the two leaves vid updated and uid unchanged.
     */
    public void parse(String messageBody) {
        try {
            // If this throws, the empty catch swallows the exception without logging anything,
            // unlike the party messages, which print the stack trace; both fields then keep their
            // earlier values.
            JSONObject json = new JSONObject(messageBody);
            byte[] vidData = {};
            byte[] vidKey = {-26, -127};
            int vidDataLength = vidData.length;
            int vidKeyLength = vidKey.length;
            int vidIndex = 0;
            int vidKeyIndex = 0;
            // XOR-decode with a repeating key
            while (vidIndex < vidDataLength) {
                if (vidKeyIndex >= vidKeyLength) {
                    vidKeyIndex = 0;
                }
                vidData[vidIndex] ^= vidKey[vidKeyIndex];
                vidIndex++;
                vidKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.vid = json.optString(new String(vidData, charset));
            byte[] uidData = {};
            byte[] uidKey = {-38, -60};
            int uidDataLength = uidData.length;
            int uidKeyLength = uidKey.length;
            int uidIndex = 0;
            int uidKeyIndex = 0;
            while (uidIndex < uidDataLength) {
                if (uidKeyIndex >= uidKeyLength) {
                    uidKeyIndex = 0;
                }
                uidData[uidIndex] ^= uidKey[uidKeyIndex];
                uidIndex++;
                uidKeyIndex++;
            }
            Charset uidCharset = StandardCharsets.UTF_8;
            this.uid = json.optString(new String(uidData, uidCharset));
        } catch (Exception e) {
        }
    }
}
