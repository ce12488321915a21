/*
 * Defines the shared base for chat message contents built on the Rong IM MessageContent, plus the
 * per-sender profile block CommonData and the badge, VIP, honor and nobility value types it nests.
 * Each BaseContent owns one CommonData in commonData, and the getters and setters on BaseContent
 * read or write its fields directly, so a content object and its block change together. CommonData
 * travels as one JSON string: toJson builds it, fromJson parses it back, and the JSONObject and
 * Parcel read/write pairs only wrap that string. The nested value types convert to JSON and to
 * Android Parcels, and each Parcel constructor reads fields in the order its writeToParcel wrote
 * them.
 */
package com.app.immsg.msg.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;

import app.analytics.Logger2;
import app.crypto.XorCodec;
import app.ui7.JsonBuilder;
import app.playback.SongInfo;
import app.probability.ShowSendProbability;
import app.session.ShopStatus;
import app.session.UserManager;
import app.chat.util.ChatUtils;

import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.zalvirix.immsgmodel.NameTailLightBean;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract message content: subclasses must supply getMessageTag and the two level-based
 * probabilities, while profile data for the message lives in the inherited commonData block and
 * moves through the read/write helpers declared further down.
 */
public abstract class BaseContent extends MessageContent implements ShowSendProbability {

    /**
     * Flag kept only on this object; neither the JSON string nor the Parcel data produced from
     * commonData includes it, so after decoding it reads false until setIsMine is called again.
     */
    private boolean isMine = false;

    public int userNameColor = 0;

    /**
     * Assigned by getCUUIDFromJson; stays null until that method or other code sets it.
     */
    public String _cuuid_ = null;

    public BaseContent() {
    }

    /**
     * The byte array is not read here; commonData still starts as a default CommonData from its
     * field initializer, so decoding has to fill it through the read methods or setCommonData.
     */
    public BaseContent(byte[] data) {
    }

    /**
     * Yields a new zero-length payload at this level.
     */
    @Override
    public byte[] encode() {
        return new byte[0];
    }

    /**
     * Each subclass returns its own value for the given level; nothing here constrains the range.
     */
    @Override
    public abstract double probabilityOfSend(int level);

    @Override
    public abstract double probabilityOfShow(int level);

    /**
     * Sender profile and decoration data attached to a message. Fields are public and are written
     * both by BaseContent setters and by fromJson; a field only survives a round trip when toJson
     * writes it and fromJson reads it under the same key. Fields such as count, style, tags,
     * content, code and the identity values are handled by neither method and stay local to the
     * object.
     */
    public static class CommonData {

        /**
         * Defaults to "1", the same fallback fromJson applies when the key is missing;
         * setIsMine(true) replaces it with the signed-in user's token.
         */
        public String userToken = "1";         // 当前用户令牌

        /**
         * Returned by getSourceType; setRandomCommonDataForTest fills this and watchSource2 with
         * values from 0 to 10.
         */
        public int watchSource = 0;            // 进入房间源
        public int watchSource2 = 0;

        /**
         * toJson writes idScore only when it is non-empty, while prerogative and rewardRight are
         * always put, and a null value leaves the key out of the output object.
         */
        public String idScore;
        public String prerogative;
        /**
         * A per-level flag string: the character at index n holds the flag for fans level n, kept
         * up to date by setRewardRightByIndex.
         */
        public String rewardRight;

        public int fanLevel = 0;
        public int guardType = 0;
        public String familyBadgeUrl = "";
        /**
         * Read by isNewUser(), which treats only the value 1 as new.
         */
        public int isNewUser = 0;                // 新用户
        public int admin = 0;

        /**
         * Compared with the signed-in user's id by isHighlighted; fromJson turns a missing key
         * into "" rather than null.
         */
        public String userId;
        public TagBean tagBean;
        /**
         * fromJson replaces vipLevelInfo and nobilityResourceInfo only when their JSON objects
         * exist; when two sources carry a resource, the later one wins.
         */
        public VipLevelInfo vipLevelInfo;
        public NobilityResourceInfo nobilityResourceInfo;

        public int legionLevel;
        public String chatFrame;         //聊天框边框
        public String chatBubbleUrl;      // 聊天气泡
        public String chatBubbleFontColor;  //聊天气泡字体颜色

        public NameTailLightBean nameTailLightBean;
        public MessageFlowHideBean messageFlowHideBean;

        public boolean isSubscibeAnchor;
        public boolean isSubscribeAnchorUpgrade;

        public boolean artifactStatus;

        public String giftMessageTag;   // 当前消息礼物tag

        /**
         * Holds the honor badge; toJson writes it only when non-null, and ScreenInfo.toJson yields
         * null when it has no HonerInfo, which also leaves the key out.
         */
        public ScreenInfo screenInfo;

        /**
         * The three accompany values travel together under one nested JSON object that toJson
         * always writes, even when they are all at their defaults.
         */
        public int accompanyDays;           // 陪伴天数
        public int accompanyStatus;
        /**
         * Searched item by item by hasAccompanyItem; null when fromJson found no accompany object.
         */
        public JSONArray accompanyList;
        /**
         * Must hold JSON object text for toJson, which parses it with new JSONObject and returns
         * only its fallback string when parsing fails.
         */
        public String exclusiveTitle; //专属称号

        /**
         * fromJson parses it from a string through ShopStatus.parse and toJson writes it back
         * through toSummaryJson, so only what that summary holds comes back after a round trip.
         */
        public  ShopStatus shopStatus;

        /**
         * Starts as "" and is always written by toJson; fromJson supplies its own fallback when
         * the key is missing.
         */
        public String extraData = "";

        /**
         * Not touched by toJson or fromJson.
         */
        public ShopStatus accountDetail;
        public String appContext;
        /** The kind of the message's sender or entrance, e.g. 81, 121 or 212. */
        public int code;
        public String content;
        public int count;
        public JSONArray tags;
        public int style;
        public JSONObject extraInfo;
        public int extraLevel;
        public String giftName;
        public String iconUrl;
        public String identityType;
        public String identityFlag;
        public int identityExtra;
        public long level;
        public long msgTime;
        public long priority;
        public String primaryValue;
        public String secondaryValue;
        public String extraValue;

