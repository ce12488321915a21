/*
 * Holds one game or room entry as an Android Parcelable whose source of truth is a JSON object
 * wrapped in a RoomInfoAccessor, jsonHolder. fillFromJson copies that JSON into the public fields,
 * and the other entry points go through it: fromJson, the Parcel constructor, and reload with its
 * aliases such as apply and commit. Parceling writes the JSON text first and then a fixed list of
 * fields the JSON does not carry; the Parcel constructor reads them back in that order and then
 * refills from the JSON. Labels are parsed lazily from raw strings and cached. Name and
 * description tags are either split during the fill or resolved later against a key. The nested
 * LabelInfo and GameConfigInfo types are parceled in the same way.
 */
package app.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bulletin.Bulletin;
import codec.StringDecoder;
import app.content.LocalizedText;
import app.crypto.Strings;
import app.model3.ParsedItem;
import record.RecordInfo;
import app.share.RoomInfoAccessor;
import app.session.ProfileHolder;
import app.session.UserProfile;
import model.ShareInfo;
import tags.TagResolver;
import app.dialog15.DebugFlags;

import json.JsonMapper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏项目实体类
 */
public class GameItem implements Parcelable {
    /**
     * The three tokens that parseExtras matches, ignoring case, against each entry of extraArray
     * to set hasGamma, hasBeta and hasAlpha. Each is decoded once, when the class loads.
     */
    public static final String TOKEN_ALPHA = Strings.decoder.decode(new byte[0], new byte[0]);
    public static final String TOKEN_BETA = Strings.decoder.decode(new byte[0], new byte[0]);
    public static final String TOKEN_GAMMA = Strings.decoder.decode(new byte[0], new byte[0]);
    /**
     * Fallback for matchLevel when the matched entry of the match array has no usable level. It is
     * static and mutable, so changing it affects every later fill in the process, not just one
     * item.
     */
    public static int defaultRank = 4;
    /** The game that opens by itself once the room is in link mode. */
    public static final String AUTO_OPEN_ID = "auto_open";

    /**
     * Wraps the item's JSON object. fillFromJson reads from it, clone and copy re-map a copy of
     * its JSON, and writeToParcel writes its JSON text, so it must be set before any of these run.
     */
    public RoomInfoAccessor jsonHolder;
    public int extraCount;
    public String extraStr;
    public String partnerId;
    public String partnerName;
    public String partnerTag;
    public boolean enabledFlag;
    public int enabledValue;
    /**
     * Set through setRemark and carried by the Parcel, clone and copy paths. fillFromJson does not
     * write it; it fills the separate remark field.
     */
    public String remarkText = "";
    public boolean isSticky;
    public boolean isBanner;
    public int extraFlags;
    public int flagValue;
    public int weightValue;
    /**
     * Identity of the item: equals and hashCode look only at this field. isValid accepts the item
     * when either this or vid is non-empty.
     */
    public String gameId;
    public String displayName = "";
    public String subtitle = "";
    public String extraTitle = "";
    /**
     * Compared, ignoring case, with each entry of the match array in fillFromJson. optString
     * returns "" for a missing key, so after a fill it holds a string even when the JSON lacks the
     * key.
     */
    public String gameKey;
    public String iconName;
    public int codeValue;
    /**
     * Drives most of the type predicates: 1, 2, 8, 10 and 11 each have one. A value of 10 also
     * forces hasFlagOne to true, whatever flagIndex holds.
     */
    public int gameType;
    public int subType;
    public int levelValue;
    /**
     * Decides how fillFromJson treats the name and description tag strings. With 0 it splits them
     * at once; any other value keeps them raw for resolveNameTags and resolveDescTags. Values 1
     * and 2 also feed isKindOneOrTwo and isKindTwo.
     */
    public int mode;
    public int bonus;
    public int extraType;
    public int slotCount;
    public String gameCode;
    /**
     * A value of 0 makes isFreeType true, 1 makes isKindOne and isGoldLive true, and 2 makes
     * isKindThree true. isPrivatePayLive needs it to be non-zero.
     */
    public int typeCode;
    public int kindCode;
    public int versionCode;
    public int subKind;
    public int gameFlag;
    public int viewCount;
    public String hint;
    public String primaryDesc;
    public int alignment;
    public int quality;
    public String trackId;
    public String statusText;
    public String subStatus;
    public String extraHint;
    public int rankLevel;
    public String bodyText = "";
    public String coverTag;
    public int priority;
    public String descText;
    public int showLevel;
    public String tipText;
    public String footnote;
    public String aliasName;
    public String extraText;
    public String colorCode;
    public String bgColor;
    public String borderColor;
    public String shadowColor;
    public String textColor;
    public String alignText;
    public String coverPath;
    public String imagePath;
    public String titleText;
    public String packageName;
    public String launchUrl;
    public String appName;
    public String bundleName;
    public String summary;
    public long startTime;
    public long endTime;
    public long updateTime;
    /**
     * optDouble returns NaN when the key is missing, so weight and score can be NaN rather than 0
     * after a fill. Check them with Double.isNaN before comparing or summing.
     */
    public double weight;
    public double score;
    public String coverUrl;
    /**
     * Replaced, never appended to, by setNameTags and resolveNameTags. Those replacements come
     * from Arrays.asList, so they are fixed-size, and add or remove on them throws
     * UnsupportedOperationException.
     */
    public List<String> nameTags = new ArrayList<>();
    public List<String> descTags = new ArrayList<>();
    public int sortValue;
    /**
     * Raw name-tag text, kept only when mode is not 0. resolveNameTags passes it, together with a
     * key, to TagResolver and splits the result into nameTags.
     */
    public String nameSource = "";
    public String descSource = "";
    public int sortOrder;
    public int sortIndex;
    /**
     * Raw label JSON text that getLabelInfo parses into labelInfo on first use. fillFromJson
     * clears labelInfo each time it refills this text, so the cached label always comes from the
     * current text.
     */
    public String labelRaw;
    public LabelInfo labelInfo;
    /**
     * Raw text for the second label. getLabelInfoAlt parses it into labelInfoAlt and caches it
     * under the same rules as labelRaw.
     */
    public String labelJson;
    public LabelInfo labelInfoAlt;
    /**
     * Holds -1 when the JSON lacks the key, and hasRank reads that value as no rank.
     */
    public int rankIndex;
    public int showMode;
    public ProfileHolder.ResponseInfo responseInfo;
    public String roomTag;
    public String extraData;
    public String routeInfo = "";
    public String sceneTag;
    public int ratingType;
    public LocalizedText rewardInfo;
    public ParsedItem extraInfo;
    public GameConfigInfo gameConfig;
    public String extraName;
    public String extraUrl;
    public String extraLabel;
    public String caption;
    public int position;
    public int rank;
    public String badgeText;
    public int badgeType;
    /**
     * Bit set read by the hasFlag methods, where -1 means not given. Since -1 has every bit set,
     * each of those methods tests for it first; without that test, every mask would match.
     */
    public int flagIndex = -1;
    /**
     * Rebuilt by Bulletin.parse on each fill, from a string read out of the JSON.
     */
    public Bulletin tagList = new Bulletin();
    public int level;
    public boolean isNew;
    public boolean isHot;
    public boolean isRecommend;
    /**
     * Starts true. fillFromJson overwrites it only when the JSON has its key, so a refill without
     * that key keeps the previous value.
     */
    public boolean isAvailable = true;
    public String tokenHint;
    public String tokenValue;
    /**
     * Null when the JSON has no user array. Otherwise it holds at most three profiles: those among
     * the first three JSON entries that pass UserProfile.isValid. users ends up pointing at the
     * same list.
     */
    public List<UserProfile> userList;
    /**
     * Replaced by a new list on every fill, in the JSON array's order.
     */
    public List<RecordInfo> recordList;
    public String modeTag;
    public String modeNote;
    public String remark;
    /**
     * matchedName, matchLevel and maxStage keep these starting values until the match array holds
     * an entry whose key equals gameKey. All three are then taken from that entry.
     */
    public String matchedName = "";
    public int matchLevel = 1;
    public int maxStage = 5;
    public String titleAlt = "";
    public String descAlt = "";
    public String extraDesc = "";
    /**
     * Starts true, but fillFromJson sets it to whether an int key equals 1. A missing key
     * therefore makes it false.
     */
    public boolean visible = true;
    public String customText = "";
    public ShareInfo shareInfo;
    public String fallbackText = "";
    public String extraCodeText;
    public String trackName;
    public String sourceTag;
    public String sourceName;
    public int configFlag;
    public int extraState;
    public int fileVersion;
    public int fileSize;
    public String ownerId;

