/*
 * Carries one gift event for chat and live-room messages: sender, receiver, gift, price,
 * contribution and display fields, most of them exposed through plain getters and setters.
 * Instances come from three sources: the chained constructors, JSON bytes (through the byte[]
 * constructor or parseGiftMsgContent), or a Parcel (through CREATOR). encode turns the fields back
 * into JSON bytes, and it calls writeCommonDataToJson at the same point where the byte[]
 * constructor calls readCommonDataFromJson. The Parcel constructor reads values strictly in
 * sequence, so whatever writes the parcel must use the same order and types. probabilityOfShow
 * decides how likely a received gift is to be displayed.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.gift.LMUpGradeGiftMsgContentInfo;

import app.chat.util.ChatUtils;
import app.chatcall.model2.CallEntry;
import app.chatstyle.PrivilegeVisibility;
import text.TextChecks;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseContent and overrides its encode, message-tag and probability hooks. It implements
 * PrivilegeVisibility through isShowPrivilege and isShowPrivilegeUpgrade, which return flags
 * filled from JSON or the parcel.
 */
public class GiftMsgContent extends BaseContent implements PrivilegeVisibility {
    public static final int DEFINE_GIFT_SEND_SUCCESS = 1;
    public static final int GIFT_DISABLE = 2;
    public static final int GIFT_ENABLE = 1;
    /**
     * Matches the -1 start value of mLeftLife and curLife, and also the -1 fallback used when the
     * JSON lacks their keys.
     */
    public static final int INVALID_LIFE = -1;
    public static final int TYPE_ALL_USER_GIFT = 513;
    public static final int TYPE_CARDGAME_1 = 261;
    public static final int TYPE_CARDGAME_2 = 262;
    public static final int TYPE_CARDGAME_3 = 263;
    public static final int TYPE_GIFT_WORK_SHOP = 514;
    public static final int TYPE_LUKCY_TURNPALTE = 512;
    public static final int TYPE_NORMAL = 259;
    public static final int TYPE_SPECIAL_GROUP_DOUBLE_HIT_HOST = 274;
    public static final int TYPE_SPECIAL_GROUP_HAND_GIFT_AUDIENCE = 275;
    public static final int TYPE_SPECIAL_GROUP_HAND_GIFT_HOST = 276;
    public static final int TYPE_SPECIAL_SMASH_GOLDEN_EGG_AUDIENCE = 272;
    public static final int TYPE_SPECIAL_SMASH_GOLDEN_EGG_HOST = 265;
    public static final int TYPE_SPECIAL_SMASH_GOLDEN_EGG_OPEN = 273;
    public static final int TYPE_SPECIAL_SUPER_LUCKY_GIFT = 264;
    public static final int TYPE_THANKS = 257;
    public static final int TYPE_WITHDRAW = 258;

    /**
     * Sender logo, name and uid start as empty strings, so code that reads them before any parse
     * gets non-null values. The JSON parse replaces them with optString results, which are empty
     * when a key is missing.
     */
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    /**
     * The byte[] constructor puts a decoded default here when the JSON value is missing or empty.
     * Otherwise it holds whatever text the caller, the JSON or the parcel supplied.
     */
    public String sGold;
    /**
     * Read from JSON with optInt, so a missing or non-numeric value gives 0, the same as this
     * start value.
     */
    public int price = 0;
    public String param1;
    public String param2;
    public String giftImage;
    /**
     * The seven-argument public constructor sets this to 1; every other source takes it from the
     * caller, the JSON or the parcel.
     */
    public int nType;
    public String orderStamp;
    public int giftCount;
    public int mUserVerifyType;
    public int animationType;
    public String totalDiamond;
    public String mGiftUrl;
    public int mLastContribute = 0;
    public int mLastContributeV2 = 0;
    public int rewardDiamond;
    public String voteid;
    public int anchorRank;
    public int anchorVote;
    public int anchorGap;
    public int mCountType;
    public int mGiftKValue;
    public String receiverName;
    /**
     * Starts at 1. The byte[] constructor overwrites it only when the JSON has the key, so
     * messages without it keep 1 instead of optInt's 0.
     */
    public int display = 1;
    /**
     * -1 (INVALID_LIFE) means no remaining life was given. The JSON fallback and the shorter
     * constructor chains both use -1.
     */
    public int mLeftLife = -1;
    public int curLife = -1;
    public int group_divide_diamond;
    /**
     * Starts as an empty list. encode writes it only when it is non-empty, and the JSON parse
     * replaces it only when the array key is present, so a message without the array keeps this
     * list.
     */
    public ArrayList<String> contribution_top3 = new ArrayList<>();

    public String rLogo;
    public String rName;
    public String rUid;
    public String giftId;
    public CommonsSDK.GiftType giftType;
    /**
     * Filled from a JSON array of CallEntry objects or from the parcel. encode writes back only
     * the count and label of each entry, and only when the list is non-empty.
     */
    private List<CallEntry> giveGoodsList;
    @Deprecated
    private String giveGoodsName;
    private int outCnt;
    private int includeSender;
    /**
     * Defaults to -1. The full constructor resets it to -1, and the JSON parse falls back to -1
     * when the key is missing, so "no tab" always reads as -1.
     */
    private int giftTabId = -1;


    public String trans;
    public int gradeCount = 0;
    public int giftStyleType;
    public int parentId;

    public int panelStyle;
    public int comboStyle;
    /**
     * Stays null unless the JSON array is present with at least one element. Each element becomes
     * an int through optInt, so a non-numeric entry becomes 0.
     */
    public int[] gradeCounts;
    /**
     * These -1 start values are also the JSON fallbacks for originPrice and expAdd, so a missing
     * key and an untouched object look the same.
     */
    public int originPrice = -1;
    public int expAdd = -1;
    public int lockType;
    private int originGiftTabId;
    private int originGiftLockType;
    private String originGiftName;
    private String originGiftId;

