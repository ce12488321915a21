/*
 * Carries a hammer-level message in two directions. For sending, the no-arg constructor and
 * setters build it, and encode turns a JSON object with the base-class common data into bytes. For
 * receiving, the String constructor parses the level, the rid and the common data from a body. The
 * message tag and log tag are each built once in the static block. The countdown flag and remove
 * time are local state that neither encode nor parsing touches. Both probability overrides return
 * 1 for every level.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import strings.Decoders;

@SuppressLint("ParcelCreator")
public class HammerMsgContent extends AbsBaseMsgContent {
    /**
     * Built in the static block from its own data and key, after the message tag.
     */
    private static final String TAG;
    //榔头等级
    private int myHammerLevel = 1;
    private String rid = "";
    /**
     * Read and written only through its two accessors.
     */
    private boolean isOnlyNeedCountDownUi = false;
    /**
     * Stays 0 until setRemoveTime is called; it is never serialized.
     */
    private long removeTime = 0;

    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the message tag
        byte[] tagData = {};
        // Each data byte is XORed with the key byte at its position modulo the key length; the log
        // tag below repeats the loop with a separate key.
        byte[] tagKey = {-61, 77};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        CM_MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
        // XOR-decode the log tag
        byte[] logData = {};
        byte[] logKey = {70, -56};
        int logLength = logData.length;
        int logKeyLength = logKey.length;
        int logIndex = 0;
        int logKeyIndex = 0;
        while (logIndex < logLength) {
            if (logKeyIndex >= logKeyLength) {
                logKeyIndex = 0;
            }
            logData[logIndex] ^= logKey[logKeyIndex];
            logIndex++;
            logKeyIndex++;
        }
        TAG = new String(logData, StandardCharsets.UTF_8);
    }

    @Override
    public String getMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Leaves every field at its initializer: level 1, empty rid, countdown flag false and remove
     * time 0.
     */
    public HammerMsgContent() {
    }
    //是不是仅仅要显示倒计时?
    public  void setOnlyNeedCountDownUi(boolean b){
        this.isOnlyNeedCountDownUi = b;
    }
    public boolean isOnlyNeedCountDownUi(){
        return this.isOnlyNeedCountDownUi;
    }
    public long getRemoveTime(){
        return removeTime;
    }
    public void setRemoveTime(long time){
        removeTime = time;
    }


    public int getMyHammerLevel() {
        return myHammerLevel;
    }

    public void setMyHammerLevel(int myHammerLevel) {
        this.myHammerLevel = myHammerLevel;
    }

    @Override
    public byte[] encode() {
        // This outer object is the one turned into bytes at the end, and it receives the common
        // base-class data.
        JSONObject jsonObject = new JSONObject();
        try {
            // Level and rid are put into this object under key names produced by the XOR loops
            // below.
            JSONObject info = new JSONObject();
            byte[] levelData = {};
            byte[] levelKey = {-126, -106};
            int levelLength = levelData.length;
            int levelKeyLength = levelKey.length;
            int levelIndex = 0;
            int levelKeyIndex = 0;
            while (levelIndex < levelLength) {
                if (levelKeyIndex >= levelKeyLength) {
                    levelKeyIndex = 0;
                }
                levelData[levelIndex] ^= levelKey[levelKeyIndex];
                levelIndex++;
                levelKeyIndex++;
            }
            info.put(new String(levelData, StandardCharsets.UTF_8), myHammerLevel);
            byte[] ridData = {};
            byte[] ridKey = {55, -85};
            int ridLength = ridData.length;
            int ridKeyLength = ridKey.length;
            int ridIndex = 0;
            int ridKeyIndex = 0;
            while (ridIndex < ridLength) {
                if (ridKeyIndex >= ridKeyLength) {
                    ridKeyIndex = 0;
                }
                ridData[ridIndex] ^= ridKey[ridKeyIndex];
                ridIndex++;
                ridKeyIndex++;
            }
            info.put(new String(ridData, StandardCharsets.UTF_8), rid);
            // Runs only if both puts succeed; a JSONException from either skips it and goes to the
            // catch.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // The catch builds a string and reads the exception message without storing either, so
            // encoding continues with whatever the outer object already holds.
            byte[] data = {};
            byte[] key = {36, -69};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            byte[] data = {};
            byte[] key = {33, 59};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            // The charset name passed to getBytes is decoded just above; an unknown name throws
            // UnsupportedEncodingException, which is caught and makes encode return null.
            return jsonObject.toString().getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the charset lookup failed.
        return null;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public HammerMsgContent(String text) {
        try {
            StringDecoder decoder = Decoders.DECODER;
            decoder.decode(new byte[]{}, new byte[]{-84, -28});
            JSONObject jsonObject = new JSONObject(text);
            // Falls back to level 1 when the key is absent or not numeric, which matches the field
            // default.
            myHammerLevel = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
            // Becomes an empty string when the key is missing.
            rid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // Runs after the two reads, so a body that makes the JSONObject constructor throw
            // skips both the fields and the common data.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {94, -13};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

    }

    @Override
    public String toString() {
        StringDecoder decoder = Decoders.DECODER;
        // Concatenates decoded labels around the level and rid.
        return decoder.decode(new byte[]{}, new byte[]{}) + myHammerLevel + decoder.decode(new byte[]{}, new byte[]{}) + rid + decoder.decode(new byte[]{}, new byte[]{});
    }

    public String getRid() {
        return rid;
    }

    @Override
    public double probabilityOfSend(int contentLevel) {
        return 1;
    }


    @Override
    public double probabilityOfShow(int userLevel) {
        return 1;
    }

    /**
     * Replaces the rid that getRid and toString return.
     */
    public void setRid(String rid) {
        this.rid = rid;
    }
}
