/*
 * Carries a client experience update made of an int level and three long counters: curExp,
 * levelStartExp and nextExp. It can be built from raw bytes holding JSON text, from a Parcel, or
 * empty and then filled with setters. encode turns the four values, plus the common data handled
 * by BaseContent, back into JSON bytes. Both probability methods return 0 for every userType.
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

/**
 * 用于客户端经验更新的消息
 */
public class ExpUpdateMsgContent extends BaseContent {
    /**
     * Set once by the static block and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    private int curLevel;
    private long curExp;
    private long levelStartExp;
    private long nextExp;

    static {
        // 按密钥循环异或解码
        byte[] tagData = {};
        byte[] tagKey = {-22, 105};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
    }

    public int getCurLevel() {
        return curLevel;
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    public long getCurExp() {
        return curExp;
    }

    public void setCurExp(long curExp) {
        this.curExp = curExp;
    }

    public long getLevelStartExp() {
        return levelStartExp;
    }

    public void setLevelStartExp(long levelStartExp) {
        this.levelStartExp = levelStartExp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public ExpUpdateMsgContent() {
    }

    public ExpUpdateMsgContent(byte[] data) {
        // Stays null if the charset step below throws UnsupportedEncodingException, which is
        // caught without action; the JSON step then receives null.
        String jsonStr = null;

        try {
            byte[] charsetData = {};
            byte[] charsetKey = {38, 2};
            // Byte i of charsetData is XORed with charsetKey[i % 2]. The resulting bytes name the
            // charset passed to new String.
            for (int i = 0, k = 0; i < charsetData.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetData[i] ^= charsetKey[k];
            }
            String charsetName = new String(charsetData, StandardCharsets.UTF_8);
            // The named charset decides how the raw bytes become text. It must match the charset
            // used in encode, or a round trip will not give back the same JSON.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Keys come from ChatUtils.decoderB.decode; absent keys give 0 through optInt and
            // optLong.
            curLevel = jsonObj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-37, 6}));
            curExp = jsonObj.optLong(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            levelStartExp = jsonObj.optLong(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            nextExp = jsonObj.optLong(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // Reads the shared BaseContent fields from the same JSON object, after the four
            // counters.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] logData = {};
            byte[] logKey = {78, -47};
            for (int i = 0, k = 0; i < logData.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logData[i] ^= logKey[k];
            }
            new String(logData, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * 该消息不展示
     */
    @Override
    public double probabilityOfShow(int userType) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int userType) {
        // Returns 0 for every userType, matching probabilityOfShow.
        return 0;
    }

    public ExpUpdateMsgContent(Parcel in) {
        // Parcel reads are positional, so the parcel must hold the four counters and then the
        // common data, in exactly this order.
        curLevel = ParcelUtils.readIntFromParcel(in);
        curExp = ParcelUtils.readLongFromParcel(in);
        levelStartExp = ParcelUtils.readLongFromParcel(in);
        nextExp = ParcelUtils.readLongFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{84, -60}), curLevel);
            jsonObj.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), curExp);
            jsonObj.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), levelStartExp);
            jsonObj.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), nextExp);
            // Common data is written after the four counters, mirroring readCommonDataFromJson in
            // the byte constructor.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] logData = {};
            byte[] logKey = {-61, 12};
            for (int i = 0, k = 0; i < logData.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logData[i] ^= logKey[k];
            }
            new String(logData, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] charsetData = {};
            byte[] charsetKey = {-40, -58};
            for (int i = 0, k = 0; i < charsetData.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetData[i] ^= charsetKey[k];
            }
            // The JSON text becomes bytes in the charset named by the XOR-decoded bytes. If that
            // name is unsupported, the exception is printed and encode returns null, so callers
            // must handle a null result.
            return jsonObj.toString().getBytes(new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String toString() {
        // Builds a readable string by joining decoded labels with the four values, then a closing
        // brace.
        return ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + curLevel
                + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + curExp
                + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + levelStartExp
                + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + nextExp
                + "}";
    }

}