    /**
     * Token list stored by parseExtras. clone and copy hand the same JSONArray instance to the new
     * item rather than a copy of it.
     */
    public JSONArray extraArray;

    // The room's fields under the names its callers read; those the room's json holds by name are read from jsonHolder
    public String altKey, alternateText, anchorAvatar, anchorId, anchorName, appText, avatarUrl, badgeUrl, bannerUrl, bottomText, bottomUrl, contentId, copyText, date, description, displayText, endText, extendInfo, extraImageUrl, extraTag, flashImageUrl, flashSubtitle, flashTitle, gameName, groupId, hostAvatar, hostFace, hostId, hostName, hostUid, hostUserId, i, iconUrl, imageUrl, itemId, key, kind, labelKey, labelUrl, levelText, liveId, liveKey, liveLabelEndColor, liveLabelImageText, liveLabelImageTextColor, liveLabelImageUrl, liveLabelStartColor, liveLabelText, liveLabelTextColor, marker, mediaUrl, message, name, nickname, notice, ownerName, playUrl, previewUrl, rawSubtitle, recommendId, recommendTag, region, reportData, reportExtra, reportParam, reportPayload, reportSource, reportSubTag, reportTag, reportTitle, reportValue, rightIconUrl, roomId, roomKey, roomUserId, sceneCode, seatName, seqText, sessionId, shareLink, shareText, sourceCode, streamUrl, tagIconUrl, tagImageUrl, tagText, targetId, textKey, themeColor, thumbUrl, tip, titleIconUrl, url, userId, verifiedImageUrl, verifiedImg, videoId, videoUrl, exposureExtra, keyword, primaryValue, secondaryValue, extraValue;
    public int battlePoint, category, categoryId, clientType, count, currentMode, displayType, endIndex, entryType, exposureId, exposureType, flag, flagOne, itemType, keyTypeA, listType, liveLabelType, liveSubType, liveType, micFlag, modeIndex, onlineCount, playMode, playSource, raiseFlag, rankType, rankValue, recommendType, reportFlag, roomFlags, roomMode, scoreValue, screenMode, sessionFlag, shareMode, sourceType, specialType, startIndex, state, streamType, time, type, typeId, videoType, viewerCount, voiceType;
    public long startSeconds, timestamp, sendTime, requestId;
    public boolean available, followed, rankRestricted, requestPermission, showBadge, useAlternateText, useCustomText;
    // filled from jsonHolder
    public String vid, uname, uface, uid, title, shareUrl, shopEntryDec, streamId, picUrl, topicInfo;
    public String unionRoomInfo;
    /**
     * Read through the accessor with a default of 0. In this class, status 1 counts as live and 3
     * as ended, a voiceNumber above 0 marks a voice room, and a heatValue above 0 makes
     * isHeatShown true.
     */
    public int vtype, status, roomType, voiceNumber, programmeId, playCount, viewers, heatValue, tagId;
    public long duration;
    /** Views of jsonHolder: writing through one and calling reload (or apply, commit, prepare...) updates the fields. */
    public RoomInfoAccessor info, capture, params, typeInfo, trackInfo, privacyInfo, v1, video, videoAccess, videoCapture, videoParams, videoInfo, hotLabel, dialogProxy;
    public String beamConfig, dialog;
    public ArrayList<app.chat.audio.GroupVcallUser> seatInfo;
    /** The colors of the room's bracelet frame. */
    public Bracelet bracelet;

    public static class Bracelet {
        public app.session.ThemeStyle colors;
    }
    /** The style info the room's texts are drawn with: responseInfo. */
    public ProfileHolder.ResponseInfo extra, profileInfo, titleFlashInfo, tagInfo;
    /** The room's first users: userList. */
    public List<UserProfile> users;
    /** The keywords the viewer searched the room's videos with. */
    public final List<String> entries = new ArrayList<>();
    /**
     * parseExtras only ever sets these three flags to true. They travel through the Parcel as
     * ints, and clone and copy carry them across.
     */
    public boolean hasGamma;
    public boolean hasBeta;
    public boolean hasAlpha;

    /**
     * Tests bit 0x02 of flagIndex. With flagIndex 3, binary 11, this method and hasFlagOne both
     * return true; with -1 both return false because of the sentinel test.
     */
    public boolean hasFlagTwo() {
        return flagIndex == -1 ? false : (flagIndex & 0x02) == 0x02;
    }

    /**
     * gameType 10 returns true before flagIndex is looked at. Otherwise it tests bit 0x01:
     * flagIndex 2 gives false and 5 gives true.
     */
    public boolean hasFlagOne() {
        return isTypeTen() ? true : (flagIndex == -1 ? false : (flagIndex & 0x01) == 0x01);
    }

    /**
     * Tests bit 0x20000. With flagIndex 0x20001 this method and hasFlagOne return true while
     * hasFlagFour returns false.
     */
    public boolean hasFlagThree() {
        return flagIndex == -1 ? false : (flagIndex & 0x20000) == 0x20000;
    }

    /**
     * Tests bit 0x10000, the bit just below the one hasFlagThree tests. With flagIndex 0x30000
     * both methods return true.
     */
    public boolean hasFlagFour() {
        return flagIndex == -1 ? false : (flagIndex & 0x10000) == 0x10000;
    }

    /**
     * 游戏标签信息类
     * 包含标签的文本、颜色、样式等配置信息
     */
    public static class LabelInfo implements Parcelable {
        /**
         * Assigned in the static block below, which runs once when LabelInfo is first loaded.
         */
        public static final Creator<LabelInfo> CREATOR;

        /**
         * 标签主要文本内容
         */
        public String text = "";
        /**
         * 标签副文本内容
         */
        public String subText = "";
        /**
         * 标签文本颜色
         */
        public String color;
        /**
         * 标签样式类型
         */
        public int labelStyle;
        public String iconTag;
        public String bgTag;
        public String extraTag;
        public String linkTag;
        public String markTag;
        /** The label's kind, as its json names it. */
        public String type;

