/*
 * Carries a configurable notification banner: a description, a background type with two colours, a
 * font colour, button text and colours, a jump link, a type and an extra string. encode writes
 * every field into a JSON object and returns its bytes. The byte[] constructor turns bytes back
 * into a string and reads the same fields. The String constructor parses JSON text directly. The
 * message tag is computed once in a static block and returned by getMessageTag. The two
 * probability overrides return 1.0 only when attempt is 0 or less.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class NotificationCommonMsgContent extends BaseContent {

    /**
     * Named values for type. Nothing in this class branches on them; they only travel through
     * encode and the parsing constructors.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_JUMP_LIVE_ROOM = 1;

    public static final String MESSAGE_TAG;

    static {
        // 循环异或解码消息标签
        byte[] data = {};
        byte[] key = {-87, 56};
        // Cyclic XOR with a two-byte key: byte i is XORed with key[i modulo 2], and the result is
        // read as UTF-8 into MESSAGE_TAG once, when the class loads.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 通知描述
     */
    private String describe;

    /**
     * 渐变方式
     */
    private int backgroundType;

    /**
     * 通知背景色
     */
    private String backgroundColor;
    /**
     * Second background colour, stored next to backgroundColor and serialized under its own key.
     */
    private String backgroundColor2;

    /**
     * 通知文字颜色
     */
    private String fontColor;

    /**
     * 按钮文字
     */
    private String buttonText;

    /**
     * 按钮背景色
     */
    private String buttonBackgroudColor;

    /**
     * 按钮文字颜色
     */
    private String buttonFontColor;

    /**
     * 按钮跳转链接
     */
    private String jumpLink;

    /**
     * 通知类型
     */
    private int type;

    /**
     * Free-form extra string, written and read as an opaque value.
     */
    private String extra;

    /**
     * Empty instance, to be filled through the setters before encode is called.
     */
    public NotificationCommonMsgContent() {
    }

    /**
     * Each key comes from CryptoTables.tableI.decode. JSONObject.put removes the key when the
     * value is null, so any null String field is left out of the output. type and backgroundType
     * are always written, 0 included.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{85, -24}), describe);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), backgroundType);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), backgroundColor);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), backgroundColor2);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), fontColor);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), buttonText);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), buttonBackgroudColor);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), buttonFontColor);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), jumpLink);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), type);
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), extra);

            // The charset name for getBytes is also produced at runtime. An unrecognised name
            // throws UnsupportedEncodingException, which, like a JSONException, is printed and
            // makes encode return null, so callers must handle a null result.
            return jsonObject.toString().getBytes(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getBackgroundColor2() {
        return backgroundColor2;
    }

    public void setBackgroundColor2(String backgroundColor2) {
        this.backgroundColor2 = backgroundColor2;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonBackgroudColor() {
        return buttonBackgroudColor;
    }

    public void setButtonBackgroudColor(String buttonBackgroudColor) {
        this.buttonBackgroudColor = buttonBackgroudColor;
    }

    public String getButtonFontColor() {
        return buttonFontColor;
    }

    public void setButtonFontColor(String buttonFontColor) {
        this.buttonFontColor = buttonFontColor;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public double probabilityOfSend(int attempt) {
        // Returns 1.0 for attempt 0 or any negative value, and 0.0 for any positive attempt.
        // probabilityOfShow applies the same rule.
        return attempt > 0 ? 0.0 : 1.0;
    }

    @Override
    public double probabilityOfShow(int attempt) {
        return attempt > 0 ? 0.0 : 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Builds the string with a charset name from CryptoTables.decodeViaI and reads the fields in
     * the order encode writes them. Absent keys come back as an empty string or 0, so a field that
     * was null when encoded, and therefore omitted, returns as "" rather than null. On an unknown
     * charset or malformed JSON the exception is printed; fields set before the failure keep their
     * values and the rest stay at their defaults.
     */
    public NotificationCommonMsgContent(byte[] bytes) {
        try {
            String data = new String(bytes, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            JSONObject jsonObject = new JSONObject(data);
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            setDescribe(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setBackgroundType(jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setBackgroundColor(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setBackgroundColor2(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setFontColor(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setButtonText(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setButtonBackgroudColor(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setButtonFontColor(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setJumpLink(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setType(jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));
            setExtra(jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{})));

        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an already-decoded JSON string, so there is no charset step, and it reads the same
     * fields as the byte[] constructor. A JSONException here is swallowed without logging, and any
     * field not reached stays null or 0.
     */
    public NotificationCommonMsgContent(String jsonStr) {
        // 解析数据
        try {
            JSONObject json = new JSONObject(jsonStr);

            // 通知描述
            setDescribe(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{32, -26})));
            // 渐变方式
            setBackgroundType(json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 通知背景色
            setBackgroundColor(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setBackgroundColor2(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 通知文字颜色
            setFontColor(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 按钮文字
            setButtonText(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 按钮背景色
            setButtonBackgroudColor(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 按钮文字颜色
            setButtonFontColor(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 按钮跳转链接
            setJumpLink(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 通知类型
            setType(json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            // 额外参数
            setExtra(json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
