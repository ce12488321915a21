/*
 * Converts between JSON text and the message-side holder types used by the chat code. Parse
 * methods take a JSON string, or a message's extra or localExtra text, and fill a small holder
 * object; the matching encode and put methods write such objects back to JSON text. No field key
 * is written as a literal. Keys come from constants decoded once in the static initializer, from
 * Logger2.imCodec.decode or Logger2.decodeString calls, or from the private xorDecode, so a parser
 * and its encoder agree only when they decode the same key. Most parsers give null, "", 0 or -1
 * for empty input and print the stack trace on a JSONException rather than throw it. A few methods
 * also read app state: currentChatJson uses the current user's token and the NobilityManager badge
 * map, while applyMsgHint and getMsgTitle use ResourceProvider strings.
 */
package com.beldetia.letter.message.rong;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.ads.query.Logger2;
import app.core3.AppManager;
import app.ui13.ChatMessage;
import app.listdetail.TagItem;
import app.net.ConfigResponseParser;
import app.dratanix.ui.NobilityManager;
import app.res.ResourceProvider;
import session.ChatUser;
import app.session.UserManager;

import com.app.immsg.msg.LiveChatCallContent;
import com.beldetia.legionmodel.LegionShareModel;
import com.beldetia.letter.data.LegionRewardBoxGiftInfo;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.plusme.live.R;

import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and nested holder classes, so callers never need an instance and no
 * state is kept between calls.
 */
public class MessageJsonCodec {
    public static final String tag = "MessageJsonCodec";


    /**
     * Decoded key names shared by several readers and writers. For example, keyMsgType is read by
     * parseMsg, parseMsgType, parseBadgeInfo, parseGroupInfo, parseVideoInfo and parseOptString,
     * and written by encodeMsg, encodeVideoInfo and encodeGroupInfo's level objects. Changing how
     * one of these keys is decoded changes every one of those sides at once.
     */
    public static final String keyMsgType;
    public static final String keyTitle;
    public static final String keyCount;
    public static final String keyImageUrl;
    public static final String keyCoverUrl;
    public static final String keyFileName;
    public static final String keySize;
    public static final String keyPrice;
    public static final String keyFlag;
    public static final String keyRoomId;
    public static final String keyDuration;
    public static final String keyExtra;
    /**
     * Used for more than one meaning: RewardBox.count, GroupInfo.rewardType and
     * VideoStat.rewardType are all stored under it, and encodeVoiceMsg writes 0 into it.
     */
    public static final String keyRewardType;
    public static final String keyVid;
    /**
     * Plain literal keys, unlike the decoded ones above. They do not depend on the static
     * initializer.
     */
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_STATUS = "status";
    public static final String KEY_VIDEO_URL = "videoUrl";
    public static final String KEY_LOCAL_COVER = "localCover";
    public static final String KEY_LOCAL_VIDEO = "localVideo";