        static {
            // Each data byte is XORed with the key byte at the same index modulo the key length.
            // With a two-byte key, bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1].
            byte[] data = {};
            byte[] key = {-83, -114};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (i < length) {
                // Wraps the key index back to 0 so a short key repeats across longer data.
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            // CREATOR is built here, after the loop, because a static final field must be assigned
            // exactly once within the static initializer.
            CREATOR = new Creator<LabelInfo>() {
                @Override
                public LabelInfo createFromParcel(Parcel source) {
                    return new LabelInfo(source);
                }

                @Override
                public LabelInfo[] newArray(int size) {
                    return new LabelInfo[size];
                }
            };
        }

        /**
         * 判断标签样式是否有效
         * 有效的样式范围是1-5之间的整数
         *
         * @return true表示样式有效，false表示样式无效
         */
        public boolean isStyleValid() {
            // Inclusive range: 0 and 6 give false, 1 and 5 give true. getLabelInfo and
            // getLabelInfoAlt default labelStyle to 0, so a label whose JSON has no style is not
            // valid.
            return labelStyle >= 1 && labelStyle <= 5;
        }

        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            // Builds a fresh label field by field instead of calling Object.clone. The strings are
            // immutable, so sharing them between the two labels is enough. The nine fields copied
            // here are the nine that writeToParcel writes; type appears in neither list.
            LabelInfo cloned = new LabelInfo();
            cloned.text = this.text;
            cloned.subText = this.subText;
            cloned.color = this.color;
            cloned.labelStyle = this.labelStyle;
            cloned.iconTag = this.iconTag;
            cloned.bgTag = this.bgTag;
            cloned.extraTag = this.extraTag;
            cloned.linkTag = this.linkTag;
            cloned.markTag = this.markTag;
            return cloned;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with LabelInfo(Parcel): text, subText, color, labelStyle,
            // then the five tags. Changing one side without the other shifts every later read.
            dest.writeString(this.text);
            dest.writeString(this.subText);
            dest.writeString(this.color);
            dest.writeInt(this.labelStyle);
            dest.writeString(this.iconTag);
            dest.writeString(this.bgTag);
            dest.writeString(this.extraTag);
            dest.writeString(this.linkTag);
            dest.writeString(this.markTag);
        }

        public LabelInfo() {
            // Gives color a starting value by running the repeating XOR key over the byte table.
            // getLabelInfo and getLabelInfoAlt then overwrite color with the JSON value or a
            // decoded default.
            byte[] data = {};
            byte[] key = {-51, -120};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.color = new String(data, charset);
        }

        public LabelInfo(Parcel in) {
            // Starts color the same way the no-argument constructor does. The parcel read below
            // then overwrites it.
            byte[] data = {};
            byte[] key = {-46, 23};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.color = new String(data, charset);
            // Reads follow writeToParcel's order exactly. color is read third and replaces the
            // starting value set above.
            this.text = in.readString();
            this.subText = in.readString();
            this.color = in.readString();
            this.labelStyle = in.readInt();
            this.iconTag = in.readString();
            this.bgTag = in.readString();
            this.extraTag = in.readString();
            this.linkTag = in.readString();
            this.markTag = in.readString();
        }
    }

    /**
     * 游戏配置信息类
     * 包含游戏的配置信息，如应用ID、标题、配置类型等
     */
    public static class GameConfigInfo implements Parcelable {
        /**
         * 应用ID
         */
        public String appId;
        /**
         * 配置标题
         */
        public String title;
        /**
         * 配置类型
         */
        public int configType;

        /**
         * 设置应用ID
         *
         * @param appId 应用ID
         */
        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * 设置配置类型
         *
         * @param configType 配置类型
         */
        public void setConfigType(int configType) {
            this.configType = configType;
        }

        /**
         * 设置配置标题
         *
         * @param title 配置标题
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Used by Android to rebuild a GameConfigInfo from a Parcel, and to size arrays of them.
         */
        public static final Creator<GameConfigInfo> CREATOR = new Creator<GameConfigInfo>() {
            @Override
            public GameConfigInfo createFromParcel(Parcel source) {
                return new GameConfigInfo(source);
            }

            @Override
            public GameConfigInfo[] newArray(int size) {
                return new GameConfigInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes title before appId, which is not the declaration order.
            // GameConfigInfo(Parcel) reads in this same order, so both sides must change together.
            dest.writeString(this.title);
            dest.writeString(this.appId);
            dest.writeInt(this.configType);
        }

        public GameConfigInfo() {
        }

        public GameConfigInfo(Parcel in) {
            // Reads title, appId and configType in the order writeToParcel wrote them.
            this.title = in.readString();
            this.appId = in.readString();
            this.configType = in.readInt();
        }
    }

