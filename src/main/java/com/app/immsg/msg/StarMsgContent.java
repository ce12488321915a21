/*
 * Carries one gift message: who sent it, who receives it, the gift's media and counts, star
 * amounts and a set of display options, plus common data handled by the base class. encode turns
 * the fields into a JSONObject and returns its text as bytes. The byte-array constructor parses
 * that JSON back through the setters, and the Parcel constructor reads much the same fields by
 * position from a Parcel. Both decoding constructors call the base class's common-data reader
 * partway through, while encode writes common data last. probabilityOfShow thins out display when
 * a local queue is backed up, and the two subscribe-privilege flags are exposed through
 * PrivilegeVisibility.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.chatstyle.PrivilegeVisibility;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PrivilegeVisibility is satisfied by isShowPrivilege and isShowPrivilegeUpgrade, which return the
 * two subscribe-privilege booleans held here.
 */
public class StarMsgContent extends BaseContent implements PrivilegeVisibility {
    /**
     * Assigned exactly once in the static block below and returned by getMessageTag, so every
     * instance reports the same tag.
     */
    public static final String MESSAGE_TAG;
    public static final int TYPE_STAR = 0x104;

    static {
        // XOR-decode the tag with a repeating key
        byte[] data = {};
        byte[] key = {60, 45};
        // k advances together with i and is reset to 0 once it reaches key.length, so the key
        // repeats. With a two-byte key, data bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use
        // key[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // XOR changes the array in place, and applying the same key a second time would give
            // back the input bytes.
            data[i] ^= key[k];
        }
        // The bytes are always read as UTF-8, whatever the platform's default charset is.
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The three sender fields start as empty strings, while the other String fields start as null
     * until a constructor or setter assigns them.
     */
    private String sUid = "";
    private String sLogo = "";
    private String sMyName = "";
    private String param1;
    private String param2;
    private String giftImage;
    private String orderStamp;
    private int giftCount;
    private String mGiftUrl;
    private int animationType;
    private String mStar;
    private String totalStar;
    /**
     * Public and also set directly by both decoding constructors; in the JSON path its value is
     * also what giftType is derived from.
     */
    public String trans = "";

    /**
     * -1 is the starting value here and also the JSON fallback for a missing key, so -1 marks "not
     * supplied" for originPrice and expAdd.
     */
    private int originPrice = -1;
    private int expAdd = -1;
    /**
     * 0 means not a grade gift, because isGradeGift checks for a value greater than 0.
     */
    private int gradeCount = 0;

    /**
     * Receiver fields. The field-by-field constructor never sets them, so they stay null unless
     * JSON, a Parcel or a setter fills them.
     */
    private String rUid;
    private String rName;
    private String rLogo;
    private int isRecharge;

    /**
     * Held as booleans but carried as 1/0 integers in both JSON and Parcel; decoding treats only
     * exactly 1 as true.
     */
    private boolean isShowSubscribePrivilege;
    private boolean isShowSubscribePrivilegeUpgrade;
    /**
     * Never parsed directly from input. It is derived from a string key through getGiftTypeByKey
     * and written back out as giftType.getKey().
     */
    private CommonsSDK.GiftType giftType;
    private int panelStyle;
    private int comboStyle;
    private int lockType;
    private String showContent;
    private String showLogo;
    private String showContentBg;
    private String showTxtColor;
    private String showHeadBg;
    private String feimaiImg;
    private String feimaiWebp;
    /**
     * Neither decoding constructor reads this field or isShowGiftAnim, so they stay 0 unless their
     * setters are called, and 0 counts as shown.
     */
    private int isShowMsg; //是否支持显示礼物消息，默认显示。只有值为2的时候不显示
    private int isShowGiftAnim; //是否支持显示礼物动画，默认显示。只有值为2的时候不显示
    private int isWearSendGiftHide; //0: 不隐藏，1:隐藏