    /**
     * tryCount and messageType are printed by toString but are neither encoded to JSON nor read
     * from the parcel. Their values therefore stay with this instance only.
     */
    public int tryCount = 0;
    public String messageType = "";

    public String showSvgaUrl;

    public String showSvgaTxtColor;


    public String showContent;

    public String showLogo;

    public String showContentBg;

    public String showTxtColor;

    public String showHeadBg;

    /**
     * Written to JSON as a boolean and read back with optBoolean. In the parcel it travels as an
     * int, where 1 means true.
     */
    public boolean isEggRewardGiftMsg = false;

    public int eggType;

    public String eggIconUrl;

    public String eggName;

    public int eggCount;

    /**
     * Nested gift messages. The JSON parse builds each one by calling parseGiftMsgContent on the
     * array element, so each follows the same parsing rules as this object.
     */
    public List<GiftMsgContent> eggGiftList;

    public boolean isRandomGift = false;

    public String magicGiftInfo;

    /**
     * isHighFive and highFiveFromFlag are set only through their setters; neither the JSON nor the
     * parcel carries them.
     */
    private boolean isHighFive;
    private int highFiveFromFlag = 0;
    public String textShadowColor;
    private boolean isNaming;
    /**
     * namingUid, namingName and namingUrl start empty and are replaced only when the JSON holds
     * the nested naming object. encode always writes that object, even when the values are empty.
     */
    private String namingUid = "";
    private String namingName = "";
    private String namingUrl = "";
    public int giftRewardAmount;
    public boolean isFirstSendGift;
    public int newUserSendGiftGuideType;

    public int newUserGiftStep;

    public int senderSex;
    public int receiverSex;

    /**
     * Free-form text read with optString and from the parcel, and written back by encode; this
     * class does not interpret it.
     */
    private String extra;

    // XOR-decodes the bytes in place with a repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 once it reaches key.length, so a two-byte key applies its bytes
        // alternately. For example, data {0x01, 0x02, 0x03} with key {0x0F, 0xF0} becomes {0x0E,
        // 0xF2, 0x0C}. The key must be non-empty whenever data is non-empty; empty data yields an
        // empty string.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The caller's array is changed in place. Every call site here passes a freshly built
            // array literal, so each call starts from the original bytes.
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public int getGiftStyleType() {
        return giftStyleType;
    }

