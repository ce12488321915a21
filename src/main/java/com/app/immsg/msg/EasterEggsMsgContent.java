/*
 * Holds the display data for a gift or combo effect message, filled in by parsing a JSON string.
 * The constructor reads eighteen fields with optString or optInt, and takes each key from
 * ChatUtils.decoderB. Plain getters and setters expose the fields. isGiftCombo reads source, and
 * toString lists every field between decoded labels.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.chat.util.ChatUtils;
import codec.StringDecoder;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint check that wants a CREATOR field, which this class does not declare.
 */
@SuppressLint("ParcelCreator")
public class EasterEggsMsgContent extends AbsBaseMsgContent {
    /**
     * Same value as the literal that isGiftCombo compares source against.
     */
    public static final int GIFT_COMBO_EASTER_EGGS = 1;
    /**
     * Set by the static block below and returned by getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG;
    private int animationType;
    private String showLogo;
    private String giftIcon;
    private String showTxtColor;
    private String showContentBg;
    private String showHeadBg;
    private String rUid;
    private String animationUrl;
    private String sUid;
    /**
     * Read by isGiftCombo; 1 marks a gift combo.
     */
    private int source;
    private String sName;
    private String giftName;
    private String rName;
    private String showContent;
    private String giftImage;
    private String rLogo;
    private String sLogo;
    private String giftId;

    static {
        // XOR the bytes with the repeating key
        final byte[] data = {};
        final byte[] key = {-26, 108};
        // Repeating-key XOR: k resets to 0 when it reaches key.length, so byte i uses key[i % 2];
        // bytes 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        final Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }
    
    /**
     * s must be JSON object text. If it isn't, new JSONObject throws before any field is assigned,
     * so every field keeps its default of null or 0.
     */
    public EasterEggsMsgContent(final String s) {
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final byte[] data = {};
            final byte[] key = {-116, 58};
            // Every key below comes from this decoder, each from a data and key array pair.
            final StringDecoder decoder = ChatUtils.decoderB;
            // optString returns "" for a missing key, so after a successful parse an absent string
            // field is "" rather than null.
            this.giftId = jsonObject.optString(decoder.decode(data, key));
            this.giftImage = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.animationUrl = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.giftIcon = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.giftName = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            // optInt returns 0 when the key is missing or the value can't be read as a number.
            this.animationType = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            this.showContent = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.showLogo = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.showContentBg = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.showTxtColor = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.showHeadBg = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.sLogo = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.sName = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.sUid = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.rLogo = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.rName = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            this.rUid = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            // A payload with source 1 makes isGiftCombo return true; any other value, or a missing
            // key (0), makes it false.
            this.source = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
        }
        catch (final JSONException ex) {
            // The catch builds a string and reads the exception message but keeps neither, so a
            // bad payload gives an object with default fields and no error raised.
            final byte[] data = {};
            final byte[] key = {50, -93};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            final Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            ex.getMessage();
        }
    }
    
    public String getShowLogo() {
        return this.showLogo;
    }
    
    public void setShowLogo(final String showLogo) {
        this.showLogo = showLogo;
    }
    
    public String getGiftIcon() {
        return this.giftIcon;
    }
    
    public void setGiftIcon(final String giftIcon) {
        this.giftIcon = giftIcon;
    }
    
    public String getShowTxtColor() {
        return this.showTxtColor;
    }
    
    public void setShowTxtColor(final String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }
    
    public String getShowContentBg() {
        return this.showContentBg;
    }
    
    public void setShowContentBg(final String showContentBg) {
        this.showContentBg = showContentBg;
    }
    
    public String getShowHeadBg() {
        return this.showHeadBg;
    }
    
    public void setShowHeadBg(final String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }
    
    public String getrUid() {
        return this.rUid;
    }
    
    public void setrUid(final String rUid) {
        this.rUid = rUid;
    }
    
    public String getAnimationUrl() {
        return this.animationUrl;
    }
    
    public void setAnimationUrl(final String animationUrl) {
        this.animationUrl = animationUrl;
    }
    
    public String getsUid() {
        return this.sUid;
    }
    
    public void setsUid(final String sUid) {
        this.sUid = sUid;
    }
    
    public int getSource() {
        return this.source;
    }
    
    public void setSource(final int source) {
        this.source = source;
    }
    
    public String getsName() {
        return this.sName;
    }
    
    public void setsName(final String sName) {
        this.sName = sName;
    }
    
    public String getGiftName() {
        return this.giftName;
    }
    
    public void setGiftName(final String giftName) {
        this.giftName = giftName;
    }
    
    public String getrName() {
        return this.rName;
    }
    
    public void setrName(final String rName) {
        this.rName = rName;
    }
    
    public String getShowContent() {
        return this.showContent;
    }
    
    public void setShowContent(final String showContent) {
        this.showContent = showContent;
    }
    
    public String getGiftImage() {
        return this.giftImage;
    }
    
    public void setGiftImage(final String giftImage) {
        this.giftImage = giftImage;
    }
    
    public String getrLogo() {
        return this.rLogo;
    }
    
    public void setrLogo(final String rLogo) {
        this.rLogo = rLogo;
    }
    
    /**
     * Returns sLogo; the accessor name drops the s prefix the field has.
     */
    public String getLogo() {
        return this.sLogo;
    }
    
    /**
     * Writes sLogo, pairing with getLogo.
     */
    public void setLogo(final String sLogo) {
        this.sLogo = sLogo;
    }
    
    public String getGiftId() {
        return this.giftId;
    }
    
    public void setGiftId(final String giftId) {
        this.giftId = giftId;
    }
    
    public int getAnimationType() {
        return this.animationType;
    }
    
    public void setAnimationType(final int animationType) {
        this.animationType = animationType;
    }
    
    @Override
    public String getCMMessageTag() {
        // Static tag shared by all instances, fixed when the class loads.
        return EasterEggsMsgContent.CM_MESSAGE_TAG;
    }
    
    /**
     * Compares against 1 directly; for example, source 1 gives true and source 0 gives false.
     */
    public boolean isGiftCombo() {
        return this.source == 1;
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        final byte[] data = {};
        final StringDecoder decoder = ChatUtils.decoderB;
        // Each decoded label is followed by a field value; string values are closed with a quote,
        // but animationType and source are not. The builder, source and '}' are then passed to
        // a_2.o, and its result is returned.
        return androidx.appcompat.view.menu.a_2.o(builder.append(decoder.decode(data, new byte[] {})).append(this.giftId).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.giftImage).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.animationUrl).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.giftIcon).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.giftName).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.animationType).append(decoder.decode(new byte[] {}, new byte[] {})).append(this.showContent).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.showLogo).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.showContentBg).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.showTxtColor).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.showHeadBg).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.sLogo).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.sName).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.sUid).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.rLogo).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.rName).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})).append(this.rUid).append('\'').append(decoder.decode(new byte[] {}, new byte[] {})), this.source, '}');
    }
}