    /**
     * Builds a message from explicit values. Receiver fields, display options, giftType,
     * gradeCount and the other extras keep their defaults until setters fill them.
     */
    public StarMsgContent(String sMyName, String sLogo, String sUid,
                          String param1, String param2, String giftImage,
                          String orderStamp, int giftCount, String giftUrl, int animationType, String star,
                          String totalStar, int isRecharge, boolean isShowSubscribePrivilege
            , boolean isShowSubscribePrivilegeUpgrade) {
        // XOR-decode the default star value with a repeating key
        byte[] starData = {-75};
        byte[] starKey = {-123, 12};
        // The same repeating-key loop as the static block. With a single data byte, only
        // starKey[0] is ever applied.
        for (int i = 0, k = 0; i < starData.length; i++, k++) {
            if (k >= starKey.length) {
                k = 0;
            }
            starData[i] ^= starKey[k];
        }
        this.mStar = new String(starData, StandardCharsets.UTF_8);

        this.sLogo = sLogo;
        this.sMyName = sMyName;
        this.sUid = sUid;

        this.param1 = param1;
        this.param2 = param2;
        this.giftImage = giftImage;
        this.orderStamp = orderStamp;
        this.giftCount = giftCount;
        this.mGiftUrl = giftUrl;
        this.animationType = animationType;
        // This overwrites the decoded default assigned above, so the star argument, even null, is
        // the value the object keeps.
        this.mStar = star;
        this.totalStar = totalStar;
        this.isRecharge = isRecharge;
        this.isShowSubscribePrivilege = isShowSubscribePrivilege;
        this.isShowSubscribePrivilegeUpgrade = isShowSubscribePrivilegeUpgrade;
    }

