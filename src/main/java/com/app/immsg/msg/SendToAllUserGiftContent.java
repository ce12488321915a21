/*
 * Builds a gift-broadcast message body from a JSON string. The constructor reads the scalar
 * fields, passes the display fields through their setters, lets readCommonDataFromJson read the
 * shared data, and then fills a list of receiver entries. Getters and setters then expose and
 * replace those values. A few getters convert raw values: getSendNum parses a string, and the show
 * and hide flags map integers to booleans. The tag returned by getCMMessageTag is built once in
 * the static block, and setCommonData does nothing for this type.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import decoding.StringDecoder;

@SuppressLint({"ParcelCreator"})
public class SendToAllUserGiftContent extends AbsBaseMsgContent {
    // Final and assigned only in the static block, so it is computed once when the class is
    // loaded.
    public static final String CM_MESSAGE_TAG;
    private String senderUid;
    private String senderName;
    private int giftId;
    private String giftName;
    private String giftImg;
    private String giftDynamicImg;
    public int bannerType;
    public String showSvgaUrl;
    public String showSvgaTxtColor;
    public String showContent;
    public String showLogo;
    public String showContentBg;
    public String showTxtColor;
    public String showHeadBg;
    private int animationType;
    private int lockType;
    private String sendNum;
    private int mComboCount;
    private int mGradeCount;
    private int mComboStyle;
    private String mOrderStamp;
    private int isShowGiftAnim;
    private int isShowMsg;
    // Created as an empty list partway through the constructor and filled from the JSON array. It
    // stays null if parsing fails before that point, and setSendResult can replace it with any
    // list, including null.
    private List<SendToAllUserGiftContent.ReceiveUid> sendResult;
    private int isWearSendGiftHide;
    private String gold;
    private int finanType;
    private String star;
    private String mMp4DownLoadUrl;
    private String mWebpDivideUrl;

    // Every field is read with opt* calls, so a missing key gives 0 for ints and an empty string
    // for strings instead of throwing. Any exception, such as malformed JSON, is caught and ends
    // parsing at that point. Fields not reached keep Java defaults: null strings, 0 ints and a
    // null receiver list.
    public SendToAllUserGiftContent(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            this.senderUid = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.senderName = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.giftId = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.giftName = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.giftImg = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.giftDynamicImg = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.animationType = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.lockType = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.sendNum = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.mComboCount = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.mGradeCount = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.mComboStyle = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.mOrderStamp = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.isShowGiftAnim = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.isShowMsg = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.finanType = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.gold = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.star = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.isWearSendGiftHide = jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.mMp4DownLoadUrl = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            this.mWebpDivideUrl = jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // The explicit fallback of 0 matches what optInt returns by default, so a missing
            // banner type reads as 0.
            setBannerType(jo.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setShowSvgaUrl(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowSvgaTxtColor(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowContent(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowLogo(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowContentBg(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowTxtColor(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowHeadBg(jo.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // Shared common data is read after all the message-specific fields. If this call
            // throws, the catch below skips the receiver list, so sendResult stays null.
            this.readCommonDataFromJson(jo);
            // The list is created before the array is looked up, so a missing or empty array still
            // leaves an empty list rather than null.
            sendResult = new ArrayList<>();
            JSONArray array = jo.optJSONArray(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{}));
            if(array != null && array.length() > 0) {
                for(int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    // Elements that are not JSON objects are skipped. For example, an array
                    // holding an object, a number and then another object yields two receiver
                    // entries.
                    if(temp == null) {
                        continue;
                    }
                    // ReceiveUid is an inner class, so this instance is bound to the message being
                    // built.
                    SendToAllUserGiftContent.ReceiveUid uid = new SendToAllUserGiftContent.ReceiveUid();
                    SendToAllUserGiftContent.ReceiveUid.setUid(uid,
                            temp.optString(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    SendToAllUserGiftContent.ReceiveUid.setCount(uid,
                            temp.optInt(StringDecoder.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    // Entries keep the array's order.
                    sendResult.add(uid);
                }
            }
        } catch(Exception e) {
            ;
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public int getAnimationType() {
        return this.animationType;
    }

    public int getLockType() {
        return this.lockType;
    }

    // The stored string is parsed on every call. "12" gives 12, while null, "" and "12a" all make
    // Integer.parseInt throw NumberFormatException, so they give 0.
    public int getSendNum() {
        int num = 0;

        try {
            num = Integer.parseInt(this.sendNum);
        } catch (NumberFormatException e) {
            ;
        }

        return num;
    }

    public int getComboCount() {
        return this.mComboCount;
    }

    public int getComboStyle() {
        return this.mComboStyle;
    }

    public String getOrderStamp() {
        return this.mOrderStamp;
    }

    // Only the value 2 hides the animation; 0 (what a missing key yields) and every other value
    // show it. For example, 1 returns true and 2 returns false.
    public boolean isShowGiftAnim() {
        return this.isShowGiftAnim == 2 ? false : true;
    }

    // Uses the same rule as isShowGiftAnim: only 2 means false.
    public boolean isShowMsg() {
        return this.isShowMsg == 2 ? false : true;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public String getGiftImg() {
        return this.giftImg;
    }

    public String getGiftDynamicImg() {
        return this.giftDynamicImg;
    }

    public String getMp4DownLoadUrl() {
        return this.mMp4DownLoadUrl;
    }

    public String getWebpDivideUrl() {
        return this.mWebpDivideUrl;
    }

    // This flag works the other way round from the show flags: only 1 means true, so a missing key
    // (0) gives false.
    public boolean isWearSendGiftHideCard() {
        return this.isWearSendGiftHide == 1;
    }

    // Returns the stored list itself, so callers that modify it change this message's receivers.
    public List<SendToAllUserGiftContent.ReceiveUid> getReceiveUids() {
        return this.sendResult;
    }

    public String getSenderUid() {
        return this.senderUid;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public int getGradeCount() {
        return this.mGradeCount;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setOrderStamp(String orderStamp) {
        mOrderStamp = orderStamp;
    }

    public void setGiftDynamicImg(String giftDynamicImg) {
        this.giftDynamicImg = giftDynamicImg;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public void setComboCount(int comboCount) {
        this.mComboCount = comboCount;
    }

    public void setGradeCount(int gradeCount) {
        this.mGradeCount = gradeCount;
    }

    public void setComboStyle(int comboStyle) {
        this.mComboStyle = comboStyle;
    }

    // Stores the given reference as is. Passing null makes getReceiveUids return null.
    public void setSendResult(List<ReceiveUid> sendResult) {
        this.sendResult = sendResult;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getFinanType() {
        return finanType;
    }

    public void setFinanType(int finanType) {
        this.finanType = finanType;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getShowSvgaUrl() {
        return showSvgaUrl;
    }

    public void setShowSvgaUrl(String showSvgaUrl) {
        this.showSvgaUrl = showSvgaUrl;
    }

    public String getShowSvgaTxtColor() {
        return showSvgaTxtColor;
    }

    public void setShowSvgaTxtColor(String showSvgaTxtColor) {
        this.showSvgaTxtColor = showSvgaTxtColor;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public void setShowContentBg(String showContentBg) {
        this.showContentBg = showContentBg;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    public void setShowTxtColor(String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    public void setShowHeadBg(String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }

    // Deliberately empty: common data passed this way is not stored by this class.
    @Override
    public void setCommonData(BaseContent.CommonData mCommonData) {
    }

    // A receiver entry pairing an id with a count. It is non-static, so each instance needs an
    // enclosing message object, as in the constructor's loop.
    public class ReceiveUid {
        public String uid;
        public int count;

        /**
         * Static helper that takes the target entry explicitly instead of acting on this.
         */
        public static void setCount(SendToAllUserGiftContent.ReceiveUid receiveUid, int count) {
            receiveUid.count = count;
        }

        public static void setUid(SendToAllUserGiftContent.ReceiveUid receiveUid, String uid) {
            receiveUid.uid = uid;
        }

    }

    static {
        // Each byte of TEMP_BYTES is XORed with TEMP, which repeats by index modulo its length
        // (index 3 uses TEMP[1] because 3 % 2 = 1). The result is then read as UTF-8 to form the
        // tag.
        byte[] TEMP = new byte[]{45, -6};
        byte[] TEMP_BYTES = new byte[]{};

        for(int count = 0; count < TEMP_BYTES.length; ++count) {
            // The compound assignment writes the XORed byte back into the array, and the outer
            // assignment stores that same value again.
            TEMP_BYTES[count] = TEMP_BYTES[count] ^= TEMP[count % TEMP.length];
        }

        CM_MESSAGE_TAG = new String(TEMP_BYTES, StandardCharsets.UTF_8);
    }

}