        //rong消息  json转common
        public static CommonData fromJson(String p) {
            // Builds a CommonData from the text toJson produces, using the same keys. Null or
            // empty input is swapped for a fallback string before parsing. Every plain field is
            // read with an opt method, so a missing or mistyped key gives the default named in the
            // call, or the type's default, instead of an error. If the text is not valid JSON, the
            // JSONObject constructor throws, the catch swallows it, and the caller gets a block
            // holding only field-initializer defaults, such as userToken "1" and extraData "".
            CommonData ret = new CommonData();
            JSONObject jString;
            if (TextUtils.isEmpty(p)) {
                p = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            }
            try {
                // Malformed input fails at this parse; from here on the opt calls fall back to
                // defaults rather than throwing.
                jString = new JSONObject(p);

                // A missing token falls back to "1", matching the field's initializer.
                ret.userToken = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "1");
                ret.watchSource = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                ret.watchSource2 = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                ret.idScore = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
                ret.prerogative = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
                ret.rewardRight = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
                ret.fanLevel = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                ret.guardType = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                ret.isNewUser = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                ret.admin = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                // optString without a default gives "" for a missing key, so familyBadgeUrl,
                // userId and the chat frame and bubble fields come back as "" rather than null
                // when toJson left them out.
                ret.familyBadgeUrl = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.userId = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                // optInt and optBoolean without a default give 0 and false on a missing key.
                ret.legionLevel = jString.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.artifactStatus = jString.optBoolean(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.chatFrame = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.chatBubbleUrl = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.chatBubbleFontColor = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.extraData = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                // The tag object is optional; when present, seven TagBean fields are copied
                // through its static setters, while iconUrl, url and userId stay null.
                JSONObject tagBeanJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (tagBeanJson != null) {
                    TagBean tagBean = new TagBean();
                    TagBean.setTagId(tagBean, tagBeanJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    TagBean.setTagType(tagBean, tagBeanJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    TagBean.setTagColor(tagBean, tagBeanJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    TagBean.setTagIcon(tagBean, tagBeanJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    TagBean.setTagText(tagBean, tagBeanJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    TagBean.setTagUrl(tagBean, tagBeanJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    TagBean.setTagLevel(tagBean, tagBeanJson.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    ret.tagBean = tagBean;
                }
                // The VIP object may carry its own nested resource object, and when it does
                // nobilityResourceInfo is set from it here.
                JSONObject vipLevelInfoJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (vipLevelInfoJson != null) {
                    ret.setVipLevel(new VipLevelInfo(vipLevelInfoJson));
                    JSONObject resourceJson = vipLevelInfoJson.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                    if (resourceJson != null) {
                        ret.setNobilityResource(new NobilityResourceInfo(resourceJson));
                    }
                }
                // A second, separate object may also carry a resource; since it is handled after
                // the VIP object, its resource replaces the one set above when both exist.
                // Example: both objects hold a resource, so nobilityResourceInfo ends up built
                // from this second one.
                JSONObject nobilityInfoJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (nobilityInfoJson != null) {
                    new NobilityBadgeInfo(nobilityInfoJson);
                    JSONObject resourceJson = nobilityInfoJson.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                    if (resourceJson != null) {
                        ret.setNobilityResource(new NobilityResourceInfo(resourceJson));
                    }
                }
                // Built only when the nested object exists; otherwise screenInfo stays null and
                // toJson skips it.
                JSONObject screenInfoJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (screenInfoJson != null) {
                    ret.setScreenInfo(new ScreenInfo(screenInfoJson));
                }
                // Name tail light and message-flow-hide data are built by their own bean classes
                // only when their JSON objects are present; otherwise both fields stay null.
                JSONObject headerLightInfoJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (headerLightInfoJson != null) {

                    ret.setNameTailLight(NameTailLightBean.fromJson(headerLightInfoJson));

                }
                JSONObject messageFlowHideJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (messageFlowHideJson != null) {
                    ret.setMessageFlowHide(MessageFlowHideBean.fromJson(messageFlowHideJson));
                }
                ret.isSubscibeAnchor = jString.optBoolean(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.isSubscribeAnchorUpgrade = jString.optBoolean(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ret.giftMessageTag = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                // All three accompany values come from one nested object; when it is absent the
                // days and status stay 0 and the list stays null, so hasAccompanyItem returns
                // false.
                JSONObject accompanyJson = jString.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (accompanyJson != null) {
                    ret.setAccompanyDays(accompanyJson.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    ret.setAccompanyStatus(accompanyJson.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    ret.setAccompanyList(accompanyJson.optJSONArray(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                }
                // When the value is a nested object, optString hands back its JSON text, the form
                // toJson parses again.
                ret.exclusiveTitle = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                // Empty or missing shop text skips ShopStatus.parse entirely, leaving shopStatus
                // null so toJson omits it.
                String shopStatusStr = jString.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(shopStatusStr)) {
                    ShopStatus shopStatus = ShopStatus.parse(new JsonBuilder(shopStatusStr));
                    ret.setShopStatus(shopStatus);
                }

            } catch (org.json.JSONException ignored) {
            }
            return ret;
        }

        public int getSourceType() {
            // Only the first source field has an accessor; watchSource2 is read straight from the
            // field.
            return watchSource;
        }

        /** The message came from the signed-in user. */
        public boolean isHighlighted() {
            // A null userId gives false without consulting UserManager; otherwise the comparison
            // is exact and case-sensitive.
            return userId != null && userId.equals(UserManager.instance.getUserId());
        }

        public MessageFlowHideBean getMessageFlowHide() {
            return messageFlowHideBean;
        }

        public NameTailLightBean getNameTailLight() {
            return nameTailLightBean;
        }

        // 陪伴列表中是否含有指定项
        public boolean hasAccompanyItem() {
            // Walks accompanyList in index order and returns true at the first item that equals,
            // ignoring case, a string rebuilt from the byte table below; a null or empty list
            // returns false at once, as does a list with no match.
            JSONArray array = accompanyList;
            if (array != null && array.length() != 0) {
                for (int i = 0; i < accompanyList.length(); i++) {
                    String item = accompanyList.optString(i);
                    // The target string is rebuilt on every pass: each byte is XORed with the key
                    // byte at the same position, the key index wrapping to 0 after its last byte,
                    // and the result is decoded as UTF-8.
                    byte[] bytes = {};
                    byte[] key = {25, 82};
                    for (int b = 0, k = 0; b < bytes.length; b++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        bytes[b] ^= key[k];
                    }
                    if (item.equalsIgnoreCase(new String(bytes, StandardCharsets.UTF_8))) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void setAccompanyDays(int accompanyDays) {
            // These setters assign directly; fromJson calls them only when the matching JSON value
            // is present.
            this.accompanyDays = accompanyDays;
        }

        public void setAccompanyStatus(int accompanyStatus) {
            this.accompanyStatus = accompanyStatus;
        }

        public void setShopStatus(ShopStatus shopStatus) {
            this.shopStatus = shopStatus;
        }

        public void setMessageFlowHide(MessageFlowHideBean messageFlowHideBean) {
            this.messageFlowHideBean = messageFlowHideBean;
        }

        public void setNameTailLight(NameTailLightBean nameTailLightBean) {
            this.nameTailLightBean = nameTailLightBean;
        }

        public void setNobilityResource(NobilityResourceInfo nobilityResourceInfo) {
            this.nobilityResourceInfo = nobilityResourceInfo;
        }

        public void setScreenInfo(ScreenInfo screenInfo) {
            this.screenInfo = screenInfo;
        }

        public void setVipLevel(VipLevelInfo vipLevelInfo) {
            this.vipLevelInfo = vipLevelInfo;
        }

        public void setAccompanyList(JSONArray accompanyList) {
            this.accompanyList = accompanyList;
        }

        //common to rong消息
        public String toJson() {
            // Serializes the fields fromJson reads into one JSON string under the same keys. A
            // fallback string is prepared first and returned only when a step throws
            // JSONException, in which case none of the field data is returned. put with a null
            // value leaves that key out, and fromJson then reads it back as a default.
            String userData = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            try {
                JSONObject jString = new JSONObject();
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.userToken);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.watchSource);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.watchSource2);
                // idScore is the one plain string skipped when empty; the others are put even when
                // empty.
                if (!TextUtils.isEmpty(this.idScore)) {
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.idScore);
                }
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.prerogative);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.rewardRight);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.fanLevel);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.guardType);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.isNewUser);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.admin);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.familyBadgeUrl);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.userId);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.legionLevel);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.artifactStatus);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.chatFrame);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.chatBubbleUrl);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.chatBubbleFontColor);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.extraData);
                // Only the seven TagBean values that fromJson reads are written here.
                if (tagBean != null) {
                    JSONObject tagBeanJson = new JSONObject();
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagId(this.tagBean));
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagType(this.tagBean));
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagColor(this.tagBean));
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagIcon(this.tagBean));
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagText(this.tagBean));
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagUrl(this.tagBean));
                    tagBeanJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TagBean.getTagLevel(this.tagBean));
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), tagBeanJson);
                }
                // Only six VipLevelInfo values go into this object and no nested resource object
                // is added, so after fromJson every other VipLevelInfo field comes back at its
                // default.
                if (vipLevelInfo != null) {
                    JSONObject vipLevelJson = new JSONObject();
                    vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelInfo.getVipCode());
                    vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelInfo.getVipTitle());
                    vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelInfo.getVipSubtitle());
                    vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelInfo.getVipName());
                    vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelInfo.getVipRank());
                    vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelInfo.getVipLevel());
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelJson);
                }
                // The nobility object is always written, even empty; it is attached before being
                // filled, which works because put stores a reference to this same JSONObject
                // rather than its text.
                JSONObject nobilityInfoJson = new JSONObject();
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), nobilityInfoJson);
                // Only the resource URL is written; resourceName does not travel in this string.
                if (nobilityResourceInfo != null) {
                    JSONObject resourceJson = new JSONObject();
                    resourceJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), nobilityResourceInfo.getResourceUrl());
                    nobilityInfoJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), resourceJson);
                }
                // screenInfo.toJson returns null when it holds no HonerInfo, and putting that null
                // leaves the key out.
                if (screenInfo != null) {
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), screenInfo.toJson());
                }
                if (getNameTailLight() != null) {
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), NameTailLightBean.toJson(getNameTailLight()));

                }
                if (getMessageFlowHide() != null) {
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), MessageFlowHideBean.toJson(getMessageFlowHide()));

                }
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.isSubscibeAnchor);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.isSubscribeAnchorUpgrade);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.giftMessageTag);
                // Accompany values are always grouped in one nested object; a null accompanyList
                // only drops the list key inside it.
                JSONObject accompanyJson = new JSONObject();
                accompanyJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.accompanyDays);
                accompanyJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.accompanyStatus);
                accompanyJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), this.accompanyList);
                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), accompanyJson);
                // exclusiveTitle must be JSON object text: new JSONObject throws on anything else,
                // the catch below swallows it, and the method returns the fallback string instead
                // of the object built so far. Example: an exclusiveTitle of abc loses every field
                // of the message.
                if (!TextUtils.isEmpty(exclusiveTitle)) {
                    JSONObject exclusiveTitleJson = new JSONObject(exclusiveTitle);
                    jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), exclusiveTitleJson);
                    // With no bubble URL of its own, two values from the exclusive title object
                    // are copied into top-level keys; optString gives "" for either one when it is
                    // missing.
                    if (TextUtils.isEmpty(chatBubbleUrl)) {
                        jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), exclusiveTitleJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                        jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), exclusiveTitleJson.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                    }
                }
                if (shopStatus != null) {
                    // The first decoded string becomes the shop key; the three calls after it
                    // discard their results.
                    String stringShopStatus = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                    jString.put(stringShopStatus, shopStatus.toSummaryJson());
                }
                // Success path; only a JSONException reaches the fallback return below.
                return jString.toString();
            } catch (org.json.JSONException ignored) {
            }
            return userData;
        }
    }

    public int getAccompanyDays() {
        // This and every accessor below read or write the current commonData directly, so they
        // follow whichever block a read method or setCommonData installed last.
        return commonData.accompanyDays;
    }

    public JSONArray getAccompanyList() {
        return commonData.accompanyList;
    }

    public int getAccompanyStatus() {
        return commonData.accompanyStatus;
    }

    public int getAdmin() {
        return commonData.admin;
    }

    public boolean getArtifactStatus() {
        return commonData.artifactStatus;
    }

    /**
     * Stores into _cuuid_ and returns nothing; a null json leaves the field unchanged, and a
     * missing key stores "" because optString defaults to the empty string.
     */
    public void getCUUIDFromJson(JSONObject json){
        if(null!=json){
            // Rebuilds the lookup key: each byte is XORed with key[k], k wrapping to 0 after the
            // last key byte, and the result is decoded as UTF-8.
            byte[] bytes = {};
            byte[] key = {92, -122};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            String us = new String(bytes, StandardCharsets.UTF_8);
            this._cuuid_ = json.optString(us);
        }
    }

    public String getChatBubbleFontColor() {
        return commonData.chatBubbleFontColor;
    }

    public String getChatBubbleUrl() {
        return commonData.chatBubbleUrl;
    }

    public String getChatFrame() {
        return commonData.chatFrame;
    }

    public CommonData getCommonData() {
        // Returns the live instance, not a copy, so changes made through it show up in every
        // accessor here.
        return commonData;
    }

    public String getExclusiveTitle() {
        return commonData.exclusiveTitle;
    }

    public String getGiftMessageTag() {
        return commonData.giftMessageTag;
    }

    public boolean getIsMine() {
        return isMine;
    }

    public int getLegionLevel() {
        return commonData.legionLevel;
    }

    public MessageFlowHideBean getMessageFlowHideBean() {
        // Returns whatever CommonData holds, null included; the branch adds no other case.
        if (getCommonData().getMessageFlowHide() != null) {
            return getCommonData().getMessageFlowHide();
        } else {
            return null;
        }
    }

    /**
     * Each subclass names its own message kind here.
     */
    public abstract String getMessageTag();

    public String getMessageContent() {
        // Empty at this level, as is getSenderUsername below.
        return "";
    }

    public NameTailLightBean getNameTailLightBean() {
        if (getCommonData().getNameTailLight() != null) {
            return getCommonData().getNameTailLight();
        } else {
            return null;
        }
    }

    public NobilityResourceInfo getNobilityResourceInfo() {
        // Same result as reading the field directly, null included.
        if (getCommonData().nobilityResourceInfo != null) {
            return getCommonData().nobilityResourceInfo;
        }
        return null;
    }

    public String getSenderUsername() {
        return "";
    }

    public boolean isNewUser() {
        // True only for the exact value 1; values such as 2 or -1 count as not new.
        return commonData.isNewUser == 1;
    }

    /**
     * Replaces commonData with a fresh block parsed from the string stored under the rebuilt key.
     * A missing key yields "" and so fromJson's fallback input, never a kept old block. json must
     * not be null, since optString is called on it directly. Counterpart of writeCommonDataToJson.
     */
    public void readCommonDataFromJson(JSONObject json) {

        // Same XOR rebuild as the other key loops: byte i is XORed with key[i modulo the key
        // length], then decoded as UTF-8.
        byte[] bytes = {};
        byte[] key = {-97, 120};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        String us = new String(bytes, StandardCharsets.UTF_8);
        String r = json.optString(us, "");
        this.commonData = BaseContent.CommonData.fromJson(r);
    }

    public void readCommonDataFromParcel(Parcel p) {
        // Reads the string written by writeCommonDataToParcel; Parcel reads are positional, so
        // this must run at the same point in the read sequence as the write did in the write
        // sequence.
        this.commonData = BaseContent.CommonData.fromJson(ParcelUtils.readFromParcel(p));
    }

    public void setAccompanyDays(int accompanyDays) {
        this.commonData.accompanyDays = accompanyDays;
    }

    public void setAccompanyList(JSONArray accompanyList) {
        this.commonData.accompanyList = accompanyList;

    }

    public void setAccompanyStatus(int accompanyStatus) {
        this.commonData.accompanyStatus = accompanyStatus;
    }

    public void setAdmin(int mVisitorStatus) {
        // The value is stored unchanged; no range check is applied.
        commonData.admin = mVisitorStatus;
    }

    public void setArtifactStatus(boolean bArtifactStatus) {
        commonData.artifactStatus = bArtifactStatus;
    }

    public void setChatBubbleFontColor(String chatBubbleFontColor) {
        commonData.chatBubbleFontColor = chatBubbleFontColor;
    }

    public void setChatBubbleUrl(String mChatBubbleUrl) {
        commonData.chatBubbleUrl = mChatBubbleUrl;
    }

    public void setChatFrame(String mChatFrame) {
        commonData.chatFrame = mChatFrame;
    }

    /**
     * A null argument is ignored, so this setter never leaves commonData null; the given object is
     * kept by reference, not copied.
     */
    public void setCommonData(BaseContent.CommonData commonData) {
        if (commonData != null) {
            this.commonData = commonData;
        }
    }

    public void setExclusiveTitle(String exclusiveTitle) {
        this.commonData.exclusiveTitle = exclusiveTitle;
    }

    public void setFamilyBadgeUrl(String familyBadgeUrl) {
        commonData.familyBadgeUrl = familyBadgeUrl;
    }

    public void setFanLevel(int nFanLevel) {
        commonData.fanLevel = nFanLevel;
    }

    public void setGiftMessageTag(String giftMessageTag) {
        this.commonData.giftMessageTag = giftMessageTag;

    }

    public void setGuardType(int nGuardType) {
        commonData.guardType = nGuardType;
    }

    public void setIdScore(String idScore) {
        commonData.idScore = idScore;
    }

    /**
     * Setting true also overwrites userToken with the token of UserManager's current user; setting
     * false leaves the stored token as it was.
     */
    public void setIsMine(boolean isMine) {
        this.isMine = isMine;

        if (isMine) {
            commonData.userToken = UserManager.instance.getCurrentUser().getToken();
        }
    }

    public void setIsNewUser(int newUser) {
        commonData.isNewUser = newUser;
    }

    public void setIsSubscibeAnchor(boolean isSubscibeAnchor) {
        this.commonData.isSubscibeAnchor = isSubscibeAnchor;

    }

    public void setIsSubscribeAnchorUpgrade(boolean isSubscribeAnchorUpgrade) {
        this.commonData.isSubscribeAnchorUpgrade = isSubscribeAnchorUpgrade;

    }

    public void setLegionLevel(int mLegionLevel) {
        commonData.legionLevel = mLegionLevel;
    }

    public void setMessageFlowHide(MessageFlowHideBean messageFlowHideBean) {
        // Goes through CommonData's setter, which has the same effect as assigning the field.
        this.commonData.setMessageFlowHide(messageFlowHideBean);

    }

    public void setNobilityBadgeInfo(NobilityBadgeInfo badgeInfo) {
        if (badgeInfo == null) return;
        Objects.requireNonNull(commonData);
    }

    public void setNobilityResourceInfo(NobilityResourceInfo resourceInfo) {
        // Null is ignored, so this cannot clear an existing resource, whereas setTagBean and
        // setVipLevelInfo accept null.
        if (resourceInfo == null) return;
        commonData.nobilityResourceInfo = resourceInfo;
    }

    public void setPrerogative(String prerogative) {
        commonData.prerogative = prerogative;
    }

    /**
     * Replaces the whole block, so userId, tags and every other field return to defaults; the two
     * source values come from nextInt(11), giving 0 through 10 inclusive, and the three strings
     * are set to empty.
     */
    public void setRandomCommonDataForTest() {

        CommonData commonData = new CommonData();

        commonData.watchSource = new Random().nextInt(11);
        commonData.watchSource2 = new Random().nextInt(11);

        commonData.idScore = "";
        commonData.prerogative = "";
        commonData.rewardRight = "";

        this.setCommonData(commonData);
    }

    public void setRewardRight(String rewardRight) {
        commonData.rewardRight = rewardRight;
    }

    /**
     * Sets the flag for one fans level inside rewardRight, a string with one character per level.
     * With no current string it builds fansLevel + 1 characters: every lower level gets one fixed
     * character and the last gets a character chosen by visible. With an existing string it either
     * overwrites the character at fansLevel or, when the string is too short, pads with '0' up to
     * fansLevel and places the flag last. A negative fansLevel yields an empty string in the first
     * case and throws ArrayIndexOutOfBoundsException in the second.
     */
    public void setRewardRightByIndex(int fansLevel, boolean visible) {
        if (TextUtils.isEmpty(commonData.rewardRight)) {
            StringBuilder rewardRightBuilder = new StringBuilder();
            // Example: fansLevel 3 appends four characters, indices 0 to 2 from the shared table
            // below and index 3 from the visible branch.
            for (int i = 0; i < fansLevel + 1; i++) {
                if (fansLevel == i) {
                    // Each character is rebuilt by XORing a single byte with the first key byte;
                    // the key index never advances because the array has one element.
                    byte[] bytes = new byte[1];
                    String fd;
                    if (visible) {
                        bytes[0] = 0x28;
                        byte[] rw = new byte[]{0x19, 0x27};
                        for (int b = 0, k = 0; b < bytes.length; b++, k++) {
                            if (k >= rw.length) {
                                k = 0;
                            }
                            bytes[b] ^= rw[k];
                        }
                        fd = new String(bytes, StandardCharsets.UTF_8);
                    } else {
                        bytes[0] = -0x33;
                        byte[] rw = new byte[]{-0x03, 0x7F};
                        for (int b = 0, k = 0; b < bytes.length; b++, k++) {
                            if (k >= rw.length) {
                                k = 0;
                            }
                            bytes[b] ^= rw[k];
                        }
                        fd = new String(bytes, StandardCharsets.UTF_8);
                    }
                    rewardRightBuilder.append(fd);
                } else {
                    byte[] bytes = new byte[]{-0x30};
                    byte[] rw = new byte[]{-0x20, 0x5D};
                    for (int b = 0, k = 0; b < bytes.length; b++, k++) {
                        if (k >= rw.length) {
                            k = 0;
                        }
                        bytes[b] ^= rw[k];
                    }
                    String fd = new String(bytes, StandardCharsets.UTF_8);
                    rewardRightBuilder.append(fd);
                }
            }
            commonData.rewardRight = rewardRightBuilder.toString();
        } else {
            // Example: rewardRight 0101 with fansLevel 2 and visible true gives 0111 through the
            // overwrite branch; fansLevel 6 with visible false gives 0101000 through the padding
            // branch.
            String currentRewardRights = commonData.rewardRight;
            char[] pa = currentRewardRights.toCharArray();
            if (pa == null || fansLevel >= pa.length) {
                //补充
                char[] datas = new char[fansLevel + 1];
                for (int i = 0; i < datas.length; i++) {
                    if (fansLevel == i) {
                        datas[i] = visible ? '1' : '0';
                    } else {
                        if (i < pa.length) {
                            datas[i] = pa[i];
                        } else {
                            datas[i] = '0';
                        }
                    }
                }
                commonData.rewardRight = String.valueOf(datas);
            } else {
                pa[fansLevel] = visible ? '1' : '0';
                currentRewardRights = String.valueOf(pa);
                commonData.rewardRight = currentRewardRights;
            }
        }
    }

    public void setTagBean(TagBean tagBean) {
        commonData.tagBean = tagBean;
    }

    public void setUserId(String userId) {
        commonData.userId = userId;
    }

    public void setVipLevelInfo(VipLevelInfo vipLevelInfo) {
        commonData.vipLevelInfo = vipLevelInfo;
    }

    public void setWatchSource(int watchSource) {
        commonData.watchSource = watchSource;
    }

    public void setWatchSource2(int watchSource2) {
        commonData.watchSource2 = watchSource2;
    }


    /**
     * Stores commonData.toJson() as a string under the rebuilt key, the counterpart of
     * readCommonDataFromJson; a JSONException from put is swallowed and leaves json without the
     * entry.
     */
    public void writeCommonDataToJson(JSONObject json) {
        try {
            byte[] bytes = {};
            byte[] key = {-57, 45};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            String us = new String(bytes, StandardCharsets.UTF_8);
            json.put(us, commonData.toJson());
        } catch (org.json.JSONException ignored) {

        }
    }

    public void writeCommonDataToParcel(Parcel p) {
        // Writes the same string as the JSON path; readCommonDataFromParcel must read it at the
        // matching position.
        ParcelUtils.writeToParcel(p, commonData.toJson());
    }


    /**
     * VIP badge record built from a JSON object or a Parcel. Only the nine fields from vipId to
     * styleText are filled by the constructors and carried in the Parcel; vipDesc through vipLevel
     * stay at their defaults in both.
     */
    public static class SNVipInfo implements Parcelable {
        public String vipDesc;
        public String vipExpire;
        public String vipExtra;
        public String vipTag;
        public String vipIcon;
        public int vipLevel;
        
        public boolean isValid() {
            // Same result as isEnabled.
            return isEnabled();
        }
        public String vipId;
        public String vipName;
        public String status;
        public String type;
        public String icon;
        public String styleIcon;
        public String styleColor;
        public String styleUrl;
        public String styleText;

        /**
         * Lets Parcel rebuild instances through the Parcel constructor and size typed arrays.
         */
        public static final Creator<SNVipInfo> CREATOR =
                new Creator() {
                    public BaseContent.SNVipInfo createFromParcel(Parcel source) {
                        return new BaseContent.SNVipInfo(source);
                    }

                    public BaseContent.SNVipInfo[] newArray(int size) {
                        return new BaseContent.SNVipInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }

        public SNVipInfo(Parcel in) {
            // Reads the nine strings in exactly the order writeToParcel writes them; changing one
            // order without the other shifts every later field.
            this.vipId = in.readString();
            this.vipName = in.readString();
            this.status = in.readString();
            this.type = in.readString();
            this.icon = in.readString();
            this.styleIcon = in.readString();
            this.styleColor = in.readString();
            this.styleUrl = in.readString();
            this.styleText = in.readString();
        }

        public SNVipInfo(JSONObject p) {
            XorCodec codec = ChatUtils.codec;
            // Top-level id, name, status, type and icon are read first; status and type carry
            // explicit fallbacks when missing, and the style values live in a nested object.
            this.vipId = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.vipName = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.status = p.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            this.type = p.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            this.icon = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            JSONObject styleJson = p.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // A missing style object is replaced by an empty one so the four style reads still run
            // and take their fallbacks instead of failing on null.
            if (styleJson == null) {
                styleJson = new JSONObject();
            }
            this.styleIcon = styleJson.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            this.styleColor = styleJson.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            this.styleUrl = styleJson.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            this.styleText = styleJson.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        }

        // 状态不等于指定值时为 true
        public boolean isEnabled() {
            // Rebuilds a one-byte string with the XOR key and compares it with status; a null
            // status also gives true, because equals on a non-null string returns false for null.
            byte[] bytes = {103};
            byte[] key = {87, 64};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            return !new String(bytes, StandardCharsets.UTF_8).equals(status);
        }

        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Parcel layout: the nine strings in declaration order from vipId to styleText.
            dest.writeString(this.vipId);
            dest.writeString(this.vipName);
            dest.writeString(this.status);
            dest.writeString(this.type);
            dest.writeString(this.icon);
            dest.writeString(this.styleIcon);
            dest.writeString(this.styleColor);
            dest.writeString(this.styleUrl);
            dest.writeString(this.styleText);
        }
    }


    /**
     * Honor badge record. Only id, name, enabled flag and icon travel through JSON and the Parcel;
     * hidden, iconPath and text stay local to the object.
     */
    public static class HonerInfo implements Parcelable {
        public boolean hidden;
        public String iconPath;
        public String text;
        public String honerId;
        public String honerName;
        public boolean honerEnabled;
        public String honerIcon;

        public HonerInfo() {
        }

        public static final Creator<HonerInfo> CREATOR =
                new Creator() {
                    public BaseContent.HonerInfo createFromParcel(Parcel source) {
                        return new BaseContent.HonerInfo(source);
                    }

                    public BaseContent.HonerInfo[] newArray(int size) {
                        return new BaseContent.HonerInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }

        public JSONObject toJson() {
            // Writes the four honor fields, storing honerEnabled as 1 or 0, the form ScreenInfo's
            // constructor tests with == 1. Example: true writes 1 and reads back as true, while a
            // missing value reads back as 0 and so false. A JSONException is logged through
            // Logger2 and the partly filled object is still returned.
            JSONObject jString;
            jString = new JSONObject();
            try {
                XorCodec codec = ChatUtils.codec;
                String us0 = codec.decode(new byte[]{}, new byte[]{-82, -38});
                String us1 = codec.decode(new byte[]{}, new byte[]{});
                String us2 = codec.decode(new byte[]{}, new byte[]{});
                String us3 = codec.decode(new byte[]{}, new byte[]{});

                jString.put(us0, honerId);
                jString.put(us1, honerName);
                jString.put(us2, honerEnabled ? 1 : 0);
                jString.put(us3, honerIcon);
            } catch (org.json.JSONException e) {
                byte[] bytes = {};
                byte[] key = {31, 106};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                String us = new String(bytes, StandardCharsets.UTF_8);
                Logger2.logException(us, e, true);
            }
            return jString;
        }

        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // The flag goes through the Parcel as int 1 or 0; the constructor below reads the four
            // values in this same order.
            dest.writeString(honerId);
            dest.writeString(honerName);
            dest.writeInt(honerEnabled ? 1 : 0);
            dest.writeString(honerIcon);
        }

        public HonerInfo(Parcel in) {
            this.honerId = in.readString();
            this.honerName = in.readString();
            this.honerEnabled = in.readInt() == 1;
            this.honerIcon = in.readString();
        }
    }


    /**
     * Wrapper around an optional HonerInfo, built from a nested JSON object or from a Parcel.
     */
    public static class ScreenInfo implements Parcelable {

        public HonerInfo honerInfo;

        public ScreenInfo(JSONObject p) {
            {
                // HonerInfo is created only when the nested object is present, otherwise honerInfo
                // stays null; honerEnabled becomes true only for the number 1.
                XorCodec codec = ChatUtils.codec;
                String us = codec.decode(new byte[]{}, new byte[]{});
                JSONObject j = p.optJSONObject(us);
                if (j != null) {
                    this.honerInfo = new HonerInfo();
                    this.honerInfo.honerId = j.optString(codec.decode(new byte[]{}, new byte[]{}));
                    this.honerInfo.honerName = j.optString(codec.decode(new byte[]{}, new byte[]{}));
                    this.honerInfo.honerEnabled = j.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
                    this.honerInfo.honerIcon = j.optString(codec.decode(new byte[]{}, new byte[]{}));
                }
            }
        }

        public static final Creator<ScreenInfo> CREATOR =
                new Creator() {
                    public BaseContent.ScreenInfo createFromParcel(Parcel source) {
                        return new BaseContent.ScreenInfo(source);
                    }

                    public BaseContent.ScreenInfo[] newArray(int size) {
                        return new BaseContent.ScreenInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }

        public JSONObject toJson() {
            // Returns null rather than an empty object when there is no HonerInfo, and
            // CommonData.toJson putting that null leaves the screen key out; otherwise the honor
            // JSON is nested under one key.
            JSONObject jString;
            jString = new JSONObject();
            try {
                if (honerInfo == null) {
                    return null;
                }
                byte[] bytes = {};
                byte[] key = {25, -75};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                String us0 = new String(bytes, StandardCharsets.UTF_8);
                jString.put(us0, honerInfo.toJson());
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return jString;
        }

        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // writeParcelable records a null marker when honerInfo is null, and readParcelable in
            // the Parcel constructor returns null for it, so an absent honor round-trips as
            // absent.
            dest.writeParcelable(this.honerInfo, flags);
        }

        public ScreenInfo(Parcel in) {
            this.honerInfo = in.readParcelable(HonerInfo.class.getClassLoader());
        }
    }


    /**
     * Plain tag record whose static accessors take the instance as an argument and throw
     * NullPointerException when it is null. CommonData copies seven of its fields to and from
     * JSON; iconUrl, url and userId are not copied.
     */
    public static class TagBean {
        public String iconUrl;
        public String url;
        public String userId;
        public String tagId;
        public String tagType;
        public String tagColor;
        public String tagIcon;
        public String tagText;
        public String tagUrl;
        public int tagLevel;

        //get方法
        public static String getTagText(TagBean tagBean) {
            return tagBean.tagText;
        }

        public static String getTagIcon(TagBean tagBean) {
            return tagBean.tagIcon;
        }

        public static String getTagColor(TagBean tagBean) {
            return tagBean.tagColor;
        }

        public static int getTagLevel(TagBean tagBean) {
            return tagBean.tagLevel;
        }

        public static String getTagUrl(TagBean tagBean) {
            return tagBean.tagUrl;
        }

        public static String getTagId(TagBean tagBean) {
            return tagBean.tagId;
        }

        public static String getTagType(TagBean tagBean) {
            return tagBean.tagType;
        }

        //set方法
        public static void setTagText(TagBean tagBean, String tagText) {
            tagBean.tagText = tagText;
        }

        public static void setTagIcon(TagBean tagBean, String tagIcon) {
            tagBean.tagIcon = tagIcon;
        }

        public static void setTagColor(TagBean tagBean, String tagColor) {
            tagBean.tagColor = tagColor;
        }

        public static void setTagLevel(TagBean tagBean, int tagLevel) {
            tagBean.tagLevel = tagLevel;
        }

        public static void setTagUrl(TagBean tagBean, String tagUrl) {
            tagBean.tagUrl = tagUrl;
        }

        public static void setTagId(TagBean tagBean, String tagId) {
            tagBean.tagId = tagId;
        }

        public static void setTagType(TagBean tagBean, String tagType) {
            tagBean.tagType = tagType;
        }
    }


    /**
     * VIP level record with JSON and Parcel forms. The JSON constructor and toJson cover every
     * vip-prefixed field plus syviTix, while CommonData.toJson writes only six of them. detailUrl
     * through vipType are neither read nor written by any conversion here.
     */
    public static class VipLevelInfo implements Parcelable {
        public String detailUrl;
        public String iconUrl;
        public String jumpUrl;
        public String name;
        public int level;
        public int status;
        public int type;
        public int vipType;
        public String vipCode = "";
        public String vipTitle = "";
        public String vipSubtitle = "";
        public String vipName = "";
        public String vipIcon = "";
        public int vipLevel;

        public long vipStartTime = 0L;
        public long vipEndTime = 0L;
        public int vipPoints;
        public int vipBonus;
        public int vipGrade;

        public String syviTix = "";
        public String vipFrame = "";
        public String vipBackground = "";
        public String vipEffect = "";
        public String vipSound = "";
        public String vipAvatar = "";
        public String vipEmoji = "";
        public String vipTheme = "";
        public String vipRemark = "";

        public double vipWeight;
        public int vipMinor;
        public int vipMajor;

        public int vipScore;
        public int vipRank;
        /**
         * Null unless the JSON held a non-empty privilege array; readers must allow for null.
         */
        public List<SongInfo> vipPrivileges;

        public VipLevelInfo() {
        }

        public VipLevelInfo(Parcel in) {
            // Reads in exactly the order of writeToParcel; the two times are read as floats and
            // cast to long because they were written with writeFloat, and the privilege list comes
            // back null when a null list was written.
            vipCode = in.readString();
            vipTitle = in.readString();
            vipSubtitle = in.readString();
            vipName = in.readString();
            vipRank = in.readInt();
            vipScore = in.readInt();
            this.vipIcon = in.readString();
            vipLevel = in.readInt();
            vipStartTime = (long) in.readFloat();
            vipEndTime = (long) in.readFloat();

            vipPoints = in.readInt();
            vipBonus = in.readInt();
            vipGrade = in.readInt();

            syviTix = in.readString();
            vipFrame = in.readString();
            vipBackground = in.readString();
            vipEffect = in.readString();
            vipSound = in.readString();
            vipAvatar = in.readString();
            vipEmoji = in.readString();
            vipTheme = in.readString();
            vipRemark = in.readString();

            vipWeight = in.readDouble();
            vipMinor = in.readInt();
            vipMajor = in.readInt();
            this.vipPrivileges = in.createTypedArrayList(SongInfo.CREATOR);
        }

        public VipLevelInfo(JSONObject vipLevelInfoJson) {
            // Reads every vip field by key with opt methods: strings default to "" and most
            // numbers to 0. vipWeight is read without a default, so a missing key gives NaN from
            // optDouble.
            XorCodec codec = ChatUtils.codec;
            String us = codec.decode(new byte[]{}, new byte[]{});
            this.vipCode = vipLevelInfoJson.optString(us);
            this.vipTitle = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.vipSubtitle = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.vipName = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.vipRank = vipLevelInfoJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.vipScore = vipLevelInfoJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.vipIcon = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}));
            vipLevel = vipLevelInfoJson.optInt(codec.decode(new byte[]{}, new byte[]{}));

            this.vipStartTime = vipLevelInfoJson.optLong(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.vipEndTime = vipLevelInfoJson.optLong(codec.decode(new byte[]{}, new byte[]{}), 0);

            this.vipPoints = vipLevelInfoJson.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.vipBonus = vipLevelInfoJson.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.vipGrade = vipLevelInfoJson.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.syviTix = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipFrame = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipBackground = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipEffect = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipSound = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipAvatar = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipEmoji = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipTheme = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.vipRemark = vipLevelInfoJson.optString(codec.decode(new byte[]{}, new byte[]{}), "");

            this.vipWeight = vipLevelInfoJson.optDouble(codec.decode(new byte[]{}, new byte[]{}));
            // Minor and major come from a nested object and stay 0 when it is missing.
            JSONObject vipLevelJson = vipLevelInfoJson.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (vipLevelJson != null) {
                this.vipMinor = vipLevelJson.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                this.vipMajor = vipLevelJson.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            }

            // The list is built only for a non-empty array. An element that is not a JSON object
            // makes getJSONObject throw; the catch prints it and the loop moves on, so an array of
            // object, 5, object yields two SongInfo entries.
            JSONArray timeMusicPrivileges = vipLevelInfoJson.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            if (timeMusicPrivileges != null && timeMusicPrivileges.length() > 0) {
                this.vipPrivileges = new ArrayList<>();
                for (int i = 0; i < timeMusicPrivileges.length(); i++) {
                    try {
                        JSONObject privilege = timeMusicPrivileges.getJSONObject(i);
                        if (privilege != null) {
                            SongInfo songInfo = new SongInfo(privilege);
                            this.vipPrivileges.add(songInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Writes every vip field under the keys the JSON constructor reads, with minor and major
         * nested as in the input. JSONObject rejects NaN and infinite doubles with JSONException;
         * the catch then prints it and the object holds only the entries put before vipWeight.
         * Privileges are added only for a non-empty list, each through SongInfo.toJson.
         */
        public JSONObject toJson() {
            JSONObject jString;
            jString = new JSONObject();
            try {
                String us0 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us0, vipCode);
                String us1 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us1, vipTitle);
                String us2 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us2, vipSubtitle);
                String us3 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us3, vipName);
                String us4 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us4, vipRank);
                String us5 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us5, vipScore);

                String us6 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us6, vipIcon);

                String us7 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us7, vipLevel);

                String us8 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us8, vipStartTime);
                String us9 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us9, vipEndTime);

                String us10 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us10, vipPoints);
                String us11 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us11, vipBonus);
                String us12 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us12, vipGrade);

                String us13 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us13, syviTix);
                String us14 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us14, vipFrame);
                String us15 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us15, vipBackground);
                String us16 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us16, vipEffect);
                String us17 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us17, vipSound);
                String us18 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us18, vipAvatar);
                String us19 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us19, vipEmoji);
                String us20 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us20, vipTheme);
                String us21 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us21, vipRemark);

                String us22 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                jString.put(us22, vipWeight);

                JSONObject vipLevelJson = new JSONObject();

                vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipMinor);
                vipLevelJson.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipMajor);

                jString.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), vipLevelJson);

                if ((null != vipPrivileges) && (!vipPrivileges.isEmpty())) {
                    JSONArray vipPrivilegesJsonArray = new JSONArray();
                    for (SongInfo songInfo : vipPrivileges) {
                        JSONObject songJson = songInfo.toJson();
                        vipPrivilegesJsonArray.put(songJson);
                    }
                    String us23 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
                    jString.put(us23, vipPrivilegesJsonArray);
                }

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return jString;
        }

        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            // Labels are fetched first, then appended in a fixed field order with quotes after the
            // string values; the builder, the privilege list and a closing brace are handed
            // together to f0_2.h.
            String us0 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us1 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us2 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us3 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us4 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us5 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us6 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us7 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us8 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us9 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us10 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us11 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us12 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us13 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us14 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us15 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us16 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us17 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us18 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us19 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us20 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us21 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us22 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us23 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us24 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            String us25 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});


            return f0_2.h(new StringBuilder()
                    .append(us0).append(vipCode).append('\'')
                    .append(us1).append(vipTitle).append('\'')
                    .append(us2).append(vipSubtitle).append('\'')
                    .append(us3).append(vipName).append('\'')
                    .append(us4).append(vipRank)
                    .append(us5).append(vipScore)
                    .append(us6).append(vipLevel)
                    .append(us7).append(vipIcon).append('\'')
                    .append(us8).append(vipStartTime)
                    .append(us9).append(vipEndTime)
                    .append(us10).append(vipPoints)
                    .append(us11).append(vipBonus)
                    .append(us12).append(vipGrade)
                    .append(us13).append(syviTix).append('\'')
                    .append(us14).append(vipFrame).append('\'')
                    .append(us15).append(vipBackground).append('\'')
                    .append(us16).append(vipEffect).append('\'')
                    .append(us17).append(vipSound).append('\'')
                    .append(us18).append(vipAvatar).append('\'')
                    .append(us19).append(vipEmoji).append('\'')
                    .append(us20).append(vipTheme).append('\'')
                    .append(us21).append(vipRemark).append('\'')
                    .append(us22).append(vipWeight).append('\'')
                    .append(us23).append(vipMinor).append('\'')
                    .append(us24).append(vipMajor).append('\'')
                    .append(us25), vipPrivileges, '}');
        }

        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the Parcel layout the Parcel constructor reads; the two times go
            // out as floats and the privileges as a typed list that may be null.
            dest.writeString(this.vipCode);
            dest.writeString(this.vipTitle);
            dest.writeString(this.vipSubtitle);
            dest.writeString(this.vipName);
            dest.writeInt(this.vipRank);
            dest.writeInt(this.vipScore);
            dest.writeString(this.vipIcon);
            dest.writeInt(this.vipLevel);
            dest.writeFloat(this.vipStartTime);
            dest.writeFloat(this.vipEndTime);

            dest.writeInt(this.vipPoints);
            dest.writeInt(this.vipBonus);
            dest.writeInt(this.vipGrade);

            dest.writeString(this.syviTix);
            dest.writeString(this.vipFrame);
            dest.writeString(this.vipBackground);
            dest.writeString(this.vipEffect);
            dest.writeString(this.vipSound);
            dest.writeString(this.vipAvatar);
            dest.writeString(this.vipEmoji);
            dest.writeString(this.vipTheme);
            dest.writeString(this.vipRemark);

            dest.writeDouble(this.vipWeight);
            dest.writeInt(this.vipMinor);
            dest.writeInt(this.vipMajor);

            dest.writeTypedList(this.vipPrivileges);
        }

        public static final Creator<VipLevelInfo> CREATOR = new Creator<VipLevelInfo>() {
            @Override
            public VipLevelInfo createFromParcel(Parcel in) {
                return new VipLevelInfo(in);
            }

            @Override
            public VipLevelInfo[] newArray(int size) {
                return new VipLevelInfo[size];
            }
        };

        public int getVipLevel() {
            // These getters feed the six values CommonData.toJson writes.
            return vipLevel;
        }

        public String getVipSubtitle() {
            return vipSubtitle;
        }

        public String getVipTitle() {
            return vipTitle;
        }

        public String getVipName() {
            return vipName;
        }

        public int getVipRank() {
            return vipRank;
        }

        public String getVipCode() {
            return vipCode;
        }
    }


    /**
     * Badge record of six strings with matching JSON and Parcel forms; the Parcel constructor
     * reads them in writeToParcel's order.
     */
    public static class NobilityBadgeInfo implements Parcelable {
        public String badgeId;
        public String badgeName;
        public String badgeType;
        public String badgeIcon;
        public String badgeUrl;
        public String badgeColor;

        public static final Creator<NobilityBadgeInfo> CREATOR =
                new Creator() {
                    public BaseContent.NobilityBadgeInfo createFromParcel(Parcel source) {
                        return new BaseContent.NobilityBadgeInfo(source);
                    }

                    public BaseContent.NobilityBadgeInfo[] newArray(int size) {
                        return new BaseContent.NobilityBadgeInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }


        public NobilityBadgeInfo(JSONObject p) {
            XorCodec codec = ChatUtils.codec;
            // optString without a default gives "" for any missing key.
            String us = codec.decode(new byte[]{}, new byte[]{});
            badgeId = p.optString(us);
            badgeName = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            badgeType = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            badgeIcon = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            badgeUrl = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            badgeColor = p.optString(codec.decode(new byte[]{}, new byte[]{}));
        }

        public JSONObject toJson() {
            JSONObject jString;
            jString = new JSONObject();
            // A JSONException is printed and the partly filled object returned.
            try {
                XorCodec codec = ChatUtils.codec;
                String us0 = codec.decode(new byte[]{}, new byte[]{-46, -87});
                jString.put(us0, badgeId);
                String us1 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us1, badgeName);
                String us2 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us2, badgeType);
                String us3 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us3, badgeIcon);
                String us4 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us4, badgeUrl);
                String us5 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us5, badgeColor);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return jString;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.badgeId);
            dest.writeString(this.badgeName);
            dest.writeString(this.badgeType);
            dest.writeString(this.badgeIcon);
            dest.writeString(this.badgeUrl);
            dest.writeString(this.badgeColor);
        }

        public NobilityBadgeInfo(Parcel in) {
            this.badgeId = in.readString();
            this.badgeName = in.readString();
            this.badgeType = in.readString();
            this.badgeIcon = in.readString();
            this.badgeUrl = in.readString();
            this.badgeColor = in.readString();
        }
    }


    /**
     * Resource record holding a URL and a name; CommonData and NobilityVipInfo build it from JSON,
     * and its Parcel form is the URL followed by the name.
     */
    public static class NobilityResourceInfo implements Parcelable {
        public String animUrl;
        public String iconUrl;
        public String resourceUrl;
        public String resourceName;

        public static final Creator<NobilityResourceInfo> CREATOR =
                new Creator() {
                    public BaseContent.NobilityResourceInfo createFromParcel(Parcel source) {
                        return new BaseContent.NobilityResourceInfo(source);
                    }

                    public BaseContent.NobilityResourceInfo[] newArray(int size) {
                        return new BaseContent.NobilityResourceInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }


        public NobilityResourceInfo() {
        }

        public String getResourceUrl() {
            // The only value of this type that CommonData.toJson writes.
            return resourceUrl;
        }

        public NobilityResourceInfo(JSONObject p) {
            byte[] bytes = {};
            byte[] key = {10, 44};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            String us = new String(bytes, StandardCharsets.UTF_8);
            this.resourceUrl = p.optString(us);
            byte[] bytes1 = {};
            byte[] key1 = {123, 101};
            for (int i = 0, k = 0; i < 7; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes1[i] ^= key1[k];
            }
            String us1 = new String(bytes1, StandardCharsets.UTF_8);
            this.resourceName = p.optString(us1);
        }

        public JSONObject toJson() {
            JSONObject jString;
            jString = new JSONObject();
            // Writes the URL and then the name under keys rebuilt by XOR loops; put with a null
            // value leaves that key out.
            try {
                byte[] bytes = {};
                byte[] key = {3, 47};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                String us0 = new String(bytes, StandardCharsets.UTF_8);
                jString.put(us0, resourceUrl);
                byte[] bytes1 = {};
                byte[] key1 = {22, -106};
                for (int i = 0, k = 0; i < bytes1.length; i++, k++) {
                    if (k >= key1.length) {
                        k = 0;
                    }
                    bytes1[i] ^= key1[k];
                }
                String us1 = new String(bytes1, StandardCharsets.UTF_8);
                jString.put(us1, resourceName);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return jString;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Parcel layout is the URL then the name, matched by the Parcel constructor below.
            dest.writeString(this.resourceUrl);
            dest.writeString(this.resourceName);
        }

        public NobilityResourceInfo(Parcel in) {
            this.resourceUrl = in.readString();
            this.resourceName = in.readString();

        }
    }

    /**
     * Entrance record. Only the entrance-prefixed fields are converted; expireTime through type
     * stay at defaults in every constructor here.
     */
    public static class NobilityEntranceInfo implements Parcelable {
        public long expireTime;
        public String jumpUrl;
        public String privilegeName;
        public int requiredLevel;
        public String speedText;
        public int type;
        public String entranceName;
        public int entranceLevel;
        public int entranceType;
        public int entranceOrder;
        public long entranceTime;
        public String entranceIcon;
        public String entranceUrl;
        public String entranceDesc;

        public static final Creator<NobilityEntranceInfo> CREATOR =
                new Creator() {
                    public BaseContent.NobilityEntranceInfo createFromParcel(Parcel source) {
                        return new BaseContent.NobilityEntranceInfo(source);
                    }

                    public BaseContent.NobilityEntranceInfo[] newArray(int size) {
                        return new BaseContent.NobilityEntranceInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }


        public NobilityEntranceInfo() {
        }


        public NobilityEntranceInfo(JSONObject p) {
            XorCodec codec = ChatUtils.codec;
            // Reads the eight entrance fields by key; entranceTime comes from optInt and is
            // widened to long, so a missing key gives 0.
            String us = codec.decode(new byte[]{}, new byte[]{});
            this.entranceName = p.optString(us);
            this.entranceLevel = p.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.entranceType = p.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.entranceOrder = p.optInt(codec.decode(new byte[]{}, new byte[]{}));

            this.entranceTime = p.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.entranceIcon = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.entranceUrl = p.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.entranceDesc = p.optString(codec.decode(new byte[]{}, new byte[]{}));

        }

        public JSONObject toJson() {
            JSONObject jString;
            jString = new JSONObject();
            // Writes the eight entrance fields under their keys; a JSONException is printed and
            // the partly filled object returned.
            try {
                XorCodec codec = ChatUtils.codec;
                String us0 = codec.decode(new byte[]{}, new byte[]{13, 119});
                jString.put(us0, entranceName);
                String us1 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us1, entranceLevel);

                String us2 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us2, entranceType);
                String us3 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us3, entranceOrder);
                String us4 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us4, entranceTime);
                String us5 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us5, entranceIcon);

                String us6 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us6, entranceUrl);
                String us7 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us7, entranceDesc);

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return jString;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel holds seven values in this order, and the Parcel constructor reads the
            // same seven in the same order.
            dest.writeString(this.entranceName);
            dest.writeInt(this.entranceLevel);
            dest.writeInt(this.entranceType);
            dest.writeInt(this.entranceOrder);
            dest.writeLong(this.entranceTime);
            dest.writeString(this.entranceIcon);
            dest.writeString(this.entranceUrl);
        }

        public NobilityEntranceInfo(Parcel in) {
            this.entranceName = in.readString();
            this.entranceLevel = in.readInt();
            this.entranceType = in.readInt();
            this.entranceOrder = in.readInt();
            this.entranceTime = in.readLong();
            this.entranceIcon = in.readString();
            this.entranceUrl = in.readString();

        }
    }


    /**
     * Groups an optional badge, resource and entrance record.
     */
    public static class NobilityVipInfo implements Parcelable {
        public NobilityEntranceInfo entranceInfo;

        public NobilityBadgeInfo badgeInfo;


        public static final Creator<NobilityVipInfo> CREATOR =
                new Creator() {
                    public BaseContent.NobilityVipInfo createFromParcel(Parcel source) {
                        return new BaseContent.NobilityVipInfo(source);
                    }

                    public BaseContent.NobilityVipInfo[] newArray(int size) {
                        return new BaseContent.NobilityVipInfo[size];
                    }
                };

        public int describeContents() {
            return 0;
        }

        public NobilityResourceInfo resourceInfo;

        public NobilityVipInfo() {
        }


        public NobilityVipInfo(JSONObject p) {
            XorCodec codec = ChatUtils.codec;
            // Each nested object is optional; an absent one leaves its field null.
            String us = codec.decode(new byte[]{}, new byte[]{});
            JSONObject badgeJson = p.optJSONObject(us);
            if (badgeJson != null) {
                this.badgeInfo = new BaseContent.NobilityBadgeInfo(badgeJson);
            }

            String us1 = codec.decode(new byte[]{}, new byte[]{});
            JSONObject resourceJson = p.optJSONObject(us1);
            if (resourceJson != null) {
                this.resourceInfo = new NobilityResourceInfo(resourceJson);
            }

            String us2 = codec.decode(new byte[]{}, new byte[]{});
            JSONObject entranceJson = p.optJSONObject(us2);
            if (entranceJson != null) {
                this.entranceInfo = new NobilityEntranceInfo(entranceJson);
            }

        }

        public JSONObject toJson() {
            JSONObject jString;
            jString = new JSONObject();
            try {
                // Returns null unless all three parts are present; with all three, each part's own
                // toJson output is nested under its key.
                if ((badgeInfo == null) || (entranceInfo == null) || (resourceInfo == null)) {
                    return null;
                }
                XorCodec codec = ChatUtils.codec;
                String us0 = codec.decode(new byte[]{}, new byte[]{31, -84});
                jString.put(us0, badgeInfo.toJson());
                String us1 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us1, entranceInfo.toJson());
                String us2 = codec.decode(new byte[]{}, new byte[]{});
                jString.put(us2, resourceInfo.toJson());

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return jString;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel holds the entrance and then the badge, and the Parcel constructor reads
            // them in that order; a null part round-trips as null.
            dest.writeParcelable(this.entranceInfo, flags);
            dest.writeParcelable(this.badgeInfo, flags);
        }

        public NobilityVipInfo(Parcel in) {
            this.entranceInfo = in.readParcelable(NobilityEntranceInfo.class.getClassLoader());
            this.badgeInfo = in.readParcelable(NobilityBadgeInfo.class.getClassLoader());
        }
    }

    /**
     * Initialized with defaults before any constructor body runs, so the accessors work even
     * before a read method or setCommonData replaces the block.
     */
    public CommonData commonData = new CommonData();

}
