/*
 * Carries a message made of sName, sUid, rUid, content, playContent and questionContent. It
 * converts these to and from JSON bytes, a JSON string and a Parcel. The byte[] and String
 * constructors fill the fields through the setters, and encode writes the same six values back as
 * JSON. The Parcel constructor reads the six values in a fixed order, followed by the shared data
 * handled by readCommonDataFromParcel. Each JSON key and charset name is produced by
 * CryptoTables.codec at call time rather than written as a literal.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class AIChatMsgContent extends BaseContent {

    /**
     * Set once in the static initializer and returned by getMessageTag.
     */
    public final static String MESSAGE_TAG;
    private String rUid;
    private String sUid;
    private String sName;
    private String content;
    private String playContent;
    private String questionContent;

    static {
        // Builds MESSAGE_TAG by XOR-ing each byte of data with key, reusing the key cyclically:
        // with a two-byte key, index 0 uses key[0], index 1 uses key[1] and index 2 wraps back to
        // key[0]. The result is read as UTF-8.
        byte[] data = {};
        byte[] key = {-65, -33};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getrUid() {
        return rUid;
    }

    public String getsUid() {
        return sUid;
    }

    public String getsName() {
        return sName;
    }

    public String getContent() {
        return content;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayContent() {
        return playContent;
    }

    public void setPlayContent(String playContent) {
        this.playContent = playContent;
    }

    public AIChatMsgContent() {
    }

    /**
     * Returns 1 only when count is zero or negative and 0 otherwise; for example, count 0 gives
     * 1.0 and count 2 gives 0.0. probabilityOfShow below follows the same rule.
     */
    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Turns data into text using a charset name obtained from the codec, then parses it as JSON. A
     * missing key leaves that field as an empty string through optString. An unsupported charset
     * name or malformed JSON is only printed and leaves all six fields null, so callers receive an
     * object rather than an exception.
     */
    public AIChatMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            XorCodec codec = CryptoTables.codec;
            String charsetName = codec.decode(new byte[]{}, new byte[]{124, -35});
            jsonStr = new String(data, charsetName);
            JSONObject jsonObject = new JSONObject(jsonStr);
            setsName(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setsUid(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setrUid(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setContent(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setPlayContent(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setQuestionContent(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an already decoded JSON string. The first five fields use optString and fall back to
     * an empty string, but questionContent uses getString. A missing question key therefore throws
     * JSONException after the other five are set. The catch block does not rethrow, so the object
     * keeps those five values and questionContent stays null.
     */
    public AIChatMsgContent(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            XorCodec codec = CryptoTables.codec;
            setsName(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{87, 90})));
            setsUid(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setrUid(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setContent(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            setPlayContent(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{})));
            // This fixed table is passed as the first argument to codec.decode to produce the
            // question field's key.
            byte[] questionKey = new byte[15];
            questionKey[0] = 50;
            questionKey[1] = 105;
            questionKey[2] = 38;
            questionKey[3] = 111;
            questionKey[4] = 55;
            questionKey[5] = 117;
            questionKey[6] = 44;
            questionKey[7] = 114;
            questionKey[8] = 32;
            questionKey[9] = 115;
            questionKey[10] = 45;
            questionKey[11] = 104;
            questionKey[12] = 38;
            questionKey[13] = 114;
            questionKey[14] = 55;
            setQuestionContent(jsonObject.getString(codec.decode(questionKey, new byte[]{})));
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-109, -70};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Writes the six fields as one JSON object and returns its bytes in the charset named by the
     * codec. Android's JSONObject.put drops a key whose value is null, so unset fields are left
     * out of the output and read back as empty strings by the byte[] constructor. Any exception is
     * printed and null is returned.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            XorCodec codec = CryptoTables.codec;
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{-114, 73}), getsName());
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), getsUid());
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), getrUid());
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), getContent());
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), getPlayContent());
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), getQuestionContent());
            return jsonObject.toString().getBytes(codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads six strings in the same order the other constructors fill them, then
     * readCommonDataFromParcel consumes the shared data that follows. The Parcel must have been
     * written in exactly this order for each value to land in its field.
     */
    public AIChatMsgContent(Parcel parcel) {
        setsName(ParcelUtils.readFromParcel(parcel));
        setsUid(ParcelUtils.readFromParcel(parcel));
        setrUid(ParcelUtils.readFromParcel(parcel));
        setContent(ParcelUtils.readFromParcel(parcel));
        setPlayContent(ParcelUtils.readFromParcel(parcel));
        setQuestionContent(ParcelUtils.readFromParcel(parcel));
        readCommonDataFromParcel(parcel);
    }
}
