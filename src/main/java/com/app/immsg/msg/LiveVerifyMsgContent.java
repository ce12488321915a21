/*
 * Holds a live verification notice (ids, message text, a display style code, an audit flag, title
 * and link texts, and drainage settings), filled from a JSON string through its String constructor
 * and read back through getters. It extends AbsBaseMsgContent and reports its tag through
 * getCMMessageTag. It declares no encode method or Parcel constructor. The send and show hooks
 * return 1 for any count.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.crypto.Strings;
import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint check for a missing Parcelable CREATOR, since the class declares none.
 */
@SuppressLint("ParcelCreator")
public class LiveVerifyMsgContent extends AbsBaseMsgContent {
    /**
     * Filled once in the static block and returned by getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG;
    /**
     * Style codes 1 to 9 for the style field; the class only stores the value and never checks it
     * against this range.
     */
    public static final int STYLE_MESSAGE = 1;
    public static final int STYLE_DIALOG_SIMPLE = 2;
    public static final int STYLE_DIALOG_NEW = 3;
    public static final int STYLE_DIALOG_FACE = 4;
    public static final int STYLE_DIALOG_FACE_REMOVE = 5;
    public static final int STYLE_DIALOG_COVER = 6;
    public static final int STYLE_DIALOG_TITLE = 7;
    public static final int STYLE_DIALOG_KID = 8;
    public static final int STYLE_DIY_BG = 9;
    private String msg;
    private String vid;
    private String uid;
    private int style;
    private boolean doAudit;
    private String titleText;
    private String linkText;
    private int isDrainage;
    /**
     * Read together with isDrainage, which defaults to 0 when the JSON key is absent.
     */
    private String drainageUrl;

    static {
        // repeating-key XOR decode of the tag
        byte[] bs = {};
        byte[] bs1 = {18, -108};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(bs, charset);
    }



    public LiveVerifyMsgContent(){
    }

    /**
     * Parses each field by key with opt getters, so missing keys give empty strings, 0 or false
     * instead of errors. Invalid JSON throws in the JSONObject constructor before any setter runs,
     * leaving every field at its default.
     */
    public LiveVerifyMsgContent(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Strings decoder = CryptoTables.decoder;
            setVid(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{67,125})));
            setUid(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
            setMsg(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
            setStyle(jsonObject.optInt(decoder.decode(new byte[]{},new byte[]{})));
            // The audit flag arrives as an int; only exactly 1 maps to true, so 0, 2 or a missing
            // key give false.
            setDoAudit(jsonObject.optInt(decoder.decode(new byte[]{},new byte[]{})) == 1);
            setTitleText( jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
            setLinkText(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));

            // Passes an explicit fallback of 0 for when the key is absent or not numeric.
            setIsDrainage(jsonObject.optInt(decoder.decode(new byte[]{},new byte[]{}),0));
            setDrainageUrl(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 for any count, so neither residueCount nor showCount changes the result.
     */
    @Override
    public double probabilityOfSend(int residueCount) {
        return 1d;
    }

    @Override
    public double probabilityOfShow(int showCount) {
        return 1d;
    }
    public boolean isDoAudit() {
        return doAudit;
    }

    public String getDrainageUrl() {
        return drainageUrl;
    }

    public String getTitleText() {
        return titleText;
    }


    public int getIsDrainage() {
        return isDrainage;
    }

    public int getStyle() {
        return style;
    }

    public String getUid() {
        return uid;
    }

    public String getMsg() {
        return msg;
    }
    public String getVid() {
        return vid;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setDoAudit(boolean doAudit) {
        this.doAudit = doAudit;
    }

    public void setDrainageUrl(String drainageUrl) {
        this.drainageUrl = drainageUrl;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }


    public void setIsDrainage(int isDrainage) {
        this.isDrainage = isDrainage;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        Strings decoder = CryptoTables.decoder;
        return decoder.decode(new byte[]{},new byte[]{}) + vid + '\'' + decoder.decode(new byte[]{}, new byte[]{}) + uid + '\'' + decoder.decode(new byte[]{}, new byte[]{}) + msg + '\'' + decoder.decode(new byte[]{},new byte[]{}) + style + decoder.decode(new byte[]{}, new byte[]{}) + doAudit + decoder.decode(new byte[]{},new byte[]{}) + titleText + '\'' + decoder.decode(new byte[]{}, new byte[]{}) + linkText + '\'' + decoder.decode(new byte[]{},new byte[]{}) + isDrainage + '\'' + decoder.decode(new byte[]{},new byte[]{}) + drainageUrl + '\'' +
                '}';
    }
}