    public void setGiftStyleType(int giftStyleType) {
        this.giftStyleType = giftStyleType;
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

    public int[] getGradeCounts() {
        return gradeCounts;
    }

    public void setGradeCounts(int[] gradeCounts) {
        this.gradeCounts = gradeCounts;
    }


    public int getOutCnt() {
        return outCnt;
    }

    public void setOutCnt(int outCnt) {
        this.outCnt = outCnt;
    }

    public int getIncludeSender() {
        return includeSender;
    }

    public void setIncludeSender(int includeSender) {
        this.includeSender = includeSender;
    }

    public String getGiveGoodsName() {
        return giveGoodsName;
    }

    public void setGiveGoodsName(String giveGoodsName) {
        this.giveGoodsName = giveGoodsName;
    }

    public String getOriginGiftName() {
        return originGiftName;
    }

    public void setOriginGiftName(String originGiftName) {
        this.originGiftName = originGiftName;
    }

    public String getOriginGiftId() {
        return originGiftId;
    }

    public void setOriginGiftId(String originGiftId) {
        this.originGiftId = originGiftId;
    }

    public int getOriginGiftTabId() {
        return originGiftTabId;
    }

    public void setOriginGiftTabId(int originGiftTabId) {
        this.originGiftTabId = originGiftTabId;
    }

    public int getOriginGiftLockType() {
        return originGiftLockType;
    }

    public void setOriginGiftLockType(int originGiftLockType) {
        this.originGiftLockType = originGiftLockType;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * 参数 1
     *
     * @return
     */
    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    /**
     * 参数 2
     *
     * @return
     */
    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    /**
     * logo
     *
     * @return
     */
    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    /**
     * 昵称
     *
     * @return
     */
    public String getName() {
        return sMyName;
    }

    public void setName(String sName) {
        this.sMyName = sName;
    }

    /**
     * 用户id
     *
     * @return
     */
    public String getUid() {
        return sUid;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    /**
     * 金币
     *
     * @return
     */
    public String getGold() {
        return sGold;
    }

    public void setGold(String sGold) {
        this.sGold = sGold;
    }

    /**
     * 礼物直播间的贡献值
     *
     * @return
     */
    public int getLastContribute() {
        return mLastContribute;
    }

    public void setLastContribute(int mLastContribute) {
        this.mLastContribute = mLastContribute;
    }

    public int getLastContributeV2() {
        return mLastContributeV2;
    }

    public void setLastContributeV2(int mLastContributeV2) {
        this.mLastContributeV2 = mLastContributeV2;
    }

    /**
     * 礼物类型
     *
     * @return
     */
    public int getType() {
        return nType;
    }

    public void setType(int nType) {
        this.nType = nType;
    }

    /**
     * 礼物ID
     *
     * @return
     */
    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    /**
     * 礼物图片
     *
     * @return
     */
    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    /**
     * 礼物价格
     *
     * @return
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * 时间戳
     *
     * @return
     */
    public String getOrderStamp() {
        return orderStamp;
    }

    public void setOrderStamp(String orderStamp) {
        this.orderStamp = orderStamp;
    }

    /**
     * 礼物个数
     *
     * @return
     */
    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * 钻石总数
     *
     * @return
     */
    public String getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(String totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    /**
     * 礼物地址
     *
     * @return
     */
    public String getGiftUrl() {
        return mGiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.mGiftUrl = giftUrl;
    }

    /**
     * 获取礼物显示剩余时间
     */
    public int getLeftLife() {
        return mLeftLife;
    }

    public void setLeftLife(int mLeftLife) {
        this.mLeftLife = mLeftLife;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public void setRewardDiamond(int rewardDiamond) {
        this.rewardDiamond = rewardDiamond;
    }

    public String getVoteid() {
        return voteid;
    }

    public void setVoteid(String voteid) {
        this.voteid = voteid;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public void setAnchorRank(int anchorRank) {
        this.anchorRank = anchorRank;
    }

    public int getAnchorVote() {
        return anchorVote;
    }

    public void setAnchorVote(int anchorVote) {
        this.anchorVote = anchorVote;
    }

    public int getAnchorGap() {
        return anchorGap;
    }

    public void setAnchorGap(int anchorGap) {
        this.anchorGap = anchorGap;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getrLogo() {
        return rLogo;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }


    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(CommonsSDK.GiftType type) {
        this.giftType = type;
    }

    /**
     * Matching ignores letter case, so a key equal to RENDABEX's key in any case gives RENDABEX,
     * and the same goes for VCALL. A key that TextChecks.isEmpty reports empty, or any unmatched
     * value, gives COMMON, so the result is never null.
     */
    public CommonsSDK.GiftType getGiftTypeByKey(String key) {
        if (!TextChecks.isEmpty(key) && key.equalsIgnoreCase(CommonsSDK.GiftType.RENDABEX.getKey())) {
            return CommonsSDK.GiftType.RENDABEX;
        }
        if (!TextChecks.isEmpty(key) && key.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
            return CommonsSDK.GiftType.VCALL;
        }
        return CommonsSDK.GiftType.COMMON;
    }

    public ArrayList<String> getContribution_top3() {
        return contribution_top3;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes show up here
     * and in encode.
     */
    public void setContribution_top3(ArrayList<String> list) {
        this.contribution_top3 = list;
    }

    public int getCurLife() {
        return curLife;
    }

    public void setCurLife(int curLife) {
        this.curLife = curLife;
    }

    /**
     * Filled from a nested JSON object or the parcel, and written back by encode only when it is
     * non-null.
     */
    private LMUpGradeGiftMsgContentInfo mUpGradeGiftInfo;

    public int getVerifyType() {
        return mUserVerifyType;
    }

    public void setVerifyType(int mUserVerifyType) {
        this.mUserVerifyType = mUserVerifyType;
    }

    public int getGroup_divide_diamond() {
        return group_divide_diamond;
    }

    public void setGroup_divide_diamond(int group_divide_diamond) {
        this.group_divide_diamond = group_divide_diamond;
    }
    /**
     * feimaiImg and feimaiWebp fall back to empty strings when their JSON keys are missing. They
     * also travel in the parcel after the upgrade info.
     */
    private String feimaiImg;
    private String feimaiWebp;
    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    /**
     * A gradeCount of 3 gives true; 0 (the default) or any negative count gives false.
     */
    public boolean isGradeGift() {
        return getGradeCount() > 0;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    /**
     * Read from JSON with a fallback of 0 and written back by encode. The parcel does not carry
     * it.
     */
    public int bannerType;

    /**
     * True only when giftType has been resolved to RENDABEX, for example by getGiftTypeByKey from
     * the trans value.
     */
    public boolean isPkOtherGift() {
        return giftType != null && giftType == CommonsSDK.GiftType.RENDABEX;
    }

    public int getCupidType() {
        return cupidType;
    }

    public void setCupidType(int cupidType) {
        this.cupidType = cupidType;
    }

    /**
     * Set only through setCupidType; it is not part of the JSON, the parcel or toString.
     */
    private int cupidType;

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int period) {
        this.originPrice = period;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getGiftTabId() {
        return giftTabId;
    }

    public void setGiftTabId(int period) {
        this.giftTabId = period;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int period) {
        this.tryCount = period;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String period) {
        this.messageType = period;
    }

    /**
     * Raw ints taken from JSON with a fallback of 0. The boolean accessors below treat only 2 as
     * "hide", and encode writes the raw values back.
     */
    private int isShowGiftAnim;
    private int isShowMsg;

    /**
     * Any stored value other than 2 counts as "show", so the default 0 and a value of 1 both
     * return true. The value 2 equals GIFT_DISABLE numerically.
     */
    public boolean isShowGiftAnim() {
        return isShowGiftAnim != 2;
    }

    public int getIsShowGiftAnim() {
        return isShowGiftAnim;
    }

    public void setIsShowGiftAnim(int isShowGiftAnim) {
        this.isShowGiftAnim = isShowGiftAnim;
    }

    /**
     * Same rule as isShowGiftAnim: only a stored 2 returns false, and a missing JSON key (0)
     * returns true.
     */
    public boolean isShowMsg() {
        return isShowMsg != 2;
    }

    public int getIsShowMsg() {
        return isShowMsg;
    }

    public void setIsShowMsg(int isShowMsg) {
        this.isShowMsg = isShowMsg;
    }

    public boolean isNaming() {
        return isNaming;
    }

    public void setNaming(boolean naming) {
        isNaming = naming;
    }

    public String getNamingUid() {
        return namingUid;
    }

    public void setNamingUid(String namingUid) {
        this.namingUid = namingUid;
    }

    public String getNamingName() {
        return namingName;
    }

    public void setNamingName(String namingName) {
        this.namingName = namingName;
    }

    public String getNamingUrl() {
        return namingUrl;
    }

    public void setNamingUrl(String namingUrl) {
        this.namingUrl = namingUrl;
    }

    /**
     * Builds a local gift message and delegates to the 25-argument constructor. It uses type 1, a
     * decoded gold default, a null order stamp, zero counts and rewards, empty strings for totals
     * and URLs, leftLife 0, display 1 and the given gradeCount.
     */
    public GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int gradeCount) {
        this(name, logo, uid, param1, param2, img, 1, xorDecode(new byte[]{-38}, new byte[]{-22, 50}), null, 0, 0, 0, 0, "", "", 0, 0, "", 0, 0, 0, 0, "", 1, gradeCount);
    }

    /**
     * This full constructor ends every chain. It stores each argument in its field and forces
     * curLife and giftTabId to -1, so chained instances start without a current life or tab.
     */
    private GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int type, String gold, String orderStamp, int giftCount, int verifyType, int lastContribute, int animType, String totalDiamond, String src, int leftLife, int rewardDiamond, String voteId, int rank, int vote, int gap, int count3Type, String receiver, int display, int gradeCount) {
        // The later assignment of the gold argument replaces this value, so sGold always ends up
        // as the passed gold.
        this.sGold = xorDecode(new byte[]{-108}, new byte[]{-92, 65});
        this.sMyName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.param2 = param2;
        this.param1 = param1;
        this.giftImage = img;
        this.nType = type;
        this.sGold = gold;
        this.mLastContribute = lastContribute;
        this.orderStamp = orderStamp;
        this.giftCount = giftCount;
        this.mUserVerifyType = verifyType;
        this.animationType = animType;
        this.totalDiamond = totalDiamond;
        this.mGiftUrl = src;
        this.mLeftLife = leftLife;
        this.rewardDiamond = rewardDiamond;
        this.voteid = voteId;
        this.anchorRank = rank;
        this.anchorVote = vote;
        this.anchorGap = gap;
        this.receiverName = receiver;
        this.display = display;
        this.curLife = -1;
        this.giftTabId = -1;
        this.gradeCount = gradeCount;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setIsFirstSendGift(boolean isFirstSendGift) {
        this.isFirstSendGift = isFirstSendGift;
    }

    public int getSenderSex() {
        return senderSex;
    }

    public void setSenderSex(int senderSex) {
        this.senderSex = senderSex;
    }

    public int getReceiverSex() {
        return receiverSex;
    }

    public void setReceiverSex(int receiverSex) {
        this.receiverSex = receiverSex;
    }

    /**
     * Chain: this 11-argument form supplies a decoded gold default. The 12-argument form then adds
     * verifyType 2, lastContribute 0, an empty totalDiamond, leftLife -1 and rewardDiamond 0.
     * Later steps add empty vote data, display 1 and gradeCount 0.
     */
    public GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int type, int animationType, String orderStamp, int giftCount, String src) {
        this(name, logo, uid, param1, param2, img, type, xorDecode(new byte[]{107}, new byte[]{91, 15}), animationType, orderStamp, giftCount, src);
    }

    private GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int type, String gold, int animationType, String orderStamp, int giftCount, String src) {
        this(name, logo, uid, param1, param2, img, type, gold, orderStamp, giftCount, 2, 0, animationType, "", src, -1, 0);
    }

    /**
     * The argument named polyLevel is passed in the order-stamp position, so it is stored as
     * orderStamp. leftLife becomes -1 and rewardDiamond 0 through the next constructor.
     */
    public GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int type, String gold, String polyLevel, int giftCount, int verifyType, int lastContribute, int animationType, String totalDiamond, String srcUrl) {
        this(name, logo, uid, param1, param2, img, type, gold, polyLevel, giftCount, verifyType, lastContribute, animationType, totalDiamond, srcUrl, -1, 0);
    }

    public GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int type, String gold, String orderStamp, int giftCount, int verifyType, int lastContribute, int animationType, String totalDiamond, String srcUrl, int leftLife, int rewardDiamond) {
        this(name, logo, uid, param1, param2, img, type, gold, orderStamp, giftCount, verifyType, lastContribute, animationType, totalDiamond, srcUrl, leftLife, rewardDiamond, "", 0, 0, 0);
    }

    private GiftMsgContent(String name, String logo, String uid, String param1, String param2, String img, int type, String gold, String orderStamp, int giftCount, int verifyType, int lastContribute, int animationType, String totalDiamond, String srcUrl, int leftLife, int rewardDiamond, String voteId, int rank, int vote, int gap) {
        this(name, logo, uid, param1, param2, img, type, gold, orderStamp, giftCount, verifyType, lastContribute, animationType, totalDiamond, srcUrl, leftLife, rewardDiamond, voteId, rank, vote, gap, 0, "", 1, 0);
    }

    /**
     * Turns the object into text and bytes, then parses it again through the byte[] constructor.
     * The JSON parse uses this method for each eggGiftList element.
     */
    public static GiftMsgContent parseGiftMsgContent(JSONObject data) {
        return new GiftMsgContent(data.toString().getBytes());
    }

    /**
     * Parses one JSON message. Each field is read with an opt accessor, so a missing key leaves
     * the accessor's default (empty string, 0, false, or the given fallback) instead of failing.
     * Setters are called in sequence, and a JSONException stops the sequence where it occurs.
     */
    public GiftMsgContent(byte[] data) {
        // Gives sGold a default before parsing; it stays if the JSON cannot be read.
        sGold = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        String jsonStr = null;
        try {
            // Decodes the raw bytes with the charset name from ChatUtils. If that name is
            // unsupported, the stack trace is printed and jsonStr stays null.
            jsonStr = new String(data, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setLogo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setName(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setUid(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setParam1(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setParam2(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setGiftImage(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // optInt returns 0 when the type key is missing or not numeric, so such messages get
            // type 0.
            setType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            String gold = jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // An empty or absent gold value falls back to the decoded default instead of being
            // stored empty.
            setGold(TextUtils.isEmpty(gold) ? ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) : gold);
            setLastContribute(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setOrderStamp(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setGiftCount(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setVerifyType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setAnimationType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));

            // Base-class fields are read here, after the sender and gift fields and before the
            // totals. This mirrors where encode calls writeCommonDataToJson.
            readCommonDataFromJson(jsonObj);
            setTotalDiamond(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setGiftUrl(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // The -1 fallback keeps the INVALID_LIFE meaning when the key is absent; curLife below
            // uses the same fallback.
            setLeftLife(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            setRewardDiamond(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setVoteid(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setAnchorRank(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setAnchorVote(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setAnchorGap(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setReceiverName(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // Checked with has, so an absent key keeps display at 1 instead of optInt's 0.
            if (jsonObj.has(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}))) {
                setDisplay(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            }
            setCurLife(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            setrLogo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setrName(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setrUid(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // trans is stored as received and also mapped through getGiftTypeByKey, so giftType is
            // non-null after this step.
            trans = jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            setGiftType(getGiftTypeByKey(trans));
            setGroup_divide_diamond(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setGiftId(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));

            // A missing key gives 0, so isGradeGift returns false for such messages.
            setGradeCount(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));

            // An array such as [1, 10, 99] becomes the int array {1, 10, 99}. An empty or absent
            // array leaves gradeCounts as it was, which is null for a freshly parsed object.
            JSONArray jsonArray = jsonObj.optJSONArray(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            if (jsonArray != null && jsonArray.length() > 0) {
                int[] ints = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    ints[i] = jsonArray.optInt(i);
                }
                setGradeCounts(ints);
            }

            setPanelStyle(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setComboStyle(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setOriginPrice(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            setExpAdd(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            // lockType and bannerType pass 0 explicitly as the fallback, which equals optInt's own
            // default.
            setLockType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setBannerType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setShowSvgaUrl(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowSvgaTxtColor(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowContent(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowLogo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowContentBg(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowTxtColor(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setShowHeadBg(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            price = jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            setMagicGiftInfo(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setEggType(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setEggRewardGiftMsg(jsonObj.optBoolean(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setEggIconUrl(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setNewUserGiftStep(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setExtra(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));

            // Any present array, even an empty one, replaces contribution_top3; each element is
            // read with optString.
            JSONArray top3JsonArray = jsonObj.optJSONArray(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            if (top3JsonArray != null) {
                List<String> top3 = new ArrayList<>();
                for (int i = 0; i < top3JsonArray.length(); i++) {
                    top3.add(top3JsonArray.optString(i));
                }
                setContribution_top3((ArrayList<String>) top3);
            }

            // The naming flag is true only when the value is exactly 1. The nested object fills
            // name, uid and url; when it is absent, the empty defaults stay.
            setNaming(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1);
            JSONObject renameObj = jsonObj.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            if (renameObj != null) {
                setNamingName(renameObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                setNamingUid(renameObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                setNamingUrl(renameObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            }
            setIncludeSender(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            setOutCnt(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // Still read and written although the field is marked deprecated, so the JSON and the
            // parcel keep carrying it.
            setGiveGoodsName(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // The -1 fallback matches the field's start value, so a message without a tab id keeps
            // -1.
            setGiftTabId(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), -1));
            setSenderSex(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setReceiverSex(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setParentId(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setIsFirstSendGift(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})) == 1);
            setGiftRewardAmount(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
            // Each element of this array is parsed recursively through parseGiftMsgContent. An
            // empty or absent array leaves eggGiftList null.
            JSONArray eggGiftListJSONArray = jsonObj.optJSONArray(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));

            if (eggGiftListJSONArray != null && eggGiftListJSONArray.length() > 0) {
                int length = eggGiftListJSONArray.length();
                ArrayList<GiftMsgContent> arrayList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    arrayList.add(parseGiftMsgContent(eggGiftListJSONArray.optJSONObject(i)));
                }
                eggGiftList = arrayList;
            }

            JSONArray multiGiftListJSON = jsonObj.optJSONArray(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            if (multiGiftListJSON != null && multiGiftListJSON.length() > 0) {
                int length = multiGiftListJSON.length();
                List<CallEntry> list = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    // Entries for which CallEntry.fromJson returns null are dropped, so the list
                    // can be shorter than the array.
                    CallEntry item = CallEntry.fromJson(multiGiftListJSON.optJSONObject(i));
                    if (item != null) {
                        list.add(item);
                    }
                }
                // The list is set only when the array has at least one element; otherwise
                // giveGoodsList keeps its earlier value.
                setGiveGoodsList(list);
            }

            JSONObject upGradeGiftCotent = jsonObj.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            // Assigned even when optJSONObject returns null, so in that case the field holds
            // whatever LMUpGradeGiftMsgContentInfo.fromJson gives for null.
            mUpGradeGiftInfo = LMUpGradeGiftMsgContentInfo.fromJson(upGradeGiftCotent);

            setFeimaiImg(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ""));
            setFeimaiWebp(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ""));
            // The privilege and hide-card flags are ints in JSON, where only 1 means true; a
            // missing key gives 0, which means false.
            isShowSubscribePrivilege = jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0) == 1;
            isShowSubscribePrivilegeUpgrade = jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0) == 1;
            setIsWearSendGiftHideCard(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0) == 1);
            // Stored as raw ints. isShowGiftAnim and isShowMsg treat only 2 as "hide", so a
            // missing key (0) means show.
            setIsShowGiftAnim(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setIsShowMsg(jsonObj.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0));
            setGiftMessageTag(jsonObj.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // Parsing stops at the failing step. Fields set before it keep their parsed values,
            // the rest keep their defaults, and the exception is not rethrown.
            ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String message = e.getMessage();
        }
    }

    /**
     * Reads values strictly in sequence: each readFromParcel or readIntFromParcel call takes the
     * next value. Inserting, removing or reordering a line therefore shifts every later field.
     * Booleans arrive as ints, where 1 means true.
     */
    public GiftMsgContent(Parcel in) {
        sGold = xorDecode(new byte[]{107}, new byte[]{91, -86});
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setParam1(ParcelUtils.readFromParcel(in));
        setParam2(ParcelUtils.readFromParcel(in));
        setGiftImage(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setGold(ParcelUtils.readFromParcel(in));
        setLastContribute(ParcelUtils.readIntFromParcel(in));
        setOrderStamp(ParcelUtils.readFromParcel(in));
        setGiftCount(ParcelUtils.readIntFromParcel(in));
        setVerifyType(ParcelUtils.readIntFromParcel(in));
        setAnimationType(ParcelUtils.readIntFromParcel(in));

        // Base-class fields sit in the parcel at this position, between the animation type and the
        // totals.
        readCommonDataFromParcel(in);

        setTotalDiamond(ParcelUtils.readFromParcel(in));
        setGiftUrl(ParcelUtils.readFromParcel(in));
        setLeftLife(ParcelUtils.readIntFromParcel(in));
        setRewardDiamond(ParcelUtils.readIntFromParcel(in));
        setVoteid(ParcelUtils.readFromParcel(in));
        setAnchorRank(ParcelUtils.readIntFromParcel(in));
        setAnchorVote(ParcelUtils.readIntFromParcel(in));
        setAnchorGap(ParcelUtils.readIntFromParcel(in));
        setReceiverName(ParcelUtils.readFromParcel(in));
        setDisplay(ParcelUtils.readIntFromParcel(in));
        setCurLife(ParcelUtils.readIntFromParcel(in));
        setGroup_divide_diamond(ParcelUtils.readIntFromParcel(in));
        // The top-three list comes back through ParcelUtils as a String list and replaces the
        // start value.
        setContribution_top3(ParcelUtils.readListFromParcel(in, String.class));
        setGiftId(ParcelUtils.readFromParcel(in));
        setrLogo(ParcelUtils.readFromParcel(in));
        setrName(ParcelUtils.readFromParcel(in));
        setrUid(ParcelUtils.readFromParcel(in));
        // Unlike the JSON path, the gift-type key and trans are two separate parcel values, read
        // in that order. The key goes through getGiftTypeByKey, so giftType is non-null here.
        setGiftType(getGiftTypeByKey(ParcelUtils.readFromParcel(in)));
        setTrans(ParcelUtils.readFromParcel(in));
        setGradeCount(ParcelUtils.readIntFromParcel(in));
        setPanelStyle(ParcelUtils.readIntFromParcel(in));
        setComboStyle(ParcelUtils.readIntFromParcel(in));
        setOriginPrice(ParcelUtils.readIntFromParcel(in));
        setExpAdd(ParcelUtils.readIntFromParcel(in));
        setLockType(ParcelUtils.readIntFromParcel(in));
        setShowContent(ParcelUtils.readFromParcel(in));
        setShowLogo(ParcelUtils.readFromParcel(in));
        setShowContentBg(ParcelUtils.readFromParcel(in));
        setShowTxtColor(ParcelUtils.readFromParcel(in));
        setShowHeadBg(ParcelUtils.readFromParcel(in));
        price = ParcelUtils.readIntFromParcel(in);
        // The egg fields and extra are assigned directly instead of through setters. The effect is
        // the same, since the matching setters only store the value.
        isEggRewardGiftMsg = ParcelUtils.readIntFromParcel(in) == 1;
        eggType = ParcelUtils.readIntFromParcel(in);
        eggIconUrl = ParcelUtils.readFromParcel(in);
        newUserGiftStep = ParcelUtils.readIntFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setNaming(ParcelUtils.readIntFromParcel(in) == 1);
        setNamingUid(ParcelUtils.readFromParcel(in));
        setNamingName(ParcelUtils.readFromParcel(in));
        setNamingUrl(ParcelUtils.readFromParcel(in));
        setIncludeSender(ParcelUtils.readIntFromParcel(in));
        setGiftTabId(ParcelUtils.readIntFromParcel(in));
        setOutCnt(ParcelUtils.readIntFromParcel(in));
        // Nested egg gifts are read as GiftMsgContent objects, so each one comes back through this
        // same constructor in the same field order.
        setEggGiftList(ParcelUtils.readListFromParcel(in, GiftMsgContent.class));
        setGiveGoodsName(ParcelUtils.readFromParcel(in));
        setOriginGiftName(ParcelUtils.readFromParcel(in));
        setOriginGiftId(ParcelUtils.readFromParcel(in));
        setOriginGiftLockType(ParcelUtils.readIntFromParcel(in));
        setOriginGiftTabId(ParcelUtils.readIntFromParcel(in));
        setGiveGoodsList(ParcelUtils.readListFromParcel(in, CallEntry.class));
        // The upgrade info is read as a single LMUpGradeGiftMsgContentInfo object, placed after
        // the give-goods list.
        setUpGradeGiftInfo(ParcelUtils.readFromParcel(in, LMUpGradeGiftMsgContentInfo.class));
        setFeimaiImg(ParcelUtils.readFromParcel(in));
        setFeimaiWebp(ParcelUtils.readFromParcel(in));
        setSenderSex(ParcelUtils.readIntFromParcel(in));
        setReceiverSex(ParcelUtils.readIntFromParcel(in));
        setParentId(ParcelUtils.readIntFromParcel(in));
        setIsFirstSendGift(ParcelUtils.readIntFromParcel(in) == 1);
        setGiftRewardAmount(ParcelUtils.readIntFromParcel(in));
        // These three flags, and isFirstSendGift above, use 1 for true; any other int reads as
        // false.
        isShowSubscribePrivilege = ParcelUtils.readIntFromParcel(in) == 1;
        isShowSubscribePrivilegeUpgrade = ParcelUtils.readIntFromParcel(in) == 1;
        setIsWearSendGiftHideCard(ParcelUtils.readIntFromParcel(in) == 1);
        // This is the last value read; anything placed after the tag in the parcel is not consumed
        // by this constructor.
        setGiftMessageTag(ParcelUtils.readFromParcel(in));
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

    public int getNewUserSendGiftGuideType() {
        return newUserSendGiftGuideType;
    }

    public void setNewUserSendGiftGuideType(int newUserSendGiftGuideType) {
        this.newUserSendGiftGuideType = newUserSendGiftGuideType;
    }

    /**
     * These three flags are filled from JSON ints or parcel ints, where only 1 means true, and
     * encode writes them back as 1 or 0.
     */
    private boolean isShowSubscribePrivilege;
    private boolean isShowSubscribePrivilegeUpgrade;
    private boolean isWearSendGiftHideCard;

    /**
     * @summary 是否显示订阅权益
     * @Return
     */
    @Override
    public boolean isShowPrivilege() {
        return isShowSubscribePrivilege;
    }

    public void setShowSubscribePrivilege(boolean show) {
        this.isShowSubscribePrivilege = show;
    }

    /**
     * @summary 是否显示订阅权益升级
     * @Return
     */
    @Override
    public boolean isShowPrivilegeUpgrade() {
        return isShowSubscribePrivilegeUpgrade;
    }

    public void setShowSubscribePrivilegeUpgrade(boolean show) {
        this.isShowSubscribePrivilegeUpgrade = show;
    }

    public boolean isWearSendGiftHideCard() {
        return isWearSendGiftHideCard;
    }

    public void setIsWearSendGiftHideCard(boolean isWearSendGiftHideCard) {
        this.isWearSendGiftHideCard = isWearSendGiftHideCard;
    }

    public String getEggName() {
        return eggName;
    }

    public void setEggName(String eggName) {
        this.eggName = eggName;
    }

    public List<GiftMsgContent> getEggGiftList() {
        return eggGiftList;
    }

    public void setEggGiftList(List<GiftMsgContent> eggGiftList) {
        this.eggGiftList = eggGiftList;
    }

    public int getEggType() {
        return eggType;
    }

    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public int getEggCount() {
        return eggCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public boolean isEggRewardGiftMsg() {
        return isEggRewardGiftMsg;
    }

    public void setEggRewardGiftMsg(boolean isEggRewardGiftMsg) {
        this.isEggRewardGiftMsg = isEggRewardGiftMsg;
    }

    public boolean isRandomGift() {
        return isRandomGift;
    }

    public void setRandomGift(boolean randomGift) {
        isRandomGift = randomGift;
    }

    public String getEggIconUrl() {
        return eggIconUrl;
    }

    public void setEggIconUrl(String eggIconUrl) {
        this.eggIconUrl = eggIconUrl;
    }

    public int getNewUserGiftStep() {
        return newUserGiftStep;
    }

    public void setNewUserGiftStep(int step) {
        this.newUserGiftStep = step;
    }

    public String getMagicGiftInfo() {
        return magicGiftInfo;
    }

    public void setMagicGiftInfo(String magicGiftInfo) {
        this.magicGiftInfo = magicGiftInfo;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    /**
     * Builds debug text by joining decoded labels with field values. String fields get a closing
     * quote appended, numbers and lists print as they are, and the text ends with a closing brace.
     * eggGiftList prints through the list's own toString, which calls toString on each nested
     * message.
     */
    @Override
    public String toString() {
        return ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + sLogo + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + sMyName + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + sUid + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + sGold + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + price +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mGiftUrl + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mLastContribute +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mLastContributeV2 +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + param1 + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + param2 + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + giftImage + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + nType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + orderStamp + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + giftCount +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mUserVerifyType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + animationType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + totalDiamond + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + voteid + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + anchorRank +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + anchorVote +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + anchorGap +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mCountType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mGiftKValue +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + receiverName + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + display +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + mLeftLife +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + rewardDiamond +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + giftId + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + curLife +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + trans + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + group_divide_diamond +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + contribution_top3 +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + rLogo + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + rName + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + rUid + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + giftType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + gradeCount +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + panelStyle +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + comboStyle +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + originPrice +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + expAdd +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + lockType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + tryCount +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + messageType + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + bannerType + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showSvgaUrl + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showSvgaTxtColor + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showContent + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showLogo + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showContentBg + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showTxtColor + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + showHeadBg + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + magicGiftInfo + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + isEggRewardGiftMsg +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + eggIconUrl + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + eggGiftList +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + eggType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + eggCount +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + eggName + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + isRandomGift +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + textShadowColor + '\'' +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + newUserSendGiftGuideType +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + newUserGiftStep +
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + extra + '}';
    }

    /**
     * encode writes this flag as a boolean value.
     */
    public boolean getIsFirstSendGift() {
        return isFirstSendGift;
    }

    /**
     * Writes the fields into a JSON object, then converts it to bytes with the charset named by
     * ChatUtils. Android's JSONObject.put removes the key when the value is null, so null string
     * fields are simply absent, and the byte[] constructor reads them back as empty strings.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sLogo);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sMyName);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sUid);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), param1);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), param2);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftImage);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), nType);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), sGold);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mLastContribute);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mLastContributeV2);

            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), orderStamp);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftCount);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mUserVerifyType);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), animationType);
            // Base-class fields go in here, at the point where the byte[] constructor calls
            // readCommonDataFromJson.
            writeCommonDataToJson(jsonObj);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), totalDiamond);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mGiftUrl);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mLeftLife);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rewardDiamond);

            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), voteid);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), anchorRank);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), anchorVote);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), anchorGap);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), receiverName);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), display);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), curLife);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rUid);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rName);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), rLogo);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftId);
            // A null giftType is written as an empty string instead of dropping the key.
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), giftType != null ? giftType.getKey() : "");
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), gradeCount);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), panelStyle);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), comboStyle);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), originPrice);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), expAdd);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), lockType);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), group_divide_diamond);
            // contribution_top3 is written only when it has items. An empty list leaves the key
            // out, and the reader then keeps its own start list.
            if (contribution_top3 != null && !contribution_top3.isEmpty()) {
                JSONArray array = new JSONArray();
                for (String item : contribution_top3) {
                    array.put(item);
                }
                jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), array);
            }
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), bannerType);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showSvgaUrl);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showSvgaTxtColor);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showContent);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showLogo);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showContentBg);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showTxtColor);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), showHeadBg);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), price);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), magicGiftInfo);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isEggRewardGiftMsg);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), eggType);

            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), eggIconUrl);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), newUserGiftStep);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), extra);

            // The naming flag goes out as 1 or 0, matching the reader's "== 1" test. The nested
            // naming object is always written, even with empty strings.
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isNaming() ? 1 : 0);

            JSONObject renameObj = new JSONObject();
            renameObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getNamingName());
            renameObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getNamingUid());
            renameObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getNamingUrl());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), renameObj);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getIncludeSender());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getGiftTabId());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getOutCnt());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getGiveGoodsName());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getSenderSex());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getReceiverSex());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getParentId());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getIsFirstSendGift());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getGiftRewardAmount());

            // Each CallEntry is reduced to its count and label, and the key is written only when
            // the list has items.
            if (giveGoodsList != null && !giveGoodsList.isEmpty()) {
                JSONArray array = new JSONArray();
                for (CallEntry item : giveGoodsList) {
                    JSONObject obj = new JSONObject();
                    obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), item.getCount());
                    obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), item.getLabel());
                    array.put(obj);
                }
                jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), array);
            }

            // The upgrade info is written only when present, so a message without it has no such
            // key.
            if (mUpGradeGiftInfo != null)
                jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), LMUpGradeGiftMsgContentInfo.toJson(mUpGradeGiftInfo));

            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getFeimaiImg());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getFeimaiWebp());

            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getIsShowGiftAnim());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getIsShowMsg());
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSubscribePrivilege ? 1 : 0);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isShowSubscribePrivilegeUpgrade ? 1 : 0);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), isWearSendGiftHideCard ? 1 : 0);
            jsonObj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), getGiftMessageTag());
        } catch (JSONException e) {
            // A failing put stops filling the object, but the partly filled object is still turned
            // into bytes below.
            ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String msg = e.getMessage();
        }
        try {
            // Returns null only when the charset name from ChatUtils is not supported.
            byte[] data = jsonObj.toString().getBytes(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With receiveSenderPriority of 0 or below, every gift gets 1. Above 0, a gift with a count
     * above 1 gets 0. Otherwise a gift for which getIsMine() is false gets 0.0001 times the
     * priority (priority 3 gives 0.0003), and one for which it is true keeps 1.
     */
    @Override
    public double probabilityOfShow(int receiveSenderPriority) {
        double p = 1;
        if (receiveSenderPriority > 0) {
            if (getGiftCount() > 1) {
                return 0;
            } else if (!getIsMine()) {
                p = 0.0001 * receiveSenderPriority;
            }
        }
        return p;
    }

    /**
     * Returns 1 for every message, whatever the priority.
     */
    @Override
    public double probabilityOfSend(int receiveSenderPriority) {
        return 1;
    }

    /**
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
     * allocates an array of the requested size with null slots.
     */
    public static final Parcelable.Creator<GiftMsgContent> CREATOR = new Parcelable.Creator<GiftMsgContent>() {
        @Override
        public GiftMsgContent createFromParcel(Parcel source) {
            return new GiftMsgContent(source);
        }

        @Override
        public GiftMsgContent[] newArray(int size) {
            return new GiftMsgContent[size];
        }
    };
    /**
     * Computed once by xorDecode when the class loads, and returned by getMessageTag for every
     * instance.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{12, -3});


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public List<CallEntry> getGiveGoodsList() {
        return giveGoodsList;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes are seen by
     * encode.
     */
    public void setGiveGoodsList(List<CallEntry> giveGoodsList) {
        this.giveGoodsList = giveGoodsList;
    }

    public LMUpGradeGiftMsgContentInfo getUpGradeGiftInfo() {
        return mUpGradeGiftInfo;
    }

    public void setUpGradeGiftInfo(LMUpGradeGiftMsgContentInfo upGradeGiftInfo) {
        this.mUpGradeGiftInfo = upGradeGiftInfo;
    }

    public boolean isHighFive() {
        return isHighFive;
    }

    public void setHighFive(boolean highFive) {
        this.isHighFive = highFive;
    }

    public int getHighFiveFromFlag() {
        return this.highFiveFromFlag;
    }

    public void setHighFiveFromFlag(int highFiveFromFlag) {
        this.highFiveFromFlag = highFiveFromFlag;
    }

    public int getGiftRewardAmount() {
        return giftRewardAmount;
    }

    public void setGiftRewardAmount(int giftRewardAmount) {
        this.giftRewardAmount = giftRewardAmount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * 飞脉礼物静态图
     *
     * @return
     */
    public String getFeimaiImg() {
        return feimaiImg;
    }

    public void setFeimaiImg(String feimaiImg) {
        this.feimaiImg = feimaiImg;
    }

    /**
     * 飞脉礼物动图
     *
     * @return
     */
    public String getFeimaiWebp() {
        return feimaiWebp;
    }

    public void setFeimaiWebp(String feimaiWebp) {
        this.feimaiWebp = feimaiWebp;
    }

}