    /**
     * Rebuilds a message from the bytes that encode produces. Every field is read with optString
     * or optInt, so a missing key yields an empty string or 0 (or the stated fallback) rather than
     * an exception.
     */
    public StarMsgContent(byte[] data) {
        mStar = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        String jsonStr = null;

        try {
            // The charset name comes from ChatUtils.decodeWithKeyA. If it is unsupported, the
            // stack trace is printed and jsonStr stays null before the parse below.
            jsonStr = new String(data, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            // Malformed text throws JSONException into the catch below. The constructor still
            // returns, with fields set before the failure and defaults for the rest.
            JSONObject jsonObj = new JSONObject(jsonStr);
            setLogo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setMyName(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setUid(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setParam1(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setParam2(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setGiftImage(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setOrderStamp(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // optInt without a fallback returns 0 when the key is absent or its value can't be
            // read as a number.
            setGiftCount(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setGiftUrl(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setAnimationType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setStar(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setTotalStar(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // Common data is read after the gift and star fields and before the receiver fields;
            // in this JSON path the position has no effect on which keys are read.
            readCommonDataFromJson(jsonObj);

            setrUid(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setrName(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setrLogo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setIsRecharge(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            trans = jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // giftType comes from the same string stored in trans. For example, an absent key
            // gives trans = "" and therefore COMMON.
            CommonsSDK.GiftType giftType = getGiftTypeByKey(trans);
            setGiftType(giftType);
            setGradeCount(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setPanelStyle(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setComboStyle(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // The -1 fallbacks match the field initialisers, so a message without these keys keeps
            // the "not supplied" marker.
            setOriginPrice(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            setExpAdd(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            setLockType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setShowContent(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowLogo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowContentBg(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowTxtColor(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowHeadBg(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // A stored 1 gives true; 0, 2, -1 or a missing key all give false. This mirrors
            // encode, which writes 1 or 0.
            setShowSubscribePrivilege(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0) == 1);
            setShowSubscribePrivilegeUpgrade(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0) == 1);
            // The explicit "" fallback makes a missing key give an empty string, the same as
            // optString without a fallback.
            setFeimaiImg(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ""));
            setFeimaiWebp(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ""));
            setIsWearSendGiftHideCard(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // Stored in the base class through setGiftMessageTag; this class keeps no separate
            // field for it.
            setGiftMysteryIdentifier(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // The exception message is only captured into locals, so a parse failure is not
            // reported to the caller.
            String m = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String content = e.getMessage();
        }
    }

    /**
     * Reads fields strictly by position, so the order of these calls decides which value lands in
     * which field. Moving, adding or removing one read shifts every value after it.
     */
    public StarMsgContent(Parcel in) {
        // XOR-decode the default star value with a repeating key
        byte[] starData = {-99};
        byte[] starKey = {-83, 113};
        for (int i = 0, k = 0; i < starData.length; i++, k++) {
            if (k >= starKey.length) {
                k = 0;
            }
            starData[i] ^= starKey[k];
        }
        // As in the field-by-field constructor, this default holds only until setStar below
        // replaces it with the value read from the Parcel.
        this.mStar = new String(starData, StandardCharsets.UTF_8);

        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setMyName(ParcelUtils.readFromParcel(in));
        this.setUid(ParcelUtils.readFromParcel(in));

        this.setParam1(ParcelUtils.readFromParcel(in));
        this.setParam2(ParcelUtils.readFromParcel(in));
        this.setGiftImage(ParcelUtils.readFromParcel(in));
        this.setOrderStamp(ParcelUtils.readFromParcel(in));
        this.setGiftCount(ParcelUtils.readIntFromParcel(in));
        this.setGiftUrl(ParcelUtils.readFromParcel(in));
        this.setAnimationType(ParcelUtils.readIntFromParcel(in));
        this.setStar(ParcelUtils.readFromParcel(in));
        this.setTotalStar(ParcelUtils.readFromParcel(in));

        // Here the base class's common data sits between totalStar and isRecharge in the stream,
        // so its read must stay at exactly this point.
        readCommonDataFromParcel(in);

        this.setIsRecharge(ParcelUtils.readIntFromParcel(in));
        // Unlike the JSON path, trans is stored as read and giftType is resolved from a separate
        // string that comes three reads later.
        this.trans = ParcelUtils.readFromParcel(in);
        // Receiver fields come in the order logo, name, uid here, which differs from the order the
        // JSON constructor uses.
        this.setrLogo(ParcelUtils.readFromParcel(in));
        this.setrName(ParcelUtils.readFromParcel(in));
        this.setrUid(ParcelUtils.readFromParcel(in));
        this.setGiftType(getGiftTypeByKey(ParcelUtils.readFromParcel(in)));
        this.setGradeCount(ParcelUtils.readIntFromParcel(in));
        this.setPanelStyle(ParcelUtils.readIntFromParcel(in));
        this.setComboStyle(ParcelUtils.readIntFromParcel(in));
        // No -1 fallback applies here; whatever integer the Parcel holds at this position becomes
        // originPrice.
        this.setOriginPrice(ParcelUtils.readIntFromParcel(in));
        this.setExpAdd(ParcelUtils.readIntFromParcel(in));
        this.setLockType(ParcelUtils.readIntFromParcel(in));
        this.setShowContent(ParcelUtils.readFromParcel(in));
        this.setShowLogo(ParcelUtils.readFromParcel(in));
        this.setShowContentBg(ParcelUtils.readFromParcel(in));
        this.setShowTxtColor(ParcelUtils.readFromParcel(in));
        this.setShowHeadBg(ParcelUtils.readFromParcel(in));
        // Only exactly 1 becomes true, matching the JSON path.
        this.setShowSubscribePrivilege(ParcelUtils.readIntFromParcel(in) == 1);
        this.setShowSubscribePrivilegeUpgrade(ParcelUtils.readIntFromParcel(in) == 1);
        this.setFeimaiImg(ParcelUtils.readFromParcel(in));
        this.setFeimaiWebp(ParcelUtils.readFromParcel(in));
        this.setIsWearSendGiftHideCard(ParcelUtils.readIntFromParcel(in));
        this.setGiftMysteryIdentifier(ParcelUtils.readFromParcel(in));
    }

    /**
     * Puts every field under its key, then appends common data, and returns the JSON text as bytes
     * in the charset named by ChatUtils.decodeWithKeyA. org.json's put with a null value removes
     * the key, so null String fields are left out and read back as "" by the byte-array
     * constructor.
     */
    @Override
    public byte[] encode() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sLogo);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sMyName);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sUid);

            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), param1);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), param2);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftImage);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), orderStamp);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftCount);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mGiftUrl);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), animationType);
            // mStar is written as a string, so setStar/getStar round-trip it unchanged through
            // JSON, including when it holds no number.
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mStar);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), totalStar);

            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rUid);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rName);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rLogo);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isRecharge);
            // A null giftType is written as an empty string, which getGiftTypeByKey maps back to
            // COMMON on decode.
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftType != null ? giftType.getKey() : "");
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), gradeCount);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), panelStyle);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), comboStyle);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), originPrice);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), expAdd);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), lockType);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showContent);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showLogo);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showContentBg);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showTxtColor);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showHeadBg);
            // Booleans go out as 1/0 so the decoding side's "== 1" check restores them.
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSubscribePrivilege ? 1 : 0);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSubscribePrivilegeUpgrade ? 1 : 0);
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getFeimaiImg());
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getFeimaiWebp());
            // The raw integer is written, not the boolean from isWearSendGiftHideCard, so values
            // other than 0 and 1 survive a round trip.
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isWearSendGiftHide);
            // The value comes from the base class's gift message tag, the same one
            // setGiftMysteryIdentifier writes to.
            jObj.put(ChatUtils.decodeWithKeyA(new byte[]{-80, -69, -82, -74, -72, -80, -92, -99, -76, -90, -72, -84, -87, -85, -69, -85, -72, -80}, new byte[]{}), getGiftMysteryIdentifier());

            // Common data is written after the message's own keys, so any key with the same name
            // there replaces the value put above.
            writeCommonDataToJson(jObj);
        } catch (JSONException e) {
            String m = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String content = e.getMessage();
        }
        try {
            // An unsupported charset name leads to the printed stack trace and the null return
            // below.
            return jObj.toString().getBytes(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Returns the chance that this message is shown. With localPrintQueueSize 0 it is always 1.
     * With a queue of 50, a giftCount of 3 gives 0, and a single gift from someone else gives
     * 0.0001 × 50 = 0.005. A single gift where getIsMine() is true keeps 1 at any queue size.
     */
    @Override
    public double probabilityOfShow(int localPrintQueueSize) {
        if (localPrintQueueSize > 0) {
            if (getGiftCount() > 1) {
                return 0;
            }
            if (!getIsMine()) {
                return 0.0001D * (double) localPrintQueueSize;
            }
        }
        return 1;
    }

    /**
     * The send queue size is ignored, so this message always gets 1.
     */
    @Override
    public double probabilityOfSend(int socketSendQueueSize) {
        return 1;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String uid) {
        sUid = uid;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String mLogo) {
        sLogo = mLogo;
    }

    public String getMyName() {
        return sMyName;
    }

    public void setMyName(String mMyName) {
        sMyName = mMyName;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getOrderStamp() {
        return orderStamp;
    }

    public void setOrderStamp(String orderStamp) {
        this.orderStamp = orderStamp;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftUrl() {
        return mGiftUrl;
    }

    public void setGiftUrl(String url) {
        this.mGiftUrl = url;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public String getStar() {
        return mStar;
    }

    /**
     * Stores the string as given; decoding and encode keep it as text and never parse it as a
     * number.
     */
    public void setStar(String star) {
        this.mStar = star;
    }

    public String getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(String totalStar) {
        this.totalStar = totalStar;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getrLogo() {
        return rLogo;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public int getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(int isRecharge) {
        this.isRecharge = isRecharge;
    }


    @Override
    public boolean isShowPrivilege() {
        return isShowSubscribePrivilege;
    }

    @Override
    public boolean isShowPrivilegeUpgrade() {
        return isShowSubscribePrivilegeUpgrade;
    }

    public void setShowSubscribePrivilege(boolean showSubscribePrivilege) {
        isShowSubscribePrivilege = showSubscribePrivilege;
    }

    public void setShowSubscribePrivilegeUpgrade(boolean showSubscribePrivilegeUpgrade) {
        isShowSubscribePrivilegeUpgrade = showSubscribePrivilegeUpgrade;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    /**
     * True for any gradeCount above 0; the default 0, and any negative value, mean not a grade
     * gift.
     */
    public boolean isGradeGift() {
        return getGradeCount() > 0;
    }

    public int getPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(int panelStyle) {
        this.panelStyle = panelStyle;
    }

    public int getComboStyle() {
        return comboStyle;
    }

    public void setComboStyle(int comboStyle) {
        this.comboStyle = comboStyle;
    }

    /**
     * Compares case-insensitively against the RENDABEX key first, then the VCALL key. A key that
     * DebugFlags.isEmpty reports empty, or any key that matches neither, gives COMMON, so this
     * never returns null.
     */
    public CommonsSDK.GiftType getGiftTypeByKey(String key) {
        if (!DebugFlags.isEmpty(key) && key.equalsIgnoreCase(CommonsSDK.GiftType.RENDABEX.getKey())) {
            return CommonsSDK.GiftType.RENDABEX;
        } else if (!DebugFlags.isEmpty(key) && key.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
            return CommonsSDK.GiftType.VCALL;
        } else {
            return CommonsSDK.GiftType.COMMON;
        }
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    /**
     * True only when giftType is RENDABEX; null, VCALL and COMMON all give false.
     */
    public boolean isPkOtherGift() {
        return giftType != null && giftType == CommonsSDK.GiftType.RENDABEX;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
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

    public String getFeimaiImg() {
        return feimaiImg;
    }

    public void setFeimaiImg(String feimaiImg) {
        this.feimaiImg = feimaiImg;
    }


    public String getFeimaiWebp() {
        return feimaiWebp;
    }

    public void setFeimaiWebp(String feimaiWebp) {
        this.feimaiWebp = feimaiWebp;
    }

    /**
     * Any value other than 2 counts as showing, so the default 0 and values such as 1 or 3 all
     * return true.
     */
    public boolean isShowMsg() {
        return isShowMsg != 2;
    }

    public void setIsShowMsg(int isShowMsg) {
        this.isShowMsg = isShowMsg;
    }

    /**
     * Follows the same rule as isShowMsg: only a stored 2 hides the animation.
     */
    public boolean isShowGiftAnim() {
        return isShowGiftAnim != 2;
    }

    public void setIsShowGiftAnim(int isShowGiftAnim) {
        this.isShowGiftAnim = isShowGiftAnim;
    }

    public int getIsWearSendGiftHide() {
        return isWearSendGiftHide;
    }

    /**
     * The setter name ends in Card, unlike the field and getIsWearSendGiftHide; it is the one both
     * decoding constructors call.
     */
    public void setIsWearSendGiftHideCard(int isWearSendGiftHide) {
        this.isWearSendGiftHide = isWearSendGiftHide;
    }

    /**
     * Only a stored 1 returns true; 0 and any other value return false.
     */
    public boolean isWearSendGiftHideCard() {
        return isWearSendGiftHide==1;
    }


    /**
     * Reads the base class's gift message tag, so this and getGiftMessageTag always return the
     * same value.
     */
    public String getGiftMysteryIdentifier() {
        return getGiftMessageTag();
    }

    public void setGiftMysteryIdentifier(String giftMysteryIdentifier) {
        setGiftMessageTag(giftMysteryIdentifier);
    }

    /**
     * Joins labels from ChatUtils.xorCodec with field values. A null field is printed as "null",
     * and commonData.content comes from the base class.
     */
    @Override
    public String toString() {
        XorCodec codec = ChatUtils.xorCodec;
        return codec.decode(new byte[]{}, new byte[]{}) + param2 +
                codec.decode(new byte[]{}, new byte[]{}) + sMyName +
                codec.decode(new byte[]{}, new byte[]{}) + sUid +
                codec.decode(new byte[]{}, new byte[]{}) + mStar +
                codec.decode(new byte[]{}, new byte[]{}) + orderStamp +
                codec.decode(new byte[]{}, new byte[]{}) + giftCount +
                codec.decode(new byte[]{}, new byte[]{}) + animationType +
                codec.decode(new byte[]{}, new byte[]{}) + totalStar +
                codec.decode(new byte[]{}, new byte[]{}) + commonData.content +
                codec.decode(new byte[]{}, new byte[]{}) + mGiftUrl +
                codec.decode(new byte[]{}, new byte[]{}) + getIsMine() +
                codec.decode(new byte[]{}, new byte[]{}) + param1 +
                codec.decode(new byte[]{}, new byte[]{}) + giftImage +
                codec.decode(new byte[]{}, new byte[]{}) + showContent +
                codec.decode(new byte[]{}, new byte[]{}) + showLogo +
                codec.decode(new byte[]{}, new byte[]{}) + showContentBg +
                codec.decode(new byte[]{}, new byte[]{}) + showTxtColor +
                codec.decode(new byte[]{}, new byte[]{}) + showHeadBg;
    }

}