    static {
        // Runs once when the class is loaded, before any static method here can run.
        // Logger2.imCodec must therefore be ready before the first call into this class, and each
        // assignment fixes one shared key for the life of the process.
        Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyMsgType = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyTitle = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyCount = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyImageUrl = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyCoverUrl = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyFileName = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keySize = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyPrice = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyFlag = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyRoomId = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyDuration = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyExtra = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyRewardType = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        keyVid = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        Logger2.imCodec.decode(new byte[]{}, new byte[]{});
        Logger2.imCodec.decode(new byte[]{}, new byte[]{});
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key repeats when it runs out. For data {0x01,0x02,0x03}, key {0x10,0x20} and count
        // 3, the key indices go 0,1,0 and the bytes become 0x11,0x22,0x13. count must not exceed
        // data.length, and key must be non-empty whenever count is above 0.
        int keyIndex = 0;
        for (int i = 0; i < count; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Writes back into the caller's array, so the same array decoded twice would flip back
            // to its input. Every call site passes a freshly built array literal.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // Decodes the whole array, not just the first count bytes. Any bytes past count go into
        // the string unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        // Same as the three-argument form with count set to the array length, so every byte is
        // XORed.
        return xorDecode(data, key, data.length);
    }

    /**
     * Walks two nested objects down to a rect array. It returns null for empty input, unparseable
     * text, a missing outer or inner object, or a missing array. A non-null result therefore
     * always carries a url and a two-slot values array.
     */
    public static FaceInfo2 parseFaceInfo(String faceJson) {
        if (TextUtils.isEmpty(faceJson)) return null;
        try {
            JSONObject rootJson = new JSONObject(faceJson);
            JSONObject faceJsonObj = rootJson.optJSONObject(Logger2.imCodec.decode(new byte[]{-69, -116, -78, -128, -73}, new byte[]{-42, -23}));
            if (faceJsonObj == null) {
                return null;
            }
            JSONObject jObj = faceJsonObj.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            if (jObj == null) return null;

            FaceInfo2 faceInfo = new FaceInfo2();

            jObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            faceInfo.url = jObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            jObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            JSONArray rectJson = jObj.optJSONArray(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // The slots start at 0 and are filled from the array's integers converted to float.
            // For example, [12, 40] gives {12.0, 40.0}, and a one-element array leaves values[1]
            // at 0.
            faceInfo.values = new float[2];
            faceInfo.values[0] = faceInfo.values[1] = 0;

            if (rectJson != null) {
                int imax = rectJson.length();
                for (int i = 0; i < imax; i++) {
                    faceInfo.values[i] = rectJson.optInt(i);
                }
            } else {
                return null;
            }
            return faceInfo;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never returns null, so readContent can read .text directly. text stays null (its field
     * default) when the input is empty or not a JSON object, and becomes "" when the key is
     * missing.
     */
    public static TextHolder parseSimpleText(String json) {
        TextHolder text = new TextHolder();
        if (TextUtils.isEmpty(json)) return text;
        try {
            JSONObject jsonObject = new JSONObject(json);
            text.text = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{-51, -75}));
            return text;
        } catch (JSONException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Gives "" in three cases: empty input, a parse failure, or an absent key. Callers cannot tell
     * these apart.
     */
    public static String parseStringField(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{91, -13}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null for empty or unparseable input. Otherwise it returns a PriceInfo whose missing
     * keys become 0, false or "".
     */
    public static PriceInfo parsePriceInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            PriceInfo info = new PriceInfo();
            info.uid = jsonObject.optString(Logger2.imCodec.decode(new byte[]{-124, 29, -91, 24, -78, 32, -94, 28}, new byte[]{-48, 117}));
            jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            info.name = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            info.type = jsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            info.count = jsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // Only the exact value 1 sets the flag. For example, 0, 2 or a missing key all give
            // false.
            info.flag = jsonObject.optInt(keyFlag, 0) == 1;
            info.price = jsonObject.optInt(keyPrice);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty input gives null, but a parse failure gives a non-null box. This is because the box is
     * created before the JSON is parsed.
     */
    public static RewardBox parseRewardBox(String json) {
        RewardBox rewardBox = null;
        if (TextUtils.isEmpty(json)) return rewardBox;
        try {
            // Once this line has run, a JSONException thrown by the next line still returns this
            // empty RewardBox, with id 0 and count 0.
            rewardBox = new RewardBox();
            JSONObject jsonObject = new JSONObject(json);
            rewardBox.id = jsonObject.optLong(Logger2.imCodec.decode(new byte[]{}, new byte[]{105, 11}));
            // count is read from keyRewardType, the same key encodeRewardBox writes b.count under,
            // so the two stay symmetric.
            rewardBox.count = jsonObject.optInt(keyRewardType);
            rewardBox.imageUrl = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            rewardBox.title = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            JSONObject giftInfoJson = jsonObject.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // giftInfo stays null when the nested object is absent, and encodeRewardBox likewise
            // writes the nested object only when giftInfo is non-null.
            if (giftInfoJson != null) {
                LegionRewardBoxGiftInfo giftInfo = new LegionRewardBoxGiftInfo();
                giftInfo.giftName = giftInfoJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                giftInfo.giftIcon = giftInfoJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                giftInfo.giftCount = giftInfoJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                rewardBox.giftInfo = giftInfo;
            }
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-38, 103}, 13);
            e.getMessage();
        }
        return rewardBox;
    }

    /**
     * Returns null for empty or unparseable text. Otherwise each model field is the key's string,
     * or "" when the key is missing.
     */
    public static LegionShareModel parseShareModel(String jsonMsg) {
        if (TextUtils.isEmpty(jsonMsg)) return null;
        try {
            JSONObject rootJson = new JSONObject(jsonMsg);
            LegionShareModel model = new LegionShareModel();
            model.legionId = rootJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{87, 46}));
            model.legionName = rootJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            model.avatar = rootJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            model.intro = rootJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            model.shareUrl = rootJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            return model;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 for empty input, a parse failure or a missing key alike.
     */
    public static int parseIntField(String json) {
        if (TextUtils.isEmpty(json)) return 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-31, 71}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static LiveChatCallContent parseLiveChatCall(String notifyStr) {
        String liveChatCallJson = "";
        // Copies notifyStr only when it is non-empty. For null or "" the check below ends the
        // method with null.
        if (!TextUtils.isEmpty(notifyStr)) {
            liveChatCallJson = notifyStr;
        }
        if (TextUtils.isEmpty(liveChatCallJson)) {
            return null;
        }
        LiveChatCallContent liveChatCallContent = null;
        try {
            // Created before parsing, so a JSON failure returns an empty non-null
            // LiveChatCallContent rather than null.
            liveChatCallContent = new LiveChatCallContent();
            JSONObject jsonObject = new JSONObject(liveChatCallJson);
            // Each party block is filled only when its key exists and holds an object. When it is
            // missing or not an object, those setters are never called and the content keeps its
            // own defaults.
            if (jsonObject.has(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                JSONObject acceptJsonObject = jsonObject.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
                if (acceptJsonObject != null) {
                    liveChatCallContent.setAcceptFace(acceptJsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                    liveChatCallContent.setAcceptUid(acceptJsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                    liveChatCallContent.setAcceptName(acceptJsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                    liveChatCallContent.setAcceptLevel(acceptJsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
                }
            }
            if (jsonObject.has(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                JSONObject initJsonObject = jsonObject.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
                if (initJsonObject != null) {
                    liveChatCallContent.setInitiateFace(initJsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                    liveChatCallContent.setInitiateName(initJsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                    liveChatCallContent.setInitiateUid(initJsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                    liveChatCallContent.setInitiateLevel(initJsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
                }
            }
            // The scalar fields below are read even when both party blocks were absent. Missing
            // ints become 0 and missing strings become "".
            liveChatCallContent.setMsgType(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setPrice(jsonObject.optInt(keyPrice));
            liveChatCallContent.setVid(jsonObject.optString(keyVid));
            liveChatCallContent.setCallDuration(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setCountIncome(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setCountExpenses(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setEndReason(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setFlag(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setRejectReason(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setPayer(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            liveChatCallContent.setFree_call(jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));

        } catch (JSONException e) {
            Logger2.decodeString(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        return liveChatCallContent;
    }

    /**
     * Returns null for empty or unparseable input. Otherwise it returns a UserInfo2 whose showName
     * is never empty unless uid is empty too.
     */
    public static UserInfo2 parseUserInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserInfo2 userInfo = new UserInfo2();
            userInfo.name = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{107, 90}));
            userInfo.avatar = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            userInfo.uid = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            String showName = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // Falls back to uid when the display name is missing or empty. For example, showName
            // "" with uid "1001" gives showName "1001".
            if (!TextUtils.isEmpty(showName)) {
                userInfo.showName = showName;
            } else {
                userInfo.showName = userInfo.uid;
            }
            userInfo.sign = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses the message subclass from one field and then fills the shared BaseMsg fields. It
     * returns null for empty or unparseable text. encodeMsg writes the matching object.
     */
    public static BaseMsg parseMsg(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            BaseMsg msg;
            String receiver = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // An empty value makes a plain LetterMsg. Any non-empty value makes a GroupMsg that
            // also carries the group id, name, avatar and type, mirroring the instanceof GroupMsg
            // branch in encodeMsg.
            if (TextUtils.isEmpty(receiver)) {
                msg = new LetterMsg();
            } else {
                GroupMsg groupMsg = new GroupMsg();
                groupMsg.groupId = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
                groupMsg.groupName = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
                groupMsg.groupAvatar = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
                groupMsg.groupType = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
                msg = groupMsg;
            }
            msg.targetId = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.ownerId = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.nickName = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.level = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.vipLevel = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.avatar = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.city = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.age = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.gender = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.sendState = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.readState = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.unreadCount = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.msgType = jsonObject.optInt(keyMsgType);
            msg.content = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.direction = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // sendTime has a decoded fallback string instead of "", used when the key is missing.
            msg.sendTime = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.extra = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.localExtra = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // These defaults differ from optInt's usual 0: showTime and showAvatar fall back to 1,
            // bubbleType to 2, and recalled to 0. Text written before these keys existed still
            // shows time and avatar.
            msg.showTime = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 1);
            msg.showAvatar = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 1);
            msg.bubbleType = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 2);
            msg.remark = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.recalled = jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 0);
            msg.tag = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.nobleTag = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.frameUrl = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.badgeUrl = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.extraText1 = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.source = jsonObject.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.setStatus(jsonObject.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses -1 to mark input that is empty or unparseable. Parsed JSON without the key gives 0
     * instead, since optInt defaults to 0 there.
     */
    public static int parseMsgType(String str) {
        if (TextUtils.isEmpty(str)) return -1;
        int type = -1;
        try {
            JSONObject msgJson = new JSONObject(str);
            type = msgJson.optInt(keyMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Builds a NoteLetterMsg and its NoteChatInfo from one JSON object. The caller passes the note
     * type, which becomes both chatInfo's note type and msgType. Returns null for empty or
     * unparseable input.
     */
    public static NoteLetterMsg parseNoteMsg(String str, int type) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            JSONObject msgJson = new JSONObject(str);
            NoteLetterMsg msg = new NoteLetterMsg();
            NoteChatInfo chatInfo = new NoteChatInfo();
            chatInfo.setNoteText(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setSenderUid(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setSendTime(msgJson.optLong(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setNoteType(type);
            chatInfo.setReceiverUid(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setReceiverName(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setReceiverAvatar(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setReceiverLevel(msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setReceiverGender(msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            String extJson = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            String localExt = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            JSONObject extr = null;
            // Both the extra and the localExtra strings are checked for a decoded marker before
            // being parsed. localExtra is parsed second, so when both qualify its card fields win.
            if (!TextUtils.isEmpty(extJson) && extJson.contains(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                extr = new JSONObject(extJson);
            }
            if (!TextUtils.isEmpty(localExt) && localExt.contains(Logger2.decodeString(new byte[]{}, new byte[]{}))) {
                extr = new JSONObject(localExt);
            }
            if (extr != null) {
                JSONObject card = extr.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
                chatInfo.setCardTitle(card.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                chatInfo.setCardCover(card.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            }
            // The raw extra and localExtra strings are kept as they are, whether or not they were
            // parsed above.
            chatInfo.setExtra(extJson);
            chatInfo.setLocalExtra(localExt);
            msg.setChatInfo(chatInfo);

            msg.targetId = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.ownerId = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.nickName = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.level = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.vipLevel = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.avatar = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.city = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.age = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.gender = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.sendState = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.readState = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.unreadCount = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // The caller's type replaces any type in the JSON, unlike parseMsg, which reads
            // keyMsgType.
            msg.msgType = type;
            msg.content = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.direction = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            // Unlike parseMsg, the string sendTime is turned into the target's type by
            // PureMsg.parseLong.
            msg.sendTime = com.beldetia.letter.data.PureMsg.parseLong(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), Logger2.decodeString(new byte[]{}, new byte[]{})));
            msg.extra = extJson;
            msg.localExtra = localExt;
            msg.showTime = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 1);
            msg.showAvatar = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 1);
            msg.bubbleType = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 2);
            msg.remark = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.recalled = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 0);
            msg.tag = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.nobleTag = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.frameUrl = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.badgeUrl = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.extraText1 = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.source = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            msg.setStatus(msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array of tag objects and keeps only name and value in each Tag.
     */
    public static ArrayList<Tag> parseTagList(String str) {
        ArrayList<Tag> tags = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            // An empty array returns the empty list right away.
            if (jsonArray.length() == 0) return tags;
            for (int i = 0, ii = jsonArray.length(); i < ii; i++) {
                JSONObject childJsonObject = jsonArray.optJSONObject(i);
                Tag tag = new Tag();
                tag.name = childJsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{-1, -66}));
                tag.value = childJsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                childJsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                childJsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), 0);
                childJsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), 0);
                // One Tag is added per array element, in array order. Duplicates are kept.
                tags.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * Returns 0 for empty input, a parse failure or a missing key.
     */
    public static int parseCountField(String json) {
        if (TextUtils.isEmpty(json)) return 0;
        int count = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            count = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{4, 112}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns null for empty input and also for unparseable input.
     */
    public static BadgeInfo parseBadgeInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        BadgeInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Created only after the parse succeeds, so a JSONException leaves info null.
            info = new BadgeInfo();
            // level is read from keyMsgType and text from keySize. These are the same decoded keys
            // other holders use for type and size.
            info.level = jsonObject.optInt(keyMsgType);
            jsonObject.optString(keyTitle);
            info.text = jsonObject.optString(keySize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Writes three fields of a PayloadItem; the argument must be non-null. If a put throws, the
     * keys added so far are still returned as text.
     */
    public static String toJsonCallParty(PayloadItem payloadItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{-118, 46}), payloadItem.name);
            jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), payloadItem.time);
            jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), payloadItem.count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for empty or unparseable input. Otherwise it returns a GroupInfo whose four
     * profiles are set only when the relation object is present.
     */
    public static GroupInfo parseGroupInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        GroupInfo groupInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            groupInfo = new GroupInfo();
            groupInfo.groupId = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{-96, 94}));
            groupInfo.groupName = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            groupInfo.notice = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            groupInfo.memberCount = jsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            groupInfo.rewardType = jsonObject.optInt(keyRewardType);
            // Defaults to -1 rather than 0 when the key is missing, so a real type 0 can be told
            // apart from an absent one.
            groupInfo.msgType = jsonObject.optInt(keyMsgType, -1);
            JSONObject relateObj = jsonObject.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // Without the relation object, admin, owner, member and guest all stay null.
            if (relateObj != null) {
                UserProfile adminProfile = new UserProfile();
                JSONObject adminInfo = jsonObject.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                if (adminInfo != null) {
                    // When the object for a role exists, fromJson fills the whole profile.
                    // Otherwise the role gets a new profile with only name set from a string in
                    // relateObj, and its level stays null.
                    adminProfile = UserProfile.fromJson(adminInfo);
                } else {
                    adminProfile.name = relateObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                }
                groupInfo.admin = adminProfile;

                UserProfile ownerProfile = new UserProfile();
                JSONObject ownerInfo = relateObj.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                if (ownerInfo != null) {
                    ownerProfile = UserProfile.fromJson(ownerInfo);
                } else {
                    ownerProfile.name = relateObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                }
                groupInfo.owner = ownerProfile;

                JSONObject memberInfo = relateObj.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                UserProfile memberProfile = new UserProfile();
                if (memberInfo != null) {
                    memberProfile = UserProfile.fromJson(memberInfo);
                } else {
                    memberProfile.name = relateObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                }
                groupInfo.member = memberProfile;

                JSONObject guestInfo = relateObj.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                UserProfile guestProfile = new UserProfile();
                if (guestInfo != null) {
                    guestProfile = UserProfile.fromJson(guestInfo);
                } else {
                    guestProfile.name = relateObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                }
                groupInfo.guest = guestProfile;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupInfo;
    }

    /**
     * Returns an int despite its name: 0 for empty input, a parse failure or a missing key.
     */
    public static int parseStringValue(String json) {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{88, -21}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns "" for empty input, a parse failure or a missing key.
     */
    public static String parseStringValue2(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{-11, 28}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same contract as parseStringValue2 but with a different decoded key: "" for empty,
     * unparseable or keyless input.
     */
    public static String parseStringOrEmpty(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{82, 44}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Has no empty check. An empty string fails to parse and falls into the catch, so the result
     * is again "".
     */
    public static String parseStringLenient(String json) {
        String value;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{18, -124}));
        } catch (JSONException e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Returns null for empty or unparseable input but "" when the key is missing, so callers can
     * tell a missing vid from bad text.
     */
    public static String parseVid(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(keyVid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for empty input and for a parse failure, since the holder is created only after
     * parsing. It reads the same keys encodeVideoInfo writes.
     */
    public static NormalVidInfo parseVideoInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        NormalVidInfo normalVidInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            normalVidInfo = new NormalVidInfo();
            normalVidInfo.type = jsonObject.optInt(keyMsgType);
            normalVidInfo.title = jsonObject.optString(keyTitle);
            normalVidInfo.count = jsonObject.optInt(keyCount);
            normalVidInfo.imageUrl = jsonObject.optString(keyImageUrl);
            normalVidInfo.coverUrl = jsonObject.optString(keyCoverUrl);
            normalVidInfo.fileName = jsonObject.optString(keyFileName);
            normalVidInfo.size = jsonObject.optString(keySize);
            normalVidInfo.price = jsonObject.optInt(keyPrice, 0);
            // Only the exact value 1 sets flag. price and roomId default to 0.
            normalVidInfo.flag = jsonObject.optInt(keyFlag, 0) == 1;
            normalVidInfo.roomId = jsonObject.optInt(keyRoomId, 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return normalVidInfo;
    }

    /**
     * Reads the three keys encodeVoiceMsg writes. Run on that output, it gives duration = the
     * URI's string, count = the voice duration and rewardType = 0.
     */
    public static VideoStat parseVideoStat(String json) {
        if (TextUtils.isEmpty(json)) return null;
        VideoStat stat = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            stat = new VideoStat();
            stat.duration = jsonObject.optString(keyDuration);
            stat.count = jsonObject.optInt(keyCount);
            stat.rewardType = jsonObject.optInt(keyRewardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stat;
    }

    /**
     * Replaces a message's content with a wrapped localized string for certain types. msg must be
     * non-null, and any other type leaves content as it was.
     */
    public static void applyMsgHint(BaseMsg msg) {
        boolean ready = AppManager.ready;
        // NoteLetterMsg instances are never rewritten, whatever their msgType.
        if (msg instanceof NoteLetterMsg) {
            return;
        }

        int type = msg.msgType;
        // Each large code equals a small code plus 1048576. For example, 1048581 = 1048576 + 5,
        // and both go to the same branch.
        if (type == 5 || type == 1048581 || type == 68 || type == 83) {
            // The content becomes a one-character prefix, the resource string and a one-character
            // suffix. Each extra character comes from xorDecode on a one-byte array.
            msg.content = xorDecode(new byte[]{-78}, new byte[]{-23, -37}) + ResourceProvider.getInstance().getString(R.string.dul) + xorDecode(new byte[]{32}, new byte[]{125, -81});
        } else if (type == 20 || type == 1048596) {
            msg.content = xorDecode(new byte[]{60}, new byte[]{103, -29}) + ResourceProvider.getInstance().getString(R.string.aca) + xorDecode(new byte[]{112}, new byte[]{45, 26});
        } else if (type == 14 || type == 1048590 || type == 69) {
            msg.content = xorDecode(new byte[]{-94}, new byte[]{-7, 98}) + ResourceProvider.getInstance().getString(R.string.kpd) + xorDecode(new byte[]{0}, new byte[]{93, -55});
        } else if (type == 24) {
            msg.content = xorDecode(new byte[]{15}, new byte[]{84, -128}) + ResourceProvider.getInstance().getString(R.string.dbc) + xorDecode(new byte[]{79}, new byte[]{18, 15});
        } else if (61 == type || 1048637 == type) {
            msg.content = xorDecode(new byte[]{-24}, new byte[]{-77, -56}) + ResourceProvider.getInstance().getString(R.string.czm) + xorDecode(new byte[]{-86}, new byte[]{-9, -46});
        }
    }

    /**
     * true only when the decoded key holds exactly 1. Empty input, a parse failure, a missing key
     * or any other number all give false.
     */
    public static boolean parseFlag(String str) {
        if (TextUtils.isEmpty(str)) return false;
        boolean isV = false;
        try {
            JSONObject jsonObject = new JSONObject(str);
            isV = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{8, -17})) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isV;
    }

    /**
     * Sets one int key on the given JSON object, or on a new one when json is empty. Other keys
     * are kept and the key is overwritten if present.
     */
    public static String putIntField(String json, int value) {
        try {
            JSONObject jsonObject = null;
            if (TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(json);
            }
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{-1, 97}), value);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the untouched input string is returned, so the caller never gets null
        // back from a non-null input.
        return json;
    }

    /**
     * Catches any Exception, not just JSONException. It gives true only for exactly 1 under
     * keyFlag.
     */
    public static boolean parseFlagIsOne(String json) {
        if (TextUtils.isEmpty(json)) return false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optInt(keyFlag) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores a count under keyRoomId plus a second key set to 1. With empty json and "3" the
     * result holds keyRoomId 3 and the second key 1.
     */
    public static String putStringIntoJson(String json, String courseCountStr) {
        try {
            int count = 0;
            if (!TextUtils.isEmpty(courseCountStr)) {
                // Non-numeric text throws NumberFormatException. The catch below handles it, and
                // the original json is returned.
                count = Integer.parseInt(courseCountStr);
            }
            if (TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(keyRoomId, count);
                jsonObject.put(xorDecode(new byte[]{}, new byte[]{-5, 28}), 1);
                return jsonObject.toString();
            }
            JSONObject jsonObject = new JSONObject(json);
            int countOld = jsonObject.optInt(keyRoomId, 0);
            // For existing JSON, only a positive stored count is kept. It is written back
            // unchanged with the second key set to 1, and courseCountStr is not used on this path.
            if (countOld > 0) {
                jsonObject.put(keyRoomId, countOld);
                jsonObject.put(xorDecode(new byte[]{}, new byte[]{117, -93}), 1);
                return jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the stored count is 0 or missing, or on any exception. The input is
        // returned unchanged.
        return json;
    }

    /**
     * true only when the type key holds 7 and the mode key holds 1. Any failure, including empty
     * input, gives false silently.
     */
    public static boolean isSpecialCall(String json) {
        if (TextUtils.isEmpty(json)) return false;
        boolean special = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int msgType = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{54, -80}));
            if (msgType == 7) {
                int mode = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{30, 103}));
                if (mode == 1) {
                    special = true;
                }
            }
        } catch (Exception e) {
        }
        return special;
    }

    /**
     * Builds the badge JSON for the current user. It returns "" when there is no token, the badge
     * map is null or empty, or it has no entry for the token. readChatTag and readChatSubTag call
     * it when fromCurrentChat is true.
     */
    public static String currentChatJson() {
        String receiver = UserManager.instance.getToken();
        if (TextUtils.isEmpty(receiver)) return "";
        NobilityManager badgeManager = NobilityManager.getInstance();
        Map<String, ConfigResponseParser.ConfigItem> badges = badgeManager.badges;
        Map<String, String> data = null;
        if (badges != null && badges.size() > 0) {
            // The badge map is keyed by the same token string returned by getToken.
            ConfigResponseParser.ConfigItem configItem = badgeManager.badges.get(receiver);
            if (configItem != null) {
                data = new HashMap<>();
                String badgeTag = configItem.tag;
                String badgeTitle = configItem.subTag;
                String badgeIcon = configItem.remark;
                // Each badge value goes through safeString before being stored, under keys decoded
                // by ChatUtils.decoderB.
                data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), badgeManager.safeString(badgeTag));
                data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), badgeManager.safeString(badgeTitle));
                data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), badgeManager.safeString(badgeIcon));
            }
        }
        // Both checks return "" when the lookup above found nothing, so the JSON step runs only
        // with a filled map.
        if (data == null) return "";
        if (data.size() <= 0) return "";
        try {
            JSONObject badgeJson = new JSONObject();
            // Copies the three map values into the JSON object. Output keys come from
            // Logger2.imCodec.decode, and values are looked up in the map by separately decoded
            // keys.
            badgeJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{30, -54}), data.get(Logger2.imCodec.decode(new byte[]{}, new byte[]{})));
            badgeJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), data.get(Logger2.imCodec.decode(new byte[]{}, new byte[]{})));
            badgeJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), data.get(Logger2.imCodec.decode(new byte[]{}, new byte[]{})));
            return badgeJson.toString();
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{78, -100});
            e.getMessage();
            return "";
        }
    }

    /**
     * msg must be non-null. Type 61 gets a resource string, and 1048637 (1048576 + 61) gets the
     * sender's nickname plus a decoded suffix. Every other type returns defaultTitle unchanged.
     */
    public static String getMsgTitle(BaseMsg msg, String defaultTitle) {
        int type = msg.msgType;
        if (61 == type) {
            return ResourceProvider.getInstance().getString(R.string.czn);
        }
        if (1048637 == type) {
            return msg.nickName + xorDecode(new byte[]{}, new byte[]{-23, 21}, 6);
        }
        return defaultTitle;
    }

    /**
     * Returns "" when roomInfo is null or a put throws. host and guest are dereferenced without
     * checks, so a RoomInfo missing either one throws NullPointerException from this method.
     */
    public static String encodeRoomInfo(RoomInfo roomInfo, BaseMsg msg) {
        String json = "";
        if (roomInfo != null) {
            JSONObject roomJson = new JSONObject();
            try {
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{-99, -107}), roomInfo.type);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.state);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.mode);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.type);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.level);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.status);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.flag);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.roomId);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.version);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.pageIndex);
                String messageKey = Logger2.imCodec.decode(new byte[]{}, new byte[]{});
                String message = roomInfo.message;
                // A null message is written as "". The RoomInfo default is already "".
                roomJson.put(messageKey, message == null ? "" : message);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.payType);

                // host and guest each become a nested object with nickname, avatar, uid and level.
                // parseRoomInfo and parseRoomInfoFromLetter read them back through has() checks.
                JSONObject hostJson = new JSONObject();
                hostJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.host.nickname);
                hostJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.host.avatar);
                hostJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.host.uid);
                hostJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.host.level);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), hostJson);

                JSONObject guestJson = new JSONObject();
                guestJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.guest.nickname);
                guestJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.guest.avatar);
                guestJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.guest.uid);
                guestJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), roomInfo.guest.level);
                roomJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), guestJson);

                json = roomJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Reads two strings from first and writes them, with second, into a new object, passing each
     * through nullToEmpty. Empty or unparseable first gives "".
     */
    public static String buildPairJson(String first, String second) {
        if (TextUtils.isEmpty(first)) return "";
        try {
            JSONObject jsonObject = new JSONObject(first);
            String receiver = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{93, 95}));
            String uid = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

            JSONObject rectJson = new JSONObject();
            rectJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), nullToEmpty(receiver));
            rectJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), nullToEmpty(uid));
            rectJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), nullToEmpty(second));
            return rectJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * card must be non-null. Returns "" if a put throws.
     */
    public static String encodeCardInfo(CardInfo card) {
        String json;
        JSONObject cardJson = new JSONObject();
        try {
            cardJson.put(xorDecode(new byte[]{}, new byte[]{-27, 51}, 13), card.title);
            cardJson.put(xorDecode(new byte[]{}, new byte[]{-21, -62}, 15), card.content);
            // The tags array is written only when there is at least one tag. parseCardInfo then
            // leaves tags null when the key is absent.
            if (card.tags != null && card.tags.length > 0) {
                JSONArray tagsJson = new JSONArray();
                for (String tag : card.tags) {
                    tagsJson.put(tag);
                }
                cardJson.put(xorDecode(new byte[]{}, new byte[]{56, -93}, 4), tagsJson);
            }
            cardJson.put(xorDecode(new byte[]{}, new byte[]{15, -73}, 7), card.type);

            json = cardJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    /**
     * Merges the state into the JSON already in msg.extra, overwriting any matching keys and
     * keeping the others. msg and state must be non-null.
     */
    public static String encodeStateInfo(StateInfo state, BaseMsg msg) {
        JSONObject stateJson;
        try {
            stateJson = TextUtils.isEmpty(msg.extra) ? new JSONObject() : new JSONObject(msg.extra);
            stateJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{108, 93}), state.code);
            stateJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.tag);
            stateJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.text);
            stateJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.amount);

            // The call party is written as a nested object. parseStateInfo reads it with
            // optString, which returns the nested object's text, and parses it again, so the two
            // match.
            if (state.callParty != null) {
                JSONObject partyJson = new JSONObject();
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.uid);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.name);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.face);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.title);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.level);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.badge);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.badgeIcon);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.status);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.rank);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.desc);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.productId);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.subtitle);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.size);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.url);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.slug);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.kind);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.count);
                partyJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), state.callParty.tagText);
                stateJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), partyJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return stateJson.toString();
    }

    /**
     * groupInfo must be non-null. Each of the four profiles is written only when it is non-null,
     * under its own decoded key inside one relation object.
     */
    public static String encodeGroupInfo(GroupInfo groupInfo) {
        JSONObject grpInfo = null;
        try {
            // The object exists before any put, so if a put throws, the fields added so far are
            // still returned.
            grpInfo = new JSONObject();
            grpInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.groupId);
            grpInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.groupName);
            grpInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.memberCount);
            grpInfo.put(keyRewardType, groupInfo.rewardType);
            grpInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.notice);

            JSONObject relateInfo = new JSONObject();
            if (groupInfo.admin != null) {
                JSONObject adminInfo = new JSONObject();
                // Empty or null strings are left out entirely rather than written as "".
                if (!TextUtils.isEmpty(groupInfo.admin.name)) {
                    adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.name);
                }
                if (!TextUtils.isEmpty(groupInfo.admin.avatar)) {
                    adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.avatar);
                }
                if (!TextUtils.isEmpty(groupInfo.admin.nick)) {
                    adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.nick);
                }
                if (!TextUtils.isEmpty(groupInfo.admin.cover)) {
                    adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.cover);
                }
                // sex and age are always written, even when 0.
                adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.sex);
                adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.age);
                // The level becomes a nested object whose number goes under keyMsgType. It is
                // skipped when the profile has no LevelInfo.
                if (groupInfo.admin.level != null) {
                    JSONObject levelJson = new JSONObject();
                    levelJson.put(keyMsgType, groupInfo.admin.level.level);
                    levelJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.admin.level.title);
                    adminInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), levelJson);
                }

                relateInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), adminInfo);
            }
            if (groupInfo.owner != null) {
                JSONObject ownerInfo = new JSONObject();
                if (!TextUtils.isEmpty(groupInfo.owner.name)) {
                    ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.name);
                }
                if (!TextUtils.isEmpty(groupInfo.owner.avatar)) {
                    ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.avatar);
                }
                if (!TextUtils.isEmpty(groupInfo.owner.nick)) {
                    ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.nick);
                }
                if (!TextUtils.isEmpty(groupInfo.owner.cover)) {
                    ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.cover);
                }
                ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.sex);
                ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.age);
                if (groupInfo.owner.level != null) {
                    JSONObject levelJson = new JSONObject();
                    levelJson.put(keyMsgType, groupInfo.owner.level.level);
                    levelJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.owner.level.title);
                    ownerInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), levelJson);
                }
                relateInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), ownerInfo);
            }
            if (groupInfo.member != null) {
                JSONObject memberInfo = new JSONObject();
                if (!TextUtils.isEmpty(groupInfo.member.name)) {
                    memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.name);
                }
                if (!TextUtils.isEmpty(groupInfo.member.avatar)) {
                    memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.avatar);
                }
                if (!TextUtils.isEmpty(groupInfo.member.nick)) {
                    memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.nick);
                }
                if (!TextUtils.isEmpty(groupInfo.member.cover)) {
                    memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.cover);
                }
                memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.sex);
                memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.age);
                if (groupInfo.member.level != null) {
                    JSONObject levelJson = new JSONObject();
                    levelJson.put(keyMsgType, groupInfo.member.level.level);
                    levelJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.member.level.title);
                    memberInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), levelJson);
                }
                relateInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), memberInfo);
            }
            if (groupInfo.guest != null) {
                JSONObject guestInfo = new JSONObject();
                if (!TextUtils.isEmpty(groupInfo.guest.name)) {
                    guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.name);
                }
                if (!TextUtils.isEmpty(groupInfo.guest.avatar)) {
                    guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.avatar);
                }
                if (!TextUtils.isEmpty(groupInfo.guest.nick)) {
                    guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.nick);
                }
                if (!TextUtils.isEmpty(groupInfo.guest.cover)) {
                    guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.cover);
                }
                guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.sex);
                guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.age);
                if (groupInfo.guest.level != null) {
                    JSONObject levelJson = new JSONObject();
                    levelJson.put(keyMsgType, groupInfo.guest.level.level);
                    levelJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), groupInfo.guest.level.title);
                    guestInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), levelJson);
                }
                relateInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), guestInfo);
            }
            grpInfo.put(Logger2.decodeString(new byte[]{}, new byte[]{}), relateInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String grpInfoStr = grpInfo != null ? grpInfo.toString() : "";
        return grpInfoStr;
    }

    /**
     * Builds the image resource JSON, returning "" for a null image message or a failed put. The
     * output is what parseImageInfo reads.
     */
    public static String encodeImageMsg(ImageMessage imMsg, BaseMsg msg, int widthF, int heightF) {
        if (imMsg == null) return "";
        JSONObject resourceJson;
        try {
            // Only a fresh object gets the width and height arguments. When msg already has
            // localExtra, that JSON is reused and its stored sizes are kept.
            if (msg == null || TextUtils.isEmpty(msg.localExtra)) {
                resourceJson = new JSONObject();
                resourceJson.put(xorDecode(new byte[]{}, new byte[]{78, -3}), widthF);
                resourceJson.put(xorDecode(new byte[]{}, new byte[]{122, 70}), heightF);
            } else {
                resourceJson = new JSONObject(msg.localExtra);
            }

            // Each URI is written only when present, so existing values in reused localExtra
            // survive when the image message lacks that URI.
            if (imMsg.getThumUri() != null) {
                resourceJson.put(xorDecode(new byte[]{}, new byte[]{68, -96}), imMsg.getThumUri().toString());
            }
            if (imMsg.getLocalUri() != null) {
                resourceJson.put(xorDecode(new byte[]{}, new byte[]{-2, 106}), imMsg.getLocalUri().toString());
            }

            if (imMsg.getRemoteUri() != null) {
                resourceJson.put(xorDecode(new byte[]{}, new byte[]{-2, -43}), imMsg.getRemoteUri().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return resourceJson.toString();
    }

    /** Reads back what encodeImageMsg wrote: the size, thumbnail, local and remote copies of an image. */
    public static ShareTag parseImageInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject resourceJson = new JSONObject(json);
            ShareTag tag = new ShareTag();
            // Missing size keys give 0 and missing URI keys give "". flagged, status and handled
            // are not read and stay false and 0.
            tag.width = resourceJson.optInt(xorDecode(new byte[]{}, new byte[]{78, -3}));
            tag.height = resourceJson.optInt(xorDecode(new byte[]{}, new byte[]{122, 70}));
            tag.imageUrl = resourceJson.optString(xorDecode(new byte[]{}, new byte[]{68, -96}));
            tag.localUrl = resourceJson.optString(xorDecode(new byte[]{}, new byte[]{-2, 106}));
            tag.url = resourceJson.optString(xorDecode(new byte[]{}, new byte[]{-2, -43}));
            return tag;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ShareTag parseTagInfo(String json) {
        // Delegates unchanged to parseImageInfo, so its null and error behavior is the same.
        return parseImageInfo(json);
    }

    /**
     * Writes a TimerInfo flat, with every field at the top level. Returns "" for null or on
     * failure. parseTimerInfo reads the same flat layout.
     */
    public static String encodeTimerInfo(TimerInfo timer) {
        if (timer == null) return "";
        try {
            JSONObject timerJson = new JSONObject();
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{86, -36}), timer.type);
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), timer.endTime);
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), timer.title);
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), timer.tip);
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), timer.url);
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), timer.cover);
            timerJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), timer.remark);
            return timerJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * b must be non-null. Returns "" if a put throws. count goes under keyRewardType, matching
     * parseRewardBox.
     */
    public static String encodeRewardBox(RewardBox b) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{54, 102}), b.id);
            jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), b.title);
            jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), b.imageUrl);
            jsonObject.put(keyRewardType, b.count);

            JSONObject giftJson = new JSONObject();
            LegionRewardBoxGiftInfo giftInfo = b.giftInfo;
            // The gift object is added only when giftInfo is non-null, matching parseRewardBox,
            // which leaves giftInfo null when it is absent.
            if (giftInfo != null) {
                giftJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), giftInfo.giftIcon);
                giftJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), giftInfo.giftName);
                giftJson.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), giftInfo.giftCount);
                jsonObject.put(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), giftJson);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for a null msg or a failed put. Otherwise it gives the JSON that parseMsg reads
     * back.
     */
    public static String encodeMsg(BaseMsg msg) {
        if (msg != null) {
            try {
                JSONObject msgJson = new JSONObject();
                // Group fields are written only for GroupMsg. parseMsg chooses GroupMsg when its
                // receiver field is non-empty.
                if (msg instanceof GroupMsg) {
                    msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), ((GroupMsg) msg).groupId);
                    msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), ((GroupMsg) msg).groupName);
                    msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), ((GroupMsg) msg).groupAvatar);
                    msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), ((GroupMsg) msg).groupType);
                }
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.targetId);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.ownerId);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.nickName);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.level);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.vipLevel);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.avatar);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.city);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.age);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.gender);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.content);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.direction);
                // msgType uses the shared keyMsgType, so parseMsgType can read the type from this
                // output without a full parse.
                msgJson.put(keyMsgType, msg.msgType);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.sendTime);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.extra);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.localExtra);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.showTime);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.showAvatar);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.bubbleType);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.remark);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.recalled);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.tag);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.nobleTag);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.frameUrl);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.badgeUrl);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.extraText1);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.source);
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.getState());
                msgJson.put(Logger2.decodeString(new byte[]{}, new byte[]{}), msg.getMark());
                return msgJson.toString();
            } catch (JSONException e) {
                Logger2.decodeString(new byte[]{}, new byte[]{});
                e.getMessage();
                return null;
            }
        }
        return null;
    }

    /**
     * Like putIntField but for a string value. On a JSONException it returns null, whereas
     * putIntField returns the input.
     */
    public static String putStringField(String json, String value) {
        try {
            JSONObject jsonObject = null;
            if (TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(json);
            }
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{30, 49}), value);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns "" for a null video or a failed put. price and flag are not written here, although
     * parseVideoInfo reads them.
     */
    public static String encodeVideoInfo(NormalVidInfo vid) {
        if (vid == null) return "";
        JSONObject vidJson = new JSONObject();
        try {
            vidJson.put(keyMsgType, vid.type);
            vidJson.put(keyTitle, vid.title);
            vidJson.put(keyCount, vid.count);
            vidJson.put(keyImageUrl, vid.imageUrl);
            vidJson.put(keyCoverUrl, vid.coverUrl);
            vidJson.put(keyFileName, vid.fileName);
            vidJson.put(keySize, vid.size);
            vidJson.put(keyRoomId, vid.roomId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return vidJson.toString();
    }

    /**
     * msg must be non-null, since its localExtra is read directly. Existing localExtra keys are
     * kept and the three keys below are overwritten.
     */
    public static String encodeVoiceMsg(VoiceMessage voiceMsg, BaseMsg msg) {
        if (voiceMsg == null) return "";
        JSONObject voiceJson;
        try {
            if (TextUtils.isEmpty(msg.localExtra)) {
                voiceJson = new JSONObject();
            } else {
                voiceJson = new JSONObject(msg.localExtra);
            }

            // The URI goes under keyDuration, the duration under keyCount and a fixed 0 under
            // keyRewardType. parseVideoStat reads these same three keys.
            voiceJson.put(keyDuration, voiceMsg.getUri());
            voiceJson.put(keyCount, voiceMsg.getDuration());
            voiceJson.put(keyRewardType, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return voiceJson.toString();
    }

    /**
     * Maps both null and "" to "" and returns any other string unchanged.
     */
    public static String nullToEmpty(String src) {
        return TextUtils.isEmpty(src) ? "" : src;
    }

    /**
     * Prefers the text field of JSON content and falls back to the raw content. For example, plain
     * content "hello" fails to parse, text stays null and "hello" is returned.
     */
    public static String readContent(BaseMsg msg) {
        if (msg == null) {
            return "";
        }
        String text = parseSimpleText(msg.content).text;
        return TextUtils.isEmpty(text) ? msg.content : text;
    }

    /**
     * Replaces each newline with a space and trims the ends. For example, " a\nb " becomes "a b".
     * null gives "".
     */
    public static String normalizeContent(String content) {
        return nullToEmpty(content).replace('\n', ' ').trim();
    }

    /**
     * Builds a NoteLetterMsg from a flat message object. It returns null for empty input or on any
     * exception, without logging.
     */
    public static NoteLetterMsg parseOptString(String optStr) {
        if (TextUtils.isEmpty(optStr)) return null;
        try {
            JSONObject msgJson = new JSONObject(optStr);
            NoteLetterMsg noteLetterMsg = new NoteLetterMsg();
            int noteType = msgJson.optInt(keyMsgType);
            NoteChatInfo chatInfo = new NoteChatInfo();
            chatInfo.setNoteText(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            chatInfo.setSendTime(msgJson.optLong(Logger2.decodeString(new byte[]{}, new byte[]{})));
            // Input type 1 maps to 4 and every other value, including a missing key (0), maps to
            // 5. The same mapping sets msgType below.
            chatInfo.setNoteType(noteType == 1 ? 4 : 5);
            JSONObject extr = msgJson.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
            String receiverName = "";
            // The receiver fields come from the nested extra object. When it is absent,
            // receiverName stays "" and so targetId becomes "".
            if (extr != null) {
                receiverName = extr.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
                chatInfo.setReceiverUid(extr.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                chatInfo.setReceiverName(extr.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                chatInfo.setReceiverAvatar(extr.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                chatInfo.setReceiverLevel(extr.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
                chatInfo.setReceiverGender(extr.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            }
            JSONObject localExtr = msgJson.optJSONObject(Logger2.decodeString(new byte[]{}, new byte[]{}));
            if (localExtr != null) {
                chatInfo.setCardTitle(localExtr.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
                chatInfo.setCardCover(localExtr.optString(Logger2.decodeString(new byte[]{}, new byte[]{})));
            }
            noteLetterMsg.setChatInfo(chatInfo);

            noteLetterMsg.noteMsgId = chatInfo.getNoteId() + Logger2.decodeString(new byte[]{}, new byte[]{});
            noteLetterMsg.targetId = receiverName;
            // ownerId is always the current user's token, not a value from the JSON.
            noteLetterMsg.ownerId = UserManager.getInstance().getToken();
            noteLetterMsg.nickName = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.level = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.vipLevel = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.avatar = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.city = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.age = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.gender = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.sendState = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.readState = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.unreadCount = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.msgType = noteType == 1 ? 4 : 5;
            // content holds the nested extra object's JSON text, or "" when that object is absent.
            noteLetterMsg.content = extr != null ? extr.toString() : "";
            noteLetterMsg.direction = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.sendTime = com.beldetia.letter.data.PureMsg.parseLong(msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}), Logger2.decodeString(new byte[]{}, new byte[]{})));
            noteLetterMsg.extra = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.localExtra = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.showTime = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 1);
            noteLetterMsg.showAvatar = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 1);
            noteLetterMsg.bubbleType = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 2);
            noteLetterMsg.remark = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.recalled = msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{}), 0);
            noteLetterMsg.tag = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.nobleTag = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.frameUrl = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.badgeUrl = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.extraText1 = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.source = msgJson.optString(Logger2.decodeString(new byte[]{}, new byte[]{}));
            noteLetterMsg.setStatus(msgJson.optInt(Logger2.decodeString(new byte[]{}, new byte[]{})));
            return noteLetterMsg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for empty input or a parse failure, and "" when the key is missing.
     */
    public static String parseOptString2(String optStr) {
        if (TextUtils.isEmpty(optStr)) return null;
        try {
            JSONObject msgJson = new JSONObject(optStr);
            return msgJson.optString(xorDecode(new byte[]{}, new byte[]{-11, -66}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one badge field. When fromCurrentChat is true it reads from the current user's badge
     * JSON and ignores json. Otherwise it reads from json. Gives "" when neither source yields an
     * object.
     */
    public static String readChatTag(String json, boolean fromCurrentChat) {
        JSONObject jsonObject = null;
        String value = "";
        try {
            if (fromCurrentChat) {
                String chatJson = currentChatJson();
                // currentChatJson returns "" when the user has no badge. jsonObject then stays
                // null and the check below returns "".
                if (!TextUtils.isEmpty(chatJson)) {
                    jsonObject = new JSONObject(chatJson);
                }
            } else {
                if (TextUtils.isEmpty(json)) {
                    return "";
                }
                jsonObject = new JSONObject(json);
            }
            if (jsonObject == null) {
                return "";
            }
            value = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{-21, -126}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same flow as readChatTag but reads a different decoded key from the same sources.
     */
    public static String readChatSubTag(String json, boolean fromCurrentChat) {
        JSONObject jsonObject = null;
        String value = "";
        try {
            if (fromCurrentChat) {
                String chatJson = currentChatJson();
                if (!TextUtils.isEmpty(chatJson)) {
                    jsonObject = new JSONObject(chatJson);
                }
            } else {
                if (TextUtils.isEmpty(json)) {
                    return "";
                }
                jsonObject = new JSONObject(json);
            }
            if (jsonObject == null) {
                return "";
            }
            value = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{10, 55}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null for empty or unparseable text. The tag list and item list are parsed from
     * strings nested in the settings object.
     */
    public static RoomSettings parseRoomSettings(String settingsParam) {
        if (TextUtils.isEmpty(settingsParam)) {
            return null;
        }
        try {
            JSONObject settingsJson = new JSONObject(settingsParam);
            RoomSettings settings = new RoomSettings();
            settings.mode = settingsJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{41, -38}));
            settings.rank = settingsJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            settings.flag = settingsJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

            JSONObject priceJson = settingsJson.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // Both lists come from string values. parseTagList returns an empty list for text it
            // cannot parse, so items is never null here.
            settings.tags = TagItem.fromJson(settingsJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{})));
            settings.items = parseTagList(settingsJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{})));

            // title and the value range are read only when the nested object exists. Otherwise
            // minValue and maxValue stay 0.0 and title stays "".
            if (priceJson != null) {
                settings.title = priceJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                JSONObject pric2Json = priceJson.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                if (pric2Json != null) {
                    // optDouble gives NaN when the key is missing, so a present inner object
                    // without these keys leaves NaN, not 0.
                    settings.maxValue = pric2Json.optDouble(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                    settings.minValue = pric2Json.optDouble(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                }
            }
            return settings;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * localExtra wins over extra when both are non-empty. Returns null when both are empty, and
     * otherwise always returns a card, even when the text cannot be parsed.
     */
    public static CardInfo parseCardInfo(ChatMessage imMsg) {
        String cardJson = "";
        if (!TextUtils.isEmpty(imMsg.extra)) {
            cardJson = imMsg.extra;
        }
        if (!TextUtils.isEmpty(imMsg.localExtra)) {
            cardJson = imMsg.localExtra;
        }
        if (TextUtils.isEmpty(cardJson)) {
            return null;
        }

        // Created before parsing, so a JSONException returns a card with whatever fields were set
        // before the failure.
        CardInfo card = new CardInfo();

        try {
            JSONObject cardInfo = new JSONObject(cardJson);
            card.title = cardInfo.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{11, -75}));
            card.content = cardInfo.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

            JSONArray tagsJson = cardInfo.optJSONArray(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            if (tagsJson != null && tagsJson.length() > 0) {
                String[] tags = new String[tagsJson.length()];
                for (int i = 0; i < tagsJson.length(); i++) {
                    tags[i] = tagsJson.optString(i);
                }
                card.tags = tags;
            }
            // type defaults to 1 when the key is missing.
            card.type = cardInfo.optInt(xorDecode(new byte[]{}, new byte[]{54, -36}, 7), 1);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-95, -36}, 13);
            e.getMessage();
        }
        return card;
    }

    /**
     * Like parseRoomInfo but stricter: it returns null unless both the host and guest keys are
     * present. localExtra wins over extra when both are non-empty.
     */
    public static RoomInfo parseRoomInfoFromLetter(LetterMsg imMsg) {
        String roomJson = "";
        if (!TextUtils.isEmpty(imMsg.extra)) {
            roomJson = imMsg.extra;
        }
        if (!TextUtils.isEmpty(imMsg.localExtra)) {
            roomJson = imMsg.localExtra;
        }
        if (TextUtils.isEmpty(roomJson)) {
            return null;
        }
        RoomInfo roomInfo = null;
        try {
            roomInfo = new RoomInfo();

            JSONObject roomJsonInfo = new JSONObject(roomJson);

            ChatUser hostInfo = new ChatUser();
            boolean hasHost = false;
            // has() guards the read of each party. When a key exists, its value is treated as an
            // object.
            if (roomJsonInfo.has(Logger2.imCodec.decode(new byte[]{}, new byte[]{3, -106}))) {
                JSONObject hostJson = roomJsonInfo.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.nickname = hostJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.avatar = hostJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.uid = hostJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.level = hostJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

                hasHost = true;
            }

            ChatUser guestInfo = new ChatUser();
            boolean hasGuest = false;
            if (roomJsonInfo.has(Logger2.imCodec.decode(new byte[]{}, new byte[]{}))) {
                JSONObject guestJson = roomJsonInfo.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.nickname = guestJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.avatar = guestJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.uid = guestJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.level = guestJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

                hasGuest = true;
            }
            // With either party missing, null is returned and nothing after this line is read.
            if (!hasHost || !hasGuest) {
                return null;
            }
            roomInfo.host = hostInfo;
            roomInfo.guest = guestInfo;

            roomInfo.type = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{101, -36, 106, -47, 89, -39, 115, -49, 103, -55, 111, -46, 104}, new byte[]{}));
            roomInfo.state = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.mode = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.level = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.status = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // flag is read from keyPrice, as in parseRoomInfo.
            roomInfo.flag = roomJsonInfo.optInt(keyPrice);
            roomInfo.payType = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{-53, -11, -45, -11, -38, -28, -26, -30, -36, -15, -54, -1, -41}, new byte[]{}));
            return roomInfo;
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-10, 34}, 13);
            e.getMessage();
        }
        // After a JSONException this returns the RoomInfo created above, which is non-null but
        // only partly filled.
        return roomInfo;
    }

    /**
     * Accepts a room with either party missing and keeps an empty ChatUser in its place. It also
     * reads pageIndex and message, which parseRoomInfoFromLetter does not.
     */
    public static RoomInfo parseRoomInfo(ChatMessage imMsg) {
        String roomJson = "";
        if (!TextUtils.isEmpty(imMsg.extra)) {
            roomJson = imMsg.extra;
        }
        if (!TextUtils.isEmpty(imMsg.localExtra)) {
            roomJson = imMsg.localExtra;
        }
        if (TextUtils.isEmpty(roomJson)) return null;

        RoomInfo roomInfo = null;
        try {
            roomInfo = new RoomInfo();

            JSONObject roomJsonInfo = new JSONObject(roomJson);

            ChatUser hostInfo = new ChatUser();
            // A missing key leaves the party as a new, empty ChatUser, so host and guest are never
            // null in the result. RoomInfo.isComplete therefore only checks status and payType for
            // rooms parsed here.
            if (roomJsonInfo.has(Logger2.imCodec.decode(new byte[]{}, new byte[]{-44, 12}))) {
                JSONObject hostJson = roomJsonInfo.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.nickname = hostJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.avatar = hostJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.uid = hostJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                hostInfo.level = hostJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            }

            ChatUser guestInfo = new ChatUser();
            if (roomJsonInfo.has(Logger2.imCodec.decode(new byte[]{}, new byte[]{}))) {
                JSONObject guestJson = roomJsonInfo.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.nickname = guestJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.avatar = guestJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.uid = guestJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                guestInfo.level = guestJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            }
            // pageIndex and message are the values encodeRoomInfo writes.
            roomInfo.pageIndex = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.message = roomJsonInfo.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.host = hostInfo;
            roomInfo.guest = guestInfo;
            roomInfo.type = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{10, -26, 5, -21, 54, -29, 28, -11, 8, -13, 0, -24, 7}, new byte[]{}));
            roomInfo.state = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.mode = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.level = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.status = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            roomInfo.flag = roomJsonInfo.optInt(keyPrice);
            roomInfo.payType = roomJsonInfo.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            return roomInfo;
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-80, -111});
            e.getMessage();
        }
        return roomInfo;
    }

    /**
     * Returns null for empty or unparseable input. The call party is set only when its value is
     * non-empty.
     */
    public static StateInfo parseStateInfo(String msgJson) {
        if (TextUtils.isEmpty(msgJson)) return null;
        try {
            JSONObject msgJsonObj = new JSONObject(msgJson);
            StateInfo stateInfo = new StateInfo();
            stateInfo.code = msgJsonObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{-107, -116}));
            stateInfo.tag = msgJsonObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            stateInfo.text = msgJsonObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // optDouble gives NaN, not 0, when the key is missing.
            stateInfo.amount = msgJsonObj.optDouble(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            // optString returns a nested object's JSON text, which is parsed again on the next
            // lines. A value that is not valid JSON throws and the whole result becomes null.
            String callPartyJson = msgJsonObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(callPartyJson)) {
                JSONObject callPartyObj = new JSONObject(callPartyJson);
                StateInfo.CallParty callParty = new StateInfo.CallParty();
                callParty.uid = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.name = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.face = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.title = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.level = callPartyObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.badge = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.badgeIcon = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.status = callPartyObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.rank = callPartyObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.productId = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.subtitle = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.size = callPartyObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.url = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.slug = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.kind = callPartyObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.count = callPartyObj.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                callParty.tagText = callPartyObj.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                stateInfo.callParty = callParty;
            }
            return stateInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the flat layout encodeTimerInfo writes. Returns null for empty or unparseable input,
     * and type defaults to 0.
     */
    public static TimerInfo parseTimerInfo(String timerParam) {
        if (TextUtils.isEmpty(timerParam)) return null;
        try {
            JSONObject timerJson = new JSONObject(timerParam);
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.title = timerJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{-34, 101}));
            timerInfo.type = timerJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), 0);
            timerInfo.cover = timerJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            timerInfo.endTime = timerJson.optLong(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            timerInfo.url = timerJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            timerInfo.remark = timerJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            timerInfo.tip = timerJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            return timerInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a timer nested in msg.localExtra and turns its duration into an end time relative to
     * the message's send time.
     */
    public static TimerInfo parseTimerFromMsg(BaseMsg msg) {
        try {
            JSONObject timerJson = new JSONObject(msg.localExtra);
            TimerInfo timerInfo = new TimerInfo();

            timerInfo.type = timerJson.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{-34, 85}), 1);
            // A non-numeric sendTime throws NumberFormatException, which this method does not
            // catch, since only JSONException is handled.
            long time = Long.valueOf(msg.sendTime);

            // The duration is multiplied by 1000 and added to the send time, with 60 used when
            // missing. For example, sendTime "1000000" and duration 30 give 30*1000 + 1000000 =
            // 1030000, and a missing duration gives 1060000.
            timerInfo.endTime = timerJson.optLong(Logger2.imCodec.decode(new byte[]{}, new byte[]{}), 60L) * 1000L + time;
            timerInfo.title = timerJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

            // cover, url, remark and tip live in a nested object here, unlike the flat layout in
            // parseTimerInfo. They stay null when the nested object is absent.
            JSONObject dataJson = timerJson.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            if (dataJson != null) {
                timerInfo.cover = dataJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                timerInfo.url = dataJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                timerInfo.remark = dataJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
                timerInfo.tip = dataJson.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            }
            return timerInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three fields toJsonCallParty writes.
     */
    public static class PayloadItem {
        public String name;
        public long time;
        public int count;
    }

    /**
     * Filled by parseRewardBox and written by encodeRewardBox. count travels under keyRewardType.
     */
    public static final class RewardBox {
        public long id;
        public String title;
        public String imageUrl;
        public int count;
        public LegionRewardBoxGiftInfo giftInfo;
        public String fromId;
        public String toId;
        public int status;

        public long getId() {
            return id;
        }

        public LegionRewardBoxGiftInfo getGiftInfo() {
            return giftInfo;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Room and call state carried in a message's extra or localExtra text. encodeRoomInfo writes
     * it, and parseRoomInfo and parseRoomInfoFromLetter read it.
     */
    public static final class RoomInfo {
        public ChatUser host;
        public ChatUser guest;
        public String roomId;
        public int type;
        public int state;
        public int mode;
        public int level;
        public int status;
        public int flag;
        public int payType;
        /**
         * version is written by encodeRoomInfo, so a RoomInfo built in code sends 1 unless
         * changed.
         */
        public int version = 1;
        public int pageIndex = 0;
        /**
         * Starts as "" so encodeRoomInfo writes "" rather than null when no message is set.
         */
        public String message = "";
        public int msgType;
        public int category;
        public int role;
        public int callType;
        public int inviteState;
        public int price;
        public int payer;
        public int sdkType;
        public int rejectReason;
        public int reason;
        public int callerStatus;
        public int calleeStatus;
        public int callCount;
        public int duration;
        public int cost;
        public String vid;
        public String freeCall;
        public String text;
        public app.session.UserInfo2 caller;
        public app.session.UserInfo2 callee;
        public app.session.UserInfo2 targetUser;
        public app.session.UserInfo2 selfUser;
        public app.session.UserInfo2 currentUser;
        public app.session.UserInfo2 fromUser;
        public app.session.UserInfo2 toUser;

        /**
         * true for status 6, 2 or 5 with any payType, and for status 3 only with payType 2 or 5.
         * host and guest must also be non-null. For example, status 3 with payType 1 gives false.
         */
        public boolean isComplete() {
            int currentStatus = status;
            return (currentStatus == 6
                    || currentStatus == 3 && payType == 2
                    || currentStatus == 3 && payType == 5
                    || currentStatus == 2
                    || currentStatus == 5) && host != null && guest != null;
        }
    }

    /**
     * Card content for encodeCardInfo and parseCardInfo. Only title, content, tags and type are
     * carried by them.
     */
    public static final class CardInfo {
        public String title;
        public String content;
        public String[] tags;
        public int type;
        public String name;
        public String url;
        public int callType;
        public int blurMode;
    }

    /**
     * Result of parseSimpleText. text is null unless the input parsed.
     */
    public static final class TextHolder {
        public String text;

        public String getText() {
            return text;
        }
    }

    public static class NameHolder {
        public String text = "";
    }

    /**
     * level -1 and title "" are kept when a profile's JSON has no level object.
     */
    public static class LevelInfo {
        public String title = "";
        public int level = -1;
    }

    /**
     * One member of a group's relation object, used by parseGroupInfo and encodeGroupInfo.
     */
    public static class UserProfile {
        public int sex;
        public int age;
        public LevelInfo level;
        public String name = "";
        public String avatar = "";
        public String cover = "";
        public String nick = "";

        /**
         * Missing strings become "" and missing ints 0. level is never null in the returned
         * profile.
         */
        public static UserProfile fromJson(JSONObject jsonObject) {
            UserProfile profile = new UserProfile();
            profile.name = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            profile.avatar = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            profile.nick = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            profile.cover = jsonObject.optString(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            profile.sex = jsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            profile.age = jsonObject.optInt(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));

            JSONObject levelJsonObject = jsonObject.optJSONObject(Logger2.imCodec.decode(new byte[]{}, new byte[]{}));
            LevelInfo levelInfo = new LevelInfo();
            // Without the nested level object, the LevelInfo keeps its defaults of -1 and "".
            if (levelJsonObject != null) {
                levelInfo.level = levelJsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-63, -14}, 4));
                levelInfo.title = levelJsonObject.optString(xorDecode(new byte[]{}, new byte[]{84, -94}, 3));
            }
            profile.level = levelInfo;
            return profile;
        }
    }

    /**
     * The four profiles are null unless parseGroupInfo found the relation object. encodeGroupInfo
     * skips each null profile.
     */
    public static class GroupInfo {
        public int memberCount;
        public int rewardType;
        public int msgType;
        public UserProfile owner;
        public UserProfile admin;
        public UserProfile member;
        public UserProfile guest;
        public String groupId = "";
        public String groupName = "";
        public String notice = "";
    }

    /**
     * endTime from parseTimerFromMsg is the send time plus the duration times 1000. parseTimerInfo
     * stores it as read.
     */
    public static class TimerInfo {
        public int type;
        public String title;
        public long endTime;
        public String cover;
        public String url;
        public String tip;
        public String remark;
    }

    /**
     * Filled by parseBadgeInfo. text defaults to "".
     */
    public static class BadgeInfo {
        public int level;
        public String text = "";
    }

    /**
     * Filled by parseStateInfo and merged into a message's extra by encodeStateInfo.
     */
    public static class StateInfo {
        public int code;
        public String text;
        public double amount;
        public CallParty callParty;
        public String tag;
        public String title;
        public String description;
        public String timestamp;
        public String joinTime;
        public String expireTime;
        public int age;

        public StateInfo() {
            // tag starts as a one-character string from xorDecode, so a StateInfo built in code
            // never has a null tag. parseStateInfo then replaces it with the parsed value.
            tag = xorDecode(new byte[]{66}, new byte[]{114, -21});
        }

        /**
         * The party nested inside a StateInfo.
         */
        public static class CallParty {
            public String title;
            public int level;
            public int rank;
            public String desc;
            public String uid = "";
            public String name = "";
            public String face = "";
            public String badge = "";
            public String badgeIcon = "";
            /**
             * The default 101 survives only for parties built in code. parseStateInfo sets status
             * with optInt, giving 0 when the key is missing.
             */
            public int status = 101;
            public String remark = "";
            public int stateCode;
            public String productId;
            public String subtitle;
            public int size;
            public String url;
            public String slug;
            public int kind;
            public int count;
            public String tagText;
        }
    }

    /**
     * One name and value pair produced by parseTagList.
     */
    public static class Tag {
        public String value;
        public String name;
        // an image tag: its file and its thumbnail
        public String path;
        /**
         * Not set by parseTagList, which fills only name and value.
         */
        public String thumbUrl;

        public Tag() {
        }

        /**
         * Takes name first and value second. Swapping them at a call site would not be caught by
         * the compiler, since both are Strings.
         */
        public Tag(String name, String value) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * Filled by parseRoomSettings. items comes from parseTagList and is never null there, while
     * tags depends on TagItem.fromJson.
     */
    public static class RoomSettings {
        public int mode;
        public int rank;
        public double minValue;
        public double maxValue;
        public ArrayList<TagItem> tags;
        public List<Tag> items;
        public int flag;
        public String title = "";
    }

    /**
     * Filled by parseVideoStat. duration is a string and defaults to "".
     */
    public static class VideoStat {
        public int count;
        public int rewardType;
        public String duration = "";
    }

    /**
     * Filled by parseFaceInfo. values always has two slots there.
     */
    public static class FaceInfo2 {
        public float[] values;
        public String url;
    }

    /**
     * Filled by parsePriceInfo. flag is true only when the stored value was exactly 1.
     */
    public static class PriceInfo {
        public int type;
        public int count;
        public int price;
        public boolean flag;
        public String uid = "";
        public String name = "";
    }

    /**
     * Filled by parseUserInfo. showName falls back to uid there.
     */
    public static class UserInfo2 {
        public String name = "";
        public String avatar = "";
        public String showName = "";
        public String sign = "";
        public String uid = "";
    }

    public static class CallPartyRecord {
        public String uid;
        public String name;
        public String face;
        public String title;
        public int level;
        public String badge;
        public String badgeIcon;
        public int status;
        public int rank;
        public int score;
    }

    public static class ConfigHolder {
        public String value;
    }

    // A shared video letter, with whether each of its two reports was sent (1)
    public static class CallRecord {
        public String id;
        public String userId;
        public String title;
        public int count;
        public String imageUrl;
        public String videoUrl;
        public String extra;
        public int firstReported;
        public int secondReported;
    }

    // An image letter: its remote and local copies, size, whether it is flagged, its state, and
    // whether a tap on it was already handled
    public static class ShareTag {
        /**
         * parseImageInfo fills url from the remote URI key, localUrl from the local URI key and
         * imageUrl from the thumbnail key. These are the same key bytes encodeImageMsg uses.
         */
        public String url;
        public String localUrl;
        public String imageUrl;
        public int width;
        public int height;
        /**
         * Not read by parseImageInfo, so a parsed tag has flagged and handled false and status 0.
         */
        public boolean flagged;
        public int status;
        public boolean handled;
    }
}