    /**
     * 解析游戏项目绑定数据
     * 从数据访问对象中提取游戏的各种信息
     *
     * @param dataAccessor 游戏项目绑定数据访问接口
     * @return 解析后的游戏项目对象，解析失败时返回null
     */
    public static GameItem fillFromJson(GameItem gameItem, RoomInfoAccessor dataAccessor) {
        // Fills the given item in place and returns that same item, or returns null once a
        // JSONException escapes. Fields set before the failing step stay set, so a null result can
        // still leave the item partly updated. bindAccessors runs before the try block, so the
        // accessor views and their named fields are refreshed even when a later step fails. Most
        // keys are read with opt calls, which do not throw on a missing key and return "", 0 or
        // NaN instead.
        JSONObject jsonObject = dataAccessor.getInnerJSONObject();
        gameItem.bindAccessors(dataAccessor);
        try {
            gameItem.gameId = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.gameKey = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.gameCode = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.startTime = jsonObject.optLong(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.iconName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.primaryDesc = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.mode = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.sortValue = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.coverUrl = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            String nameTagsStr = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            String descTagsStr = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.codeValue = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.extraCodeText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            // These flags are stored as ints in the JSON. Only the value 1 gives true, so 2, 0 or
            // a missing key all give false.
            gameItem.isNew = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0) == 1;
            gameItem.isHot = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0) == 1;
            gameItem.isRecommend = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0) == 1;
            gameItem.alignment = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.alignText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            // With mode 0 the tag strings are split here, and a non-empty first piece replaces
            // iconName or primaryDesc. If the name split gives ["A", "B"], iconName becomes "A".
            // With an empty first piece, the value read from the JSON stays.
            if (gameItem.mode == 0) {
                if (!TextUtils.isEmpty(nameTagsStr)) {
                    gameItem.setNameTags(Arrays.asList(nameTagsStr.split(Strings.DECODER.decode(new byte[0], new byte[0]))));
                    if (gameItem.nameTags.size() >= 1 && !TextUtils.isEmpty(gameItem.nameTags.get(0))) {
                        gameItem.iconName = gameItem.nameTags.get(0);
                    }
                }
                if (!TextUtils.isEmpty(descTagsStr)) {
                    gameItem.setDescTags(Arrays.asList(descTagsStr.split(Strings.DECODER.decode(new byte[0], new byte[0]))));
                    if (gameItem.descTags.size() >= 1 && !TextUtils.isEmpty(gameItem.descTags.get(0))) {
                        gameItem.primaryDesc = gameItem.descTags.get(0);
                    }
                }
            } else {
                // Any other mode keeps the raw strings for the resolve methods, which need a key
                // the JSON does not supply. Empty strings are skipped, so a refill never wipes a
                // source kept from an earlier fill.
                if (!TextUtils.isEmpty(nameTagsStr)) {
                    gameItem.nameSource = nameTagsStr;
                }
                if (!TextUtils.isEmpty(descTagsStr)) {
                    gameItem.descSource = descTagsStr;
                }
            }
            gameItem.titleText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.kindCode = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.versionCode = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.packageName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.launchUrl = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.typeCode = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.subKind = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.appName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.bundleName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.gameFlag = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.viewCount = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.endTime = jsonObject.optLong(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.updateTime = jsonObject.optLong(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.coverPath = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.imagePath = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.summary = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), Strings.DECODER.decode(new byte[0], new byte[0]));
            // showLevel defaults to 1, not 0, when its key is missing. summary and footnote
            // default to "".
            gameItem.showLevel = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 1);
            gameItem.footnote = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            // optDouble gives NaN for a missing key, so these two values can be NaN.
            gameItem.weight = jsonObject.optDouble(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.score = jsonObject.optDouble(Strings.DECODER.decode(new byte[0], new byte[0]));
            JSONObject extraObj = jsonObject.optJSONObject(Strings.DECODER.decode(new byte[0], new byte[0]));
            // bodyText is written only when the nested object exists. Without it, bodyText keeps
            // its previous value, or "" on a new item.
            if (extraObj != null) {
                gameItem.bodyText = extraObj.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
                extraObj.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
            }
            // The extra JSON arrives as text and is parsed here. Malformed text throws a
            // JSONException, which ends the whole fill with null; the four extra fields are then
            // left as they were.
            String extraJsonStr = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            if (!TextUtils.isEmpty(extraJsonStr)) {
                JSONObject extraJsonObject = new JSONObject(extraJsonStr);
                gameItem.extraType = extraJsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
                gameItem.extraName = extraJsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                gameItem.extraUrl = extraJsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                gameItem.extraLabel = extraJsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            gameItem.position = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.aliasName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.caption = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
            gameItem.rank = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.gameType = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.subType = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.slotCount = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            if (jsonObject.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");
            }
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.labelRaw = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            // Clearing both cached labels makes getLabelInfo and getLabelInfoAlt reparse from the
            // raw strings just read.
            gameItem.labelInfo = null;
            gameItem.labelJson = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.labelInfoAlt = null;
            // An empty JSON value keeps the current displayName, because getDisplayName only
            // returns the field. A name restored from a Parcel or set earlier therefore survives a
            // refill that lacks it.
            if (TextUtils.isEmpty(jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0])))) {
                gameItem.displayName = gameItem.getDisplayName();
            } else {
                gameItem.displayName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            // Same rule as displayName: an empty JSON value keeps the subtitle the item already
            // had.
            if (TextUtils.isEmpty(jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0])))) {
                gameItem.subtitle = gameItem.getSubtitle();
            } else {
                gameItem.subtitle = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            gameItem.badgeText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.badgeType = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            // Defaults to -1 when the key is missing, which the hasFlag methods treat as no flags.
            gameItem.flagIndex = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), -1);
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.tagList = Bulletin.parse(jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
            gameItem.extraTitle = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.sortIndex = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));

            gameItem.bonus = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);

            gameItem.hint = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");

            gameItem.tipText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");

            gameItem.priority = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);

            // Defaults to -1 when the key is missing, so hasRank returns false.
            gameItem.rankIndex = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), -1);

            gameItem.extraText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]), "");

            gameItem.titleAlt = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));

            // Only an int value of 1 makes the item visible. A missing key gives 0, which
            // overrides the field's starting value of true.
            gameItem.visible = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0])) == 1;

            gameItem.descAlt = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));

            gameItem.customText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));

            gameItem.weightValue = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));

            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));

            jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));

            gameItem.levelValue = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);
            // These five keys are read only when present. A refill without them keeps the earlier
            // modeTag, modeNote, isAvailable, tokenHint and tokenValue.
            if (jsonObject.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                gameItem.modeTag = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            if (jsonObject.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                gameItem.modeNote = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            if (jsonObject.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                gameItem.isAvailable = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0])) == 1;
            }
            if (jsonObject.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                gameItem.tokenHint = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            if (jsonObject.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                gameItem.tokenValue = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            }
            // Only the first three JSON entries are examined, and profiles that fail isValid are
            // dropped. With five users where the second is invalid, the list holds two profiles,
            // not three.
            JSONArray userArray = jsonObject.optJSONArray(Strings.DECODER.decode(new byte[0], new byte[0]));

            if (userArray != null) {
                gameItem.userList = new ArrayList<>();
                for (int i = 0; i < userArray.length() && i < 3; i++) {
                    JSONObject obj = userArray.optJSONObject(i);
                    UserProfile userProfile = new UserProfile();
                    userProfile.nickname = obj.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                    userProfile.avatar = obj.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                    if (userProfile.isValid()) {
                        gameItem.userList.add(userProfile);
                    }
                }
            }
            // A new list every fill, so records do not pile up across refills. Text that is not a
            // JSON array is printed and leaves the list empty instead of failing the fill.
            gameItem.recordList = new ArrayList<>();
            String recordJsonStr = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));

            // Stays null for empty or malformed text, which skips the loop below.
            JSONArray jsonArray = null;
            if (!TextUtils.isEmpty(recordJsonStr)) {
                try {
                    jsonArray = new JSONArray(recordJsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);

                    // Each JSON entry becomes one RecordInfo, in array order. Missing ints come
                    // through as 0, and missing width or height as NaN cast to float.
                    RecordInfo record = new RecordInfo();
                    record.setTitle(item.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setSubtitle(item.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setImageUrl(item.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setDescription(item.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setLinkUrl(item.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setWidth((float) item.optDouble(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setHeight((float) item.optDouble(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setType(item.optInt(Strings.DECODER.decode(new byte[0], new byte[0])));
                    record.setCount(item.optInt(Strings.DECODER.decode(new byte[0], new byte[0])));
                    gameItem.recordList.add(record);

                }
            }
            // Unlike the record text, malformed match text throws here and ends the fill with
            // null. So does an entry that is not an object, because getJSONObject throws for it.
            // The loop stops at the first entry whose key equals gameKey ignoring case; later
            // matches are ignored.
            String matchJsonStr = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            if (!DebugFlags.isEmpty(matchJsonStr)) {
                JSONArray jsonArray2 = new JSONArray(matchJsonStr);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject item = jsonArray2.getJSONObject(i);
                    if (item != null && gameItem.gameKey.equalsIgnoreCase(item.optString(Strings.DECODER.decode(new byte[0], new byte[0])))) {
                        gameItem.matchedName = item.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                        // maxStage has no fallback, so a matched entry without its key sets it to
                        // 0 rather than keeping 5.
                        gameItem.maxStage = item.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
                        // The level falls back to defaultRank both when its key is absent and when
                        // the value is not a number, since optInt returns the fallback in either
                        // case.
                        if (item.has(Strings.DECODER.decode(new byte[0], new byte[0]))) {
                            gameItem.matchLevel = item.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), defaultRank);
                        } else {
                            gameItem.matchLevel = defaultRank;
                        }
                        break;
                    }
                }
            }
            gameItem.level = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);
            gameItem.sortOrder = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);
            gameItem.showMode = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);
            // The parsed style info is later shared by the extra, profileInfo, titleFlashInfo and
            // tagInfo aliases.
            gameItem.responseInfo = ProfileHolder.ResponseInfo.parse(jsonObject.optJSONObject(Strings.DECODER.decode(new byte[0], new byte[0])));
            gameItem.roomTag = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.extraData = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.routeInfo = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            parseJsonInfo(jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
            gameItem.sceneTag = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.shareInfo = ShareInfo.parse(jsonObject.optJSONObject(Strings.DECODER.decode(new byte[0], new byte[0])));
            gameItem.ratingType = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            JSONObject rewardObj = jsonObject.optJSONObject(Strings.DECODER.decode(new byte[0], new byte[0]));
            // rewardInfo is replaced only when the JSON has the object, so a refill without it
            // keeps the earlier reward. Its two ints default to 0 and its texts to "".
            if (rewardObj != null) {
                LocalizedText rewardBundle = new LocalizedText(0);
                rewardBundle.state = rewardObj.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);
                rewardBundle.attempts = rewardObj.optInt(Strings.DECODER.decode(new byte[0], new byte[0]), 0);
                rewardBundle.finished = rewardObj.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                rewardBundle.pending = rewardObj.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                rewardBundle.mode = rewardObj.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
                rewardBundle.failed = rewardObj.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
                gameItem.rewardInfo = rewardBundle;
            }
            JSONObject gameConfigObj = jsonObject.optJSONObject(Strings.DECODER.decode(new byte[0], new byte[0]));
            // gameConfig is likewise replaced only when the object exists; a refill never clears
            // it.
            if (gameConfigObj != null) {
                GameConfigInfo gameConfigInfo = new GameConfigInfo();
                gameConfigInfo.setAppId(gameConfigObj.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                gameConfigInfo.setTitle(gameConfigObj.optString(Strings.DECODER.decode(new byte[0], new byte[0])));
                gameConfigInfo.setConfigType(gameConfigObj.optInt(Strings.DECODER.decode(new byte[0], new byte[0])));
                gameItem.setGameConfig(gameConfigInfo);
            }
            gameItem.remark = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.rankLevel = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.coverTag = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.descText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.colorCode = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.bgColor = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.borderColor = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.textColor = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.shadowColor = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.quality = jsonObject.optInt(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.trackId = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            JSONObject extraInfoJson = jsonObject.optJSONObject(Strings.DECODER.decode(new byte[0], new byte[0]));
            // extraInfo is replaced only when the object exists, and is built by
            // ParsedItem.fromJsonBasic.
            if (extraInfoJson != null) {
                gameItem.setExtraInfo(ParsedItem.fromJsonBasic(extraInfoJson));
            }
            gameItem.statusText = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.subStatus = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.extraHint = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            gameItem.trackName = jsonObject.optString(Strings.DECODER.decode(new byte[0], new byte[0]));
            // The aliases are assigned last so they point at the objects just parsed. On an item
            // that has never been filled they are null.
            gameItem.extra = gameItem.profileInfo = gameItem.titleFlashInfo = gameItem.tagInfo = gameItem.responseInfo;
            gameItem.users = gameItem.userList;
            return gameItem;
        } catch (JSONException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    public boolean isKindOne() {
        return typeCode == 1;
    }

    /**
     * Reads mode, not typeCode: true for mode 1 or 2, false for 0 and every other value.
     */
    public boolean isKindOneOrTwo() {
        return mode == 1 || mode == 2;
    }

    public boolean isKindTwo() {
        return mode == 2;
    }

    public boolean isTypeOne() {
        return gameType == 1;
    }

    /**
     * True for any rankIndex other than -1, including 0 and negative numbers below -1.
     */
    public boolean hasRank() {
        return rankIndex != -1;
    }

    public boolean isSubTypeEight() {
        return subType == 8;
    }

    public boolean isTypeEight() {
        return gameType == 8;
    }

    /**
     * Needs gameType 8 and level exactly 1; a level of 2 gives false.
     */
    public boolean isTypeEightFlagged() {
        return isTypeEight() && level == 1;
    }

    /**
     * Needs both subType 7 and mode 1.
     */
    public boolean isSubSevenKindOne() {
        return subType == 7 && mode == 1;
    }

    /**
     * gameType 2 with subType 8 is excluded here; isSubTypeEight covers that case instead.
     */
    public boolean isTypeTwo() {
        return gameType == 2 && subType != 8;
    }

    public boolean isFreeType() {
        return typeCode == 0;
    }

    public boolean isTypeEleven() {
        return gameType == 11;
    }

    /**
     * Only a positive bonus counts. Negative values are treated the same as 0.
     */
    public boolean hasBonus() {
        return bonus > 0;
    }

    public boolean isModeTagged() {
        // Compares modeTag with a string decoded from the one-byte table using the repeating XOR
        // key. TextUtils.equals treats null against a string as unequal, so an unset modeTag gives
        // false.
        String tag = modeTag;
        byte[] data = {114};
        byte[] key = {67, -50};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // XOR the bytes with the repeating key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return TextUtils.equals(tag, new String(data, charset));
    }

    /**
     * Has no fields, so a non-null result from parseJsonInfo only shows that the text parsed as a
     * JSON object.
     */
    public static class ParsedInfo {
    }

    public static ParsedInfo parseJsonInfo(String str) {
        // Returns null for empty or null text, and also, through the catch below, for text that is
        // not a JSON object.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            ParsedInfo parsedInfo = new ParsedInfo();
            byte[] keyBytes = {};
            byte[] maskBytes = {29, -40};
            StringDecoder decoder = Strings.decoder;
            jsonObject.optString(decoder.decode(keyBytes, maskBytes));
            jsonObject.optInt(decoder.decode(new byte[0], new byte[0]));
            jsonObject.optInt(decoder.decode(new byte[0], new byte[0]));
            return parsedInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves jsonHolder null. reload, clone, copy and writeToParcel all need a holder, and
     * fromJson sets one.
     */
    public GameItem() {
    }

    public GameItem(String str) {
        // Empty or null input is replaced by a fixed text decoded from a two-byte table before
        // parsing.
        if (TextUtils.isEmpty(str)) {
            byte[] data = {-103, 39};
            byte[] key = {-30, 90};
            int i = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (i < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            str = new String(data, charset);
        }
        // Any failure here, including malformed JSON, is printed and leaves jsonHolder unset. This
        // path only binds the accessor views; it does not run fillFromJson, so fields such as
        // gameId stay unset until reload.
        try {
            this.jsonHolder = JsonMapper.map(RoomInfoAccessor.class, new JSONObject(str));
            bindAccessors(this.jsonHolder);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    public GameItem(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: the JSON text first, then the fixed
        // fields. The text is held in str until the end because the refill has to run last.
        String str = in.readString();
        this.extraCount = in.readInt();
        this.extraStr = in.readString();
        this.partnerId = in.readString();
        this.partnerName = in.readString();
        this.partnerTag = in.readString();
        this.enabledFlag = in.readByte() != 0;
        this.enabledValue = in.readInt();
        this.remarkText = in.readString();
        this.isSticky = in.readByte() != 0;
        this.isBanner = in.readByte() != 0;
        this.extraFlags = in.readInt();
        this.flagValue = in.readInt();
        this.weightValue = in.readInt();
        this.displayName = in.readString();
        this.subtitle = in.readString();
        this.codeValue = in.readInt();
        this.levelValue = in.readInt();
        this.extraCodeText = in.readString();
        this.trackName = in.readString();
        this.fileVersion = in.readInt();
        this.fileSize = in.readInt();
        this.hasGamma = in.readInt() == 1;
        this.hasBeta = in.readInt() == 1;
        this.hasAlpha = in.readInt() == 1;
        try {
            // The refill runs after the parcel reads, so a field it also sets, such as
            // weightValue, codeValue, levelValue, extraCodeText or trackName, ends with the JSON
            // value. displayName and subtitle keep the parceled value only when the JSON lacks
            // them. fileVersion, fileSize and the three flags are not touched by the fill. A
            // failure is printed and the parceled values remain.
            fillFromJson(this, this.jsonHolder = JsonMapper.map(RoomInfoAccessor.class, new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public GameItem clone() {
        // Rebuilds the item through fromJson. A holder mapped from a reparsed copy of the JSON
        // text then replaces jsonHolder, so writes through the new item's jsonHolder leave the
        // original's JSON object alone.
        GameItem result = GameItem.fromJson(this.jsonHolder.getInnerJSONObject());
        GameItem clonedData = result;
        try {
            JSONObject jsonObj = this.jsonHolder.getInnerJSONObject();
            if (jsonObj == null) {
                return new GameItem();
            }
            clonedData.jsonHolder = JsonMapper.map(RoomInfoAccessor.class, new JSONObject(jsonObj.toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These are fields that fromJson cannot restore, or that may have been set after the fill.
        // Reference fields such as shareInfo and extraArray end up shared with the original.
        // Unlike copy, this list leaves out position.
        clonedData.extraCount = this.extraCount;
        clonedData.extraStr = this.extraStr;
        clonedData.partnerId = this.partnerId;
        clonedData.partnerName = this.partnerName;
        clonedData.partnerTag = this.partnerTag;
        clonedData.enabledFlag = this.enabledFlag;
        clonedData.enabledValue = this.enabledValue;
        clonedData.remarkText = this.remarkText;
        clonedData.isSticky = this.isSticky;
        clonedData.isBanner = this.isBanner;
        clonedData.extraFlags = this.extraFlags;
        clonedData.flagValue = this.flagValue;
        clonedData.weightValue = this.weightValue;
        clonedData.shareInfo = this.shareInfo;
        clonedData.codeValue = this.codeValue;
        clonedData.extraCodeText = this.extraCodeText;
        clonedData.levelValue = this.levelValue;
        clonedData.remark = this.remark;
        clonedData.isNew = this.isNew;
        clonedData.isHot = this.isHot;
        clonedData.isRecommend = this.isRecommend;
        clonedData.alignment = this.alignment;
        clonedData.alignText = this.alignText;
        clonedData.trackId = this.trackId;
        clonedData.rankLevel = this.rankLevel;
        clonedData.coverTag = this.coverTag;
        clonedData.descText = this.descText;
        clonedData.colorCode = this.colorCode;
        clonedData.bgColor = this.bgColor;
        clonedData.borderColor = this.borderColor;
        clonedData.textColor = this.textColor;
        clonedData.shadowColor = this.shadowColor;
        clonedData.fallbackText = this.fallbackText;
        clonedData.trackName = this.trackName;
        clonedData.extraName = this.extraName;
        clonedData.maxStage = this.maxStage;
        clonedData.fileSize = this.fileSize;
        clonedData.fileVersion = this.fileVersion;
        clonedData.hasBeta = this.hasBeta;
        clonedData.hasGamma = this.hasGamma;
        clonedData.hasAlpha = this.hasAlpha;
        clonedData.extraArray = this.extraArray;
        clonedData.ownerId = this.ownerId;
        return clonedData;
    }

    public GameItem copy() {
        GameItem result = GameItem.fromJson(this.jsonHolder.getInnerJSONObject());
        GameItem copiedData = result;
        try {
            JSONObject jsonObj = this.jsonHolder.getInnerJSONObject();
            if (jsonObj == null) {
                return new GameItem();
            }
            // Same re-mapping as in clone. The new item gets its own JSON object, parsed from the
            // original's text.
            copiedData.jsonHolder = JsonMapper.map(RoomInfoAccessor.class, new JSONObject(jsonObj.toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        copiedData.extraCount = this.extraCount;
        copiedData.extraStr = this.extraStr;
        copiedData.partnerId = this.partnerId;
        copiedData.partnerName = this.partnerName;
        copiedData.partnerTag = this.partnerTag;
        copiedData.enabledFlag = this.enabledFlag;
        copiedData.enabledValue = this.enabledValue;
        copiedData.remarkText = this.remarkText;
        copiedData.isSticky = this.isSticky;
        copiedData.isBanner = this.isBanner;
        copiedData.extraFlags = this.extraFlags;
        copiedData.flagValue = this.flagValue;
        copiedData.weightValue = this.weightValue;
        copiedData.shareInfo = this.shareInfo;
        copiedData.codeValue = this.codeValue;
        copiedData.extraCodeText = this.extraCodeText;
        copiedData.levelValue = this.levelValue;
        copiedData.remark = this.remark;
        copiedData.isNew = this.isNew;
        copiedData.isHot = this.isHot;
        copiedData.isRecommend = this.isRecommend;
        copiedData.alignment = this.alignment;
        copiedData.alignText = this.alignText;
        copiedData.trackId = this.trackId;
        copiedData.rankLevel = this.rankLevel;
        copiedData.coverTag = this.coverTag;
        copiedData.descText = this.descText;
        copiedData.colorCode = this.colorCode;
        copiedData.bgColor = this.bgColor;
        copiedData.borderColor = this.borderColor;
        copiedData.textColor = this.textColor;
        copiedData.shadowColor = this.shadowColor;
        copiedData.fallbackText = this.fallbackText;
        copiedData.trackName = this.trackName;
        copiedData.extraName = this.extraName;
        copiedData.maxStage = this.maxStage;
        // position is the one field copy carries across that clone does not. Keep the two lists in
        // step when adding fields the JSON does not hold.
        copiedData.position = this.position;
        copiedData.fileSize = this.fileSize;
        copiedData.fileVersion = this.fileVersion;
        copiedData.hasBeta = this.hasBeta;
        copiedData.hasGamma = this.hasGamma;
        copiedData.hasAlpha = this.hasAlpha;
        copiedData.extraArray = this.extraArray;
        copiedData.ownerId = this.ownerId;
        return copiedData;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their gameId strings match; every other field, and the JSON
        // contents, are ignored.
        if (obj instanceof GameItem) {
            return ((GameItem) obj).gameId.equals(this.gameId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing gameId alone, with 0 for a null id.
        return this.gameId == null ? 0 : this.gameId.hashCode();
    }

    public void resolveDescTags(String key) {
        // Does nothing for an empty key, or for mode 0, whose lists were already split during the
        // fill.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mode == 0) {
            return;
        }
        if (!TextUtils.isEmpty(descSource)) {
            // descSource is resolved with the key and split into a new fixed-size descTags list.
            // An empty result keeps the old list.
            String resolved = TagResolver.resolve(descSource, key);
            byte[] keyBytes = {};
            StringDecoder decoder = Strings.decoder;
            decoder.decode(keyBytes, new byte[0]);
            decoder.decode(new byte[0], new byte[0]);
            if (!TextUtils.isEmpty(resolved)) {
                descTags = Arrays.asList(resolved.split(decoder.decode(new byte[0], new byte[0])));
            }
        }
    }

    public void resolveNameTags(String key) {
        // Same rules as resolveDescTags, applied to nameSource and nameTags.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mode == 0) {
            return;
        }
        if (!TextUtils.isEmpty(nameSource)) {
            String resolved = TagResolver.resolve(nameSource, key);
            byte[] keyBytes = {};
            StringDecoder decoder = Strings.decoder;
            decoder.decode(keyBytes, new byte[0]);
            decoder.decode(new byte[0], new byte[0]);
            if (!TextUtils.isEmpty(resolved)) {
                // Arrays.asList returns a fixed-size list backed by the split array, so nameTags
                // cannot grow afterwards.
                nameTags = Arrays.asList(resolved.split(decoder.decode(new byte[0], new byte[0])));
            }
        }
    }

    public void setGameConfig(GameConfigInfo grantAO) {
        this.gameConfig = grantAO;
    }

    public void setRemark(String str) {
        this.remarkText = str;
    }

    /**
     * 设置扩展信息
     *
     * @param parsedItem 解析项目信息对象
     */
    public void setExtraInfo(ParsedItem parsedItem) {
        this.extraInfo = parsedItem;
    }

    public GameItem parseExtras(JSONObject jSONObject) {
        // A null object leaves the item unchanged, and either way it returns this so the call can
        // be chained.
        if (jSONObject == null) {
            return this;
        }
        byte[] keyBytes = {};
        StringDecoder decoder = Strings.decoder;
        this.fileVersion = jSONObject.optInt(decoder.decode(keyBytes, new byte[0]));
        this.fileSize = jSONObject.optInt(decoder.decode(new byte[0], new byte[0]));
        this.ownerId = jSONObject.optString(decoder.decode(new byte[0], new byte[0]));
        this.extraArray = jSONObject.optJSONArray(decoder.decode(new byte[0], new byte[0]));
        // Flags are only ever raised. A token list without a given token keeps that flag if an
        // earlier call set it. Each entry is compared ignoring case and sets at most one flag,
        // checked in the order gamma, beta, alpha.
        if (this.extraArray != null) {
            for (int i = 0; i < this.extraArray.length(); i++) {
                String token = this.extraArray.optString(i);
                if (token.equalsIgnoreCase(TOKEN_GAMMA)) {
                    this.hasGamma = true;
                } else if (token.equalsIgnoreCase(TOKEN_BETA)) {
                    this.hasBeta = true;
                } else if (token.equalsIgnoreCase(TOKEN_ALPHA)) {
                    this.hasAlpha = true;
                }
            }
        }
        return this;
    }

    public void setFlagValue(int i) {
        this.flagValue = i;
    }

    public final void setDescTags(@NonNull List<String> list) {
        // Stores the caller's list itself, without copying it, so the caller's later changes show
        // through descTags.
        this.descTags = list;
    }

    public final void setNameTags(@NonNull List<String> list) {
        this.nameTags = list;
    }

    public GameItem parseBase(JSONObject jSONObject) {
        // Fills extraCount, extraStr and fallbackText from a second object, and returns this for
        // chaining. A null object leaves the item unchanged.
        if (jSONObject == null) {
            return this;
        }
        byte[] keyBytes = {};
        StringDecoder decoder = Strings.decoder;
        this.extraCount = jSONObject.optInt(decoder.decode(keyBytes, new byte[0]));
        this.extraStr = jSONObject.optString(decoder.decode(new byte[0], new byte[0]));
        this.fallbackText = jSONObject.optString(decoder.decode(new byte[0], new byte[0]));
        return this;
    }

    // Points the accessor views at the room's json and reads the fields it holds by name
    public void bindAccessors(RoomInfoAccessor accessor) {
        // All fourteen views get the same accessor before the null check. Passing null clears
        // every view while the named fields keep their earlier values.
        info = capture = params = typeInfo = trackInfo = privacyInfo = v1 = video = videoAccess = videoCapture = videoParams = videoInfo = hotLabel = dialogProxy = accessor;
        if (accessor == null) {
            return;
        }
        // Each named field is read through its access getter with a default of "" or 0 and the
        // argument 1. A key missing from the JSON gives that default, not the previous value.
        vid = accessor.access_vid("", 1);
        unionRoomInfo = accessor.access_union_room("", 1);
        uname = accessor.access_uname("", 1);
        uface = accessor.access_uface("", 1);
        uid = accessor.access_userid("", 1);
        title = accessor.access_title("", 1);
        shareUrl = accessor.access_shareurl("", 1);
        shopEntryDec = accessor.access_shop_entry_dec("", 1);
        streamId = accessor.access_sdkstreamid("", 1);
        picUrl = accessor.access_smallcover("", 1);
        topicInfo = accessor.access_topic("", 1);
        vtype = accessor.access_vtype(0, 1);
        status = accessor.access_status(0, 1);
        roomType = accessor.access_room_type(0, 1);
        voiceNumber = accessor.access_voicenumber(0, 1);
        programmeId = accessor.access_programme_id(0, 1);
        playCount = accessor.access_playnumber(0, 1);
        viewers = accessor.access_watchnumber(0, 1);
        heatValue = accessor.access_heat(0, 1);
        tagId = accessor.access_tag_id(0, 1);
        duration = accessor.access_videolength(0, 1);
    }

    // After writing through jsonHolder (or one of its views) the fields are read again
    public GameItem apply() {
        // Each of these aliases runs reload, so each one returns null when the JSON fails to
        // parse.
        return reload();
    }

    public GameItem commit() {
        return reload();
    }

    public GameItem prepare() {
        return reload();
    }

    public GameItem rebuild() {
        return reload();
    }

    public GameItem finish() {
        return reload();
    }

    public GameItem refresh() {
        return reload();
    }

    // The audience badge of the room: the presents it counts, and whether it shows its red packet text
    public int presentCount;
    public boolean redPacketTextVisible;

    public boolean isRedPacketTextVisible() {
        return redPacketTextVisible;
    }

    // A gold live is a paid room of the first kind
    public boolean isGoldLive() {
        // True exactly when typeCode is 1, as for isKindOne.
        return isKindOne();
    }

    public void setKeyword(String keyword) {
        // Unlike saveKeyword, leaves entries unchanged.
        this.keyword = keyword;
    }

    public void saveKeyword(String keyword) {
        // Always updates keyword. The value joins entries only when it is non-empty and not
        // already listed, so entries keeps first-seen order without duplicates: saving a, b, a
        // leaves [a, b]. The comparison is case-sensitive.
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword) && !entries.contains(keyword)) {
            entries.add(keyword);
        }
    }

    public void setTraceId(String traceId) {
        // Writes trackId, the same field fillFromJson fills from the JSON, so the next reload
        // replaces this value.
        this.trackId = traceId;
    }

    public void splitDescTags(String key) {
        // Delegates to resolveDescTags, so the same empty-key and mode 0 rules apply.
        resolveDescTags(key);
    }

    public void splitNameTags(String key) {
        resolveNameTags(key);
    }

    public String getLinkUrl() {
        // Prefers url and falls back to extraUrl only when url is null or empty. url "x" with
        // extraUrl "y" gives "x"; url "" gives "y".
        return !TextUtils.isEmpty(url) ? url : extraUrl;
    }

    public LabelInfo getOperationLabelInfo() {
        // Returns the lazily parsed second label, so it can be null when labelJson is empty or
        // malformed.
        return getLabelInfoAlt();
    }

    public boolean hasFlashImage() {
        return !TextUtils.isEmpty(flashImageUrl);
    }

    public boolean showExtraMark() {
        // True exactly when extraUrl is non-empty.
        return hasExtraUrl();
    }

    public boolean isHeatShown() {
        return heatValue > 0;
    }

    public boolean isLive() {
        // status 1 means live. isLiving, isStarted and isActive all delegate here.
        return status == 1;
    }

    public boolean isLiving() {
        return isLive();
    }

    public boolean isStarted() {
        return isLive();
    }

    public boolean isActive() {
        return isLive();
    }

    public boolean isEnded() {
        // status 3 means ended. A status of 0 or 2 counts as neither live nor ended.
        return status == 3;
    }

    public boolean isValid() {
        // Accepts the item when either id is non-empty, so an item with only vid still counts as
        // valid.
        return !TextUtils.isEmpty(gameId) || !TextUtils.isEmpty(vid);
    }

    public boolean isPinned() {
        return isSticky;
    }

    public boolean isPrivate() {
        // Reads the privacy flag from the JSON on every call, so it sees writes made through the
        // views without a reload. A null privacyInfo gives false.
        return privacyInfo != null && privacyInfo.access_ispvt(0, 1) == 1;
    }

    public boolean isPrivateMode() {
        return isPrivate();
    }

    public boolean isPrivatePayLive() {
        // Private and not free: typeCode must be non-zero.
        return isPrivate() && !isFreeType();
    }

    public boolean isVoiceRoom() {
        return voiceNumber > 0;
    }

    public boolean needsUiReset() {
        // Compares two int fields, both 0 on a new item, so a fresh item needs no reset until one
        // of them changes.
        return currentMode != playMode;
    }

    public GameItem reload() {
        // Refills from the current jsonHolder. The holder must be set first, because fillFromJson
        // asks it for its inner JSON object.
        return fillFromJson(this, this.jsonHolder);
    }

    public String getDisplayName() {
        // fillFromJson calls this to keep the current name when the JSON value is empty, so it
        // must keep returning the field itself.
        return this.displayName;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * 获取标签信息对象
     *
     * @return LabelInfo 标签信息对象，解析失败时返回null
     */
    public LabelInfo getLabelInfo() {
        // Parses labelRaw once and caches the result. Empty text and one fixed decoded value count
        // as no label and give null.
        if (this.labelInfo != null) {
            return labelInfo;
        }
        if (!TextUtils.isEmpty(this.labelRaw) && !this.labelRaw.contentEquals(Strings.decoder.decode(new byte[]{7, 79}, new byte[0]))) {
            // A parse failure is printed and leaves labelInfo null without caching, so each later
            // call tries again. linkTag is not read here; getLabelInfoAlt reads it.
            try {
                JSONObject jSONObject = new JSONObject(this.labelRaw);
                LabelInfo labelStyleAO = new LabelInfo();
                labelStyleAO.text = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                labelStyleAO.subText = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                // color falls back to a decoded default when its key is missing, and labelStyle
                // falls back to 0, which isStyleValid rejects.
                labelStyleAO.color = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), Strings.decoder.decode(new byte[0], new byte[0]));
                labelStyleAO.labelStyle = jSONObject.optInt(Strings.decoder.decode(new byte[0], new byte[0]), 0);
                labelStyleAO.markTag = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]));
                labelStyleAO.iconTag = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                labelStyleAO.bgTag = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                labelStyleAO.extraTag = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                this.labelInfo = labelStyleAO;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.labelInfo;
    }

    public LabelInfo getLabelInfoAlt() {
        // Same caching and failure rules as getLabelInfo, applied to labelJson and labelInfoAlt.
        if (this.labelInfoAlt != null) {
            return this.labelInfoAlt;
        }
        if (!TextUtils.isEmpty(this.labelJson) && !this.labelJson.contentEquals(Strings.decoder.decode(new byte[]{14, 103}, new byte[0]))) {
            try {
                JSONObject jSONObject = new JSONObject(this.labelJson);
                LabelInfo labelStyleAO = new LabelInfo();
                // Fills text, subText, color, labelStyle and linkTag; markTag and the icon,
                // background and extra tags stay null.
                labelStyleAO.text = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                labelStyleAO.subText = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), "");
                labelStyleAO.color = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), Strings.decoder.decode(new byte[0], new byte[0]));
                labelStyleAO.labelStyle = jSONObject.optInt(Strings.decoder.decode(new byte[0], new byte[0]), 0);
                labelStyleAO.linkTag = jSONObject.optString(Strings.decoder.decode(new byte[0], new byte[0]), Strings.decoder.decode(new byte[0], new byte[0]));
                this.labelInfoAlt = labelStyleAO;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.labelInfoAlt;
    }

    public boolean hasExtraUrl() {
        return !TextUtils.isEmpty(this.extraUrl);
    }

    public boolean isTypeTen() {
        return gameType == 10;
    }

    public boolean isKindThree() {
        // True for typeCode 2, while isKindOne checks typeCode 1.
        return typeCode == 2;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getGameId() {
        return gameId;
    }

    public String getIconName() {
        return iconName;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Used by Android to rebuild items from a Parcel through GameItem(Parcel), and to size arrays
     * of them.
     */
    public static final Creator<GameItem> CREATOR = new Creator<GameItem>() {
        @Override
        public GameItem createFromParcel(Parcel source) {
            return new GameItem(source);
        }

        @Override
        public GameItem[] newArray(int size) {
            return new GameItem[size];
        }
    };

    public static GameItem fromJson(JSONObject jSONObject) {
        // Maps the object into a new holder, stores it on the new item and fills from it. Returns
        // null when the fill hits a JSONException.
        GameItem gameItem = new GameItem();
        return fillFromJson(gameItem, gameItem.jsonHolder = JsonMapper.map(RoomInfoAccessor.class, jSONObject));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON text goes first because GameItem(Parcel) reads it first and refills from it
        // last. The writes after it must keep the constructor's order. ownerId and extraArray are
        // not written, so a rebuilt item lacks them.
        dest.writeString(this.jsonHolder.getInnerJSONObject().toString());
        dest.writeInt(this.extraCount);
        dest.writeString(this.extraStr);
        dest.writeString(this.partnerId);
        dest.writeString(this.partnerName);
        dest.writeString(this.partnerTag);
        // The three booleans here are written as single bytes and read back with readByte.
        dest.writeByte(this.enabledFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enabledValue);
        dest.writeString(this.remarkText);
        dest.writeByte(this.isSticky ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBanner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.extraFlags);
        dest.writeInt(this.flagValue);
        dest.writeInt(this.weightValue);
        dest.writeString(this.displayName);
        dest.writeString(this.subtitle);
        dest.writeInt(this.codeValue);
        dest.writeInt(this.levelValue);
        dest.writeString(this.extraCodeText);
        dest.writeString(this.trackName);
        dest.writeInt(this.fileVersion);
        dest.writeInt(this.fileSize);
        // These three flags are written as ints, not bytes, and GameItem(Parcel) reads them with
        // readInt; both sides must keep the same width.
        dest.writeInt(this.hasGamma ? 1 : 0);
        dest.writeInt(this.hasBeta ? 1 : 0);
        dest.writeInt(this.hasAlpha ? 1 : 0);
    }
}
