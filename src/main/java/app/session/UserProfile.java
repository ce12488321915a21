/*
 * Holds one user's profile as a large mutable bean, filled from server JSON, written back to
 * nested JSON, and passed between Android components as a Parcelable. fromJson parses a full
 * response: it hands the inner user-info object to fromUserJson, then adds room, poster, family,
 * pk and flag values from the outer object. writeToParcel and the Parcel constructor must keep the
 * same field order. clone copies only a chosen set of fields and shares lists and nested objects
 * with the original. Static helpers turn numeric codes into report categories, roles, icons, audio
 * and video flags, and level labels.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.hostTag.model.TagModel;
import com.beldetia.user.login.presenter.ILoginRunner;
import com.zalvirix.immsgmodel.NameTailLightBean;

import app.analytics.Logger;
import app.analytics.Logger2;
import app.call.CallConfig;
import app.connection.FileLogger;
import app.content.ScheduleConfig;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.data2.ImageModel;
import app.dialog6.AppServiceImpl;
import app.frame.FrameConfig;
import app.frame.FrameStyle;
import app.listdetail.TagItem;
import app.model3.AnchorApplyInfo;
import app.model3.ParsedItem;
import app.model3.RoomEntryInfo;
import app.service.provider.ProviderFacade;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.navigation.SessionManager;

/**
 * Extends UserInfo2, which supplies inherited fields used here such as userId, nickname, avatar,
 * signature, intro, coverUrl, age, sequenceId and checksum. super(parcel) and super.writeToParcel
 * carry that inherited part of the parcel ahead of this class's own fields.
 */
public class UserProfile extends UserInfo2 {
    /**
     * Set to an empty string in the static initializer. reportUserAction splices it into the
     * file-log message it writes for a login type it has no category for, so whatever it holds
     * appears in that line.
     */
    public static String logTag;
    /**
     * Starts at -1. getIdentityIcon returns it for any identity code it has no icon for, such as 7
     * or 2, so callers can read -1 as "no icon", the same value getRankIconDrawableInt gives for
     * an unverified account.
     */
    public static int defaultIconRes;
    /**
     * Built once in the static initializer. createFromParcel hands the parcel to the
     * UserProfile(Parcel) constructor, which reads the fields back in the order writeToParcel
     * wrote them.
     */
    public static final Parcelable.Creator<UserProfile> CREATOR;
    /**
     * Set by fromJson only when the response has the extra object, so it stays null for responses
     * without one and readers must check for null.
     */
    public ExtraInfo extraInfo;
    public String id;
    public String name;
    public String description;
    public String safeName;
    public String sortKey;
    public String roomName;
    public String levelType;
    public String tagImageUrl;
    public String unreadNumText;
    public long ageValue;
    public long honorLevel;
    public int verifiedType;
    public boolean screenRecordEnabled;

    /** Follow status 1 means followed. */
    public static boolean isFollowing(int followStatus) {
        return followStatus == 1;
    }

    public static int toggleFollowStatus(int followStatus) {
        return isFollowing(followStatus) ? 0 : 1;
    }

    /** VIP types 1 and 2 are the two VIP kinds; 0 is none. */
    public static boolean isVipType(int vipType) {
        return vipType == 1 || vipType == 2;
    }

    /** Type 3 is the official account, the identity whose badge getRankIconDrawableInt shows. */
    public static boolean isOfficialType(int vipType) {
        return vipType == 3;
    }

    /** The staff identities isSpecialIdentity names, the official account aside. */
    public static boolean isAdminType(int vipType) {
        return vipType != 3 && isSpecialIdentity(vipType);
    }

    /** A profile is marked on its card when it is of a staff or official type. */
    public static boolean remark(int vipType) {
        return isSpecialIdentity(vipType);
    }

    /** The VIP level a VIP type stands for; 0 when it is none of the VIP kinds. */
    public static int vipLevelOf(int vipType) {
        return isVipType(vipType) ? vipType : 0;
    }

    /** The question type a nearby item's sequence holds; 0 when it holds no number. */
    public static int questionTypeOf(String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return 0;
        }
        try {
            return Integer.parseInt(sequence.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * fromJson builds it from a raw text field of the response. getImageContent returns its
     * imageUrl, or an empty string when the model or that URL is missing.
     */
    public ImageModel imageModel;
    public ScheduleConfig scheduleConfig;
    /**
     * Read with optBoolean, so a missing key gives false. toJson writes it and clone copies it,
     * but writeToParcel does not, so a profile rebuilt from a parcel has false here.
     */
    public boolean verified;
    public int superVip;
    /**
     * fromJson builds it with TagItem.parse from the same nested object that holds pkWins and
     * pkLosses. parse receives null when that object is absent.
     */
    public TagItem tagItem;
    /**
     * isGuardian is true only for 1. fromUserJson reads it with a default of 0.
     */
    public int guardian;
    /**
     * hasFrame is true only when this config exists and has a style with a non-empty url.
     */
    public FrameConfig frameConfig;
    public boolean selected;
    public int width;
    public int height;
    /**
     * Starts as login type 100, the value isSpecialAccount tests for, so a new profile reports
     * isLoggedIn false until fromUserJson, the parcel constructor or clone replaces it.
     * getRoleType, reportUserAction and isAutoLogin all switch on its value.
     */
    public ILoginRunner.LOGIN_TYPE loginType = new ILoginRunner.LOGIN_TYPE(100);
    /**
     * Filled by fromUserJson only in test, staging or dev environments, and empty otherwise. It
     * still travels through parcels and clones once set.
     */
    public String debugInfo = "";
    /**
     * Province and city start as empty strings from their initializers. fromUserJson replaces them
     * through optString, which also yields an empty string for a missing key.
     */
    public String province = "";
    public String city = "";
    /**
     * The constructors give it a fixed default text, and setGender admits only two fixed values
     * before falling back to a third. isValidGender calls equals on it, so it must not be null
     * when that method runs.
     */
    public String gender;
    /**
     * Wealth, charm, balance and coins are doubles that default to 0.0, both in the constructors
     * and for missing JSON keys. getBalanceText formats balance for display.
     */
    public double wealth;
    public double charm;
    public double balance;
    public double coins;
    public String birthday;
    public String constellation;
    /**
     * The constructors set 0, but fromUserJson uses 2 for a missing key, so the value for
     * "unknown" depends on which path built the profile.
     */
    public int onlineState;
    public String language;
    public int fansCount;
    public String signText;
    public String hometown;
    public String school;
    public String jobTitle;
    public String company;
    public String roomId;
    public String roomTitle;
    public String roomCover;
    public String remarkName;
    public String shareTitle;
    public String shareDesc;
    public String shareImage;
    public String coverImage;
    public String bigAvatar;
    public String smallAvatar;
    public String avatarFrame;
    public String medalUrl;
    public String carUrl;
    public String carName;
    /**
     * Never null right after construction, because both constructors create empty lists.
     * parsePosterItems returns an empty list for a missing array. The parcel constructor fills the
     * list it has just created.
     */
    public ArrayList<PosterItem> posterItems;
    public ArrayList<ParsedItem> albumItems;
    /**
     * Interests and hobbies are both produced by splitToList from one text each, split on a fixed
     * separator.
     */
    public ArrayList<String> interestList;
    public ArrayList<String> hobbyList;
    /**
     * The six notification switches default to on, except sound. The server and the parcel both
     * store them inverted, with 1 meaning off.
     */
    public boolean notifyEnabled;
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    public boolean bannerEnabled;
    public boolean popupEnabled;
    public boolean lightEnabled;
    public String liveCover;
    public String liveTitle;
    public String liveStream;
    public String liveTopic;
    public boolean autoPlay;
    public int unread;
    /**
     * fromUserJson fills firstName and lastName by splitting one full-name field. A name with a
     * single part goes to lastName only and leaves firstName empty.
     */
    public String firstName;
    public String lastName;
    /**
     * Latitude and longitude come from one combined location text. Both stay 0.0 when that text is
     * empty or has fewer than two parts.
     */
    public double latitude;
    public double longitude;
    public String noteText;
    public String levelIcon;
    public String levelName;
    public String levelColor;
    public int levelValue;
    /**
     * hasRelation is true for any non-zero value. fromJson sets this field twice: first from the
     * user info through fromUserJson, then from the outer data object. The later read wins.
     */
    public int relation;
    /**
     * getIdText shows this number in place of userId whenever it is non-empty.
     */
    public String goodNumber;
    /**
     * Parsed from a text field that itself holds a JSON array. It keeps the constructor's empty
     * list when that text is empty or fails to parse.
     */
    public List<TagModel> tagModels;
    /**
     * Defaults to 1 in both constructors and in fromJson when the key is missing.
     */
    public int userStatus;
    /**
     * isRecommended and isFollowed test these two flags for 1. fromJson reads both from the outer
     * data object with a default of 0.
     */
    public int recommendFlag;
    public int followFlag;
    public String homePage;
    public String homeTitle;
    public String homeIcon;
    public String homeDesc;
    public int couponCount;
    public boolean hasCoupon;
    public String tagText;
    /**
     * -1 by default, so isAnchor, which needs a value above 0, is false. A missing key in
     * fromUserJson gives 0, which isAnchor also treats as not an anchor.
     */
    public int anchorType;
    public String inviteCode;
    public String inviteLink;
    /**
     * -1 both from the constructors and when fromUserJson finds no key, so a real count of 0 days
     * stays distinct from "unset".
     */
    public int vipExpireDays;
    public String badgeUrl;
    public String badgeName;
    public int pkLevel;
    public String requestId;
    public String extraData;
    /**
     * isAccountNormal is true only for 0, which is the default.
     */
    public int accountState;
    public int accountReason;
    public int loginCount;
    public int newUserFlag;
    public long registerTime;
    /**
     * showLocation and showAge default to 1, both at construction and for a missing JSON key.
     */
    public int showLocation;
    public int showAge;
    public int hideOnline;
    public String cardTitle;
    public String cardIcon;
    public String cardColor;
    public int cardType;
    /**
     * chatMode and callMode default to 2 in the constructors and in fromUserJson. Only callMode is
     * copied by clone, written by toJson and carried in the parcel.
     */
    public int chatMode;
    public int callMode;
    public int nobleLevel;
    public int wealthLevel;
    public String nobleName;
    public String nobleIcon;
    public String pendantUrl;
    /**
     * Both constructors create an empty instance, but fromJson replaces it with
     * PrivilegeInfo.parse's result and the parcel constructor with whatever was parceled. Readers
     * therefore guard it: isPrivilegeActive returns false for null, and getPrivilegeInfo creates a
     * new one.
     */
    public PrivilegeInfo privilegeInfo;
    /**
     * isMystery is true only for 1.
     */
    public int mysteryFlag;
    /**
     * pkWins and pkLosses come from a nested object of the outer response in fromJson, and
     * pkStreak from a nested object of the user info in fromUserJson. Only wins and losses go
     * through toJson, clone and the parcel.
     */
    public int pkWins;
    public int pkLosses;
    public int pkStreak;
    /**
     * The room values are read from the room object in fromJson. roomLevel and roomExp are
     * required there, and the rest default to 0.
     */
    public int roomExp;
    public int roomRank;
    public int roomLevel;
    public int roomFans;
    public int roomScore;
    public int vipLevel;
    public int onlineCount;
    public long lastLoginTime;
    public long lastLiveTime;
    public long lastActiveTime;
    public int liveStatus;
    /**
     * No parser here sets living. It is copied by clone and carried in the parcel as a single
     * byte, where 1 means true.
     */
    public boolean living;
    public int voiceState;
    public int micState;
    public int cameraState;
    public int roomMode;
    public int roomType;
    public int userType;
    public int subType;
    /**
     * isOfficial is true only for 1. officialType is a separate value that is stored and copied
     * alongside it.
     */
    public int official;
    public int officialType;
    /**
     * isLowRichLevel compares this with 3, but only while the app is in limited mode.
     */
    public int richLevel;
    public int charmLevel;
    /**
     * isCharmVisible needs a value above 0.
     */
    public int starLevel;
    public int medalCount;
    public int medalLevel;
    public int roomStar;
    public int roomBadge;
    public int vipState;
    public int followCount;
    public int fanCount;
    public int friendCount;
    public int visitorCount;
    public int giftCount;
    public int postCount;
    public int likeCount;
    public int goodNumberLevel;
    /**
     * isFollowHidden is true for 1.
     */
    public int privacyMode;
    public int visibility;
    /**
     * isLiveAuth needs liveAuth to be 1. isRealNameAuth needs realNameAuth to be 1, unless the app
     * runs in a dev environment.
     */
    public int liveAuth;
    public int realNameAuth;
    public long vipExpireTime;
    public int vipRenew;
    public int vipSource;
    /**
     * isVip reads this object's vipMinor and isVipEnabled reads its status. Both methods return
     * false while the object is null.
     */
    public BaseContent.VipLevelInfo vipLevelInfo;
    public BaseContent.NobilityVipInfo nobilityInfo;
    /**
     * getHonerInfo and getHonerIconUrl reach the honer info through this object. When it is null
     * there is no honer icon.
     */
    public BaseContent.ScreenInfo screenInfo;
    public int showGift;
    public int showMedal;
    /**
     * isFamilyLeader needs familyLeader to be 1. hasNoFamily is true when familyState is 0, its
     * default.
     */
    public int familyRole;
    public int familyLevel;
    public int familyLeader;
    public int familyState;
    public int seatIndex;
    public int seatState;
    /**
     * fromUserJson uses -1 for a missing key, so isMicOn, which needs 1, is false. The
     * constructors leave it at 0.
     */
    public int micOn;
    public int cameraOn;
    public String alias;
    public String aliasColor;
    /**
     * canSpeak is false only for 1. A missing key gives -1, which still allows speaking.
     */
    public int muteState;
    public int guardCount;
    public String frameUrl;
    public String frameName;
    public String bubbleUrl;
    public String bubbleName;
    /**
     * isBubbleEnabled is true only for 1.
     */
    public int bubbleEnabled;
    public int bubbleType;
    public String bubbleColor;
    /**
     * Parsed from a text field only when that text is non-empty and differs from a fixed marker.
     * It stays null otherwise, or when parsing fails.
     */
    public EntranceEffect entranceEffect;
    /**
     * Set from the card object's nested style through setCardBackground. toJson writes it even
     * when it is null.
     */
    public ThemeStyle cardBackground;
    public ShopInfo shopInfo;
    public int shopLevel;
    public NameTailLightBean nameTailLight;
    public int tailLevel;
    public MedalInfo medalInfo;
    public FamilyInfo familyInfo;
    public GuardInfo guardInfo;
    public int fanClubLevel;
    public String fanClubName;
    /**
     * Set only when the user info has the matching object. It goes through the parcel, but clone
     * does not copy it and toJson does not write it.
     */
    public BaseContent.SNVipInfo snVipInfo;
    public String accessToken;
    public String account;
    public String accountKey;
    public String accountName;
    public long accountNumber;
    public String accountTag;
    public int accountType;
    public int adminLevel;
    public int age2;
    public String anchorId;
    public int anchorLevel;
    public String anchorName;
    public boolean anonymousFlag;
    public String areaCode;
    public String audioRoomId;
    public String avatarBadgeUrl;
    /**
     * isDualPage needs both this object and its info to be non-null.
     */
    public ProfileHolder.ResponseInfo avatarFrameInfo;
    public long avatarPath;
    public String backupVideoUrl;
    public String badge;
    public int badgeEnabled;
    public int badgeKey;
    public int badgeLevel;
    public int badgeType;
    public int badgeValue;
    public int badgeVisible;
    public int banState;
    public String bannerLink;
    public String bannerUrl;
    public String baseValue;
    public String bindInfo;
    public int bioColorType;
    public int blockState;
    public CallConfig callConfig;
    public int canAdminRoom;
    public int category;
    public int chargeGuideType;
    public int coin;
    public int coinBalance;
    public int coinCount;
    public boolean commentEnabled;
    public String copyText;
    public int count;
    public String countryCode;
    public String countryName;
    public String coverHost;
    public long createTime;
    public long credit;
    /**
     * Created on first use by getDecor, which is what hasDecor and isPremium rely on.
     */
    public ShopStatus decor;
    public String decoration;
    public String deleteReason;
    public int deleteStatus;
    public String deleteTip;
    public boolean detailLoaded;
    public int detailSource;
    public String deviceId;
    public boolean dirty;
    public int disabledFlag;
    public int upgradeState;
    public String displayId;
    public int displayMode;
    public ItemInfo dressInfo;
    public GradeInfo gradeInfo;
    public TrackInfo trackInfo;
    public long viewCount;
    public String email;
    public int emotionIndex;
    public boolean enabled;
    public int enabledFlag;
    public long endTime;
    public long expSeed;
    public long experience;
    public String extra;
    public String extraAltL0;
    public String extraAltV0;
    public int extraBadgeType;
    /**
     * hasExtraBadge is true once this URL is non-empty.
     */
    public String extraBadgeUrl;
    public String extraC1;
    public String extraD0;
    public String extraF0;
    public String extraG0;
    public String extraH;
    public String extraH0;
    public String extraI0;
    public String extraJ0;
    public String extraJ1;
    public String extraK0;
    public String extraL0;
    public String extraM0;
    public String extraM1;
    public String extraN0;
    public String extraN2;
    public String extraO0;
    public String extraO1;
    public String extraO2;
    public String extraP0;
    public String extraP1;
    public String extraP2;
    public String extraParam;
    public String extraQ0;
    public String extraQ1;
    public String extraQ2;
    public String extraR0;
    public String extraR2;
    public String extraS0;
    public String extraT0;
    public String extraTag;
    public String extraV0;
    public String extraV2;
    public String extraValue;
    public String extraW0;
    public String extraW1;
    public String extraW2;
    public String extraX0;
    public String extraX2;
    public String extraY0;
    public String extraY2;
    public String familyBadgeUrl;
    public String familyId;
    public int fansLevel;
    public long fileSize;
    public String firstChoice;
    public List<String> firstChoices = new ArrayList<>();
    public String firstLabel;
    public int flags;
    public String flashContent;
    public String flashIconUrl;
    public String flashTitle;
    public ArrayList<String> followList = new ArrayList<>();
    public int followable;
    public boolean followed;
    public String frame;
    public int frameLevel;
    public String gameIconUrl;
    public String gameTitle;
    public int gemCount;
    public int giftEntryFlag;
    public SummaryInfo giftWall;
    public int goldBalance;
    public int groupBadgeRes;
    public String groupBadgeUrl;
    public String groupIcon;
    public String groupId;
    public String groupInfo;
    public String groupLink;
    public String groupName;
    public int growthFlag;
    public int guardLevel;
    public int guestCountVisible;
    public String guestId;
    public String heightText;
    public int hidden;
    public boolean hiddenEnabled;
    public boolean hideAge;
    public boolean hideBio;
    public boolean hideBirthday;
    public boolean hideCity;
    public boolean hideGender;
    public boolean hideHometown;
    public boolean hideInfo;
    public boolean hideOccupation;
    public boolean hideSchool;
    public boolean hideTags;
    public int hintResId;
    public ParsedItem honorList;
    public String iconText;
    public long idNumber;
    public String idToken;
    public String info;
    public int integral;
    /**
     * Returned as is by isAdmin(). It is a separate flag from the static isAdminType, which works
     * on identity codes.
     */
    public boolean isAdmin;
    public int isBlocked;
    public boolean isVideoCertified;
    public int joinHintEnabled;
    public int joinLevel;
    public String jsonData;
    public String keyPrefix;
    public String keyTypeA;
    /**
     * isLabelHidden is true while this title is null or empty.
     */
    public String labelTitle;
    public String labelValue;
    public long lastSyncTime;
    public String legionId;
    public String legionName;
    public String legionbadge;
    public long levelBaseExperience;
    public int levelCode;
    /**
     * isLevelVisible returns the opposite of this flag.
     */
    public boolean levelHidden;
    public String levelImageUrl;
    public String levelLabel;
    public String levelText;
    public int likeCountVisible;
    /**
     * isLikesRestricted is true for any value but 1, including the default 0.
     */
    public int likesPublic;
    public int limitFlag;
    public String linkText;
    public BadgeInfo liveBadge;
    public int liveCount;
    public String liveId;
    public String localExtra;
    /** Values kept on this device only, carried over when the user is refreshed from the server. */
    public LocalState localState = new LocalState();
    public String location;
    public String locationDesc;
    public ThemeStyle locationInfo;
    public String locationText;
    public boolean lockEnabled;
    public String loginName;
    public int loginState;
    public int loginStatus;
    public int loginTimes;
    public String lookupKey;
    public String mainGroupId;
    public int mediaMode;
    public String messageCode;
    public String mobile;
    public int mobileOnly;
    public boolean muteEnabled;
    public int nameColorMode;
    public String nameSuffix;
    public boolean needSvip;
    public long nextLevelExperience;
    public String notice;
    public int noticeLevel;
    public int occupationType;
    public boolean online;
    public String openId;
    public String password;
    public String phone;
    public String phoneCode;
    public String picturePath;
    public int playable;
    public int points;
    public String posterUrl;
    public String prefixText;
    public String prerogative;
    public String primaryNobilityTag;
    public String primaryText;
    public boolean privateEnabled;
    /**
     * isPrivateMode is true only for 1.
     */
    public int privateMode;
    public String privilegeFlags;
    public int progressCode;
    public int promptFlag;
    public boolean pushEnabled;
    public int questionType;
    public int rank;
    public int rankCount;
    public int rankFlag;
    public ParsedItem rankInfo;
    public AnchorApplyInfo applyInfo;
    public RoomEntryInfo roomEntryInfo;
    public int rankLevel;
    public int rankType;
    public int rankValue;
    public String reason;
    /**
     * hasPaid is true only for 1.
     */
    public int rechargeState;
    public String regionCode;
    public String remotePath;
    public String reportPayload;
    /**
     * isReportEnabled is true only for 1.
     */
    public int reportPermission;
    public String reportTitle;
    public String reportUid;
    public int roleId;
    public String roomDesc;
    public ParsedItem roomLevelInfo;
    public int roomOpen;
    public int roomStatus;
    public String salt;
    public long scheduledLiveTime;
    public double score;
    public String seatEmoji;
    public Attachment seatInfo;
    public String secondChoice;
    public List<String> secondChoices = new ArrayList<>();
    public String secondLabel;
    public String secondaryId;
    public String secondaryNobilityTag;
    public String secondaryText;
    public int sectionCount;
    public boolean sectionCountHidden;
    public ArrayList<String> sectionItems = new ArrayList<>();
    public boolean sectionItemsHidden;
    public String sectionText;
    public boolean sectionTextHidden;
    public int selfPlayable;
    public String sequence;
    public String sessionInfo;
    public String sessionKey;
    public String shortId;
    public String shortName;
    public int showUpgrade;
    public int snLevel;
    public String specialCode;
    public String ssoToken;
    public double starBalance;
    public long startTime;
    public int status;
    public int statusCode;
    public int statusValue;
    /**
     * isSupportEntryEnabled is true only for 1.
     */
    public int subEntryEnabled;
    public String subKey;
    public int subQualified;
    public String subtitle;
    public int syncFlag;
    public boolean tagHidden;
    public String tagIcon;
    public String tagLine;
    public int tagType;
    public String tagUrl;
    public ArrayList<TagItem> tags = new ArrayList<>();
    public String tertiaryNobilityTag;
    public int ticketBalance;
    public int ticketCount;
    public long timestamp;
    public String title;
    public String titleIcon;
    public String titleOverride;
    public String titleText;
    /**
     * getToken returns this field as is.
     */
    public String token;
    public String tokenPrefix;
    public String tokenSecret;
    public int total;
    public int trialFlag;
    public String unreadNum;
    public String url;
    public String urlPath;
    public boolean useDefaultHint;
    public String userAgent;
    public String userCode;
    public String userKey;
    public long userLevel;
    public String userParam;
    public String userTag;
    public int variant;
    public int verifyType;
    public long version;
    public int vibrateMode;
    public String videoId;
    public String videoSubtitle;
    public String videoTitle;
    public String videoUrl;
    public int vipType;
    /** The customer-service groups the user's chats and left messages go to. */
    public String chatGroupId = "";
    public String leaveGroupId = "";
    /** The head address a phone account signs in with, handed on by the login page. */
    public String headUrl;
    public boolean vipVisible;
    public int visitsPublic;
    public String wechatId;
    public int workSpaceFlag;
    public String tag;
    public int callPrice;
    public int flag;
    public long gold;
    public int maxCoins;
    public String intentChannel;
    public String hintChannel;
    public String verifiedIconUrl;
    public static final String DEFAULT_ACCOUNT = "";
    /**
     * Static and shared by every profile. setCount overwrites it.
     */
    public static int totalCount;

    static {
        byte[] firstData = {};
        byte[] firstKey = {-108, -107};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstData, charset);
        byte[] secondData = {};
        byte[] secondKey = {-111, -66};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
        // These assignments and CREATOR run once when the class loads, before any profile exists.
        logTag = "";
        defaultIconRes = -1;
        CREATOR = new Parcelable.Creator<UserProfile>() {
            @Override
            public UserProfile createFromParcel(Parcel source) {
                return new UserProfile(source);
            }

            @Override
            public UserProfile[] newArray(int size) {
                return new UserProfile[size];
            }
        };
    }

    /**
     * Gives text fields empty strings and lists fresh empty lists, so readers rarely meet null.
     * The non-zero defaults are userStatus 1, anchorType -1, vipExpireDays -1, showLocation and
     * showAge 1, chatMode and callMode 2, and every notification switch on except sound. gender
     * and language get fixed default texts.
     */
    public UserProfile() {
        byte[] genderData = {-67};
        byte[] genderKey = {-116, 108};
        int genderLength = genderData.length;
        int genderKeyLength = genderKey.length;
        int genderIndex = 0;
        int genderKeyIndex = 0;
        while (genderIndex < genderLength) {
            if (genderKeyIndex >= genderKeyLength) {
                genderKeyIndex = 0;
            }
            genderData[genderIndex] ^= genderKey[genderKeyIndex];
            genderIndex++;
            genderKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        gender = new String(genderData, charset);
        age = 0;
        wealth = 0.0;
        charm = 0.0;
        balance = 0.0;
        coins = 0.0;
        birthday = "";
        constellation = "";
        onlineState = 0;
        byte[] languageData = {-85};
        byte[] languageKey = {-101, 46};
        int languageLength = languageData.length;
        int languageKeyLength = languageKey.length;
        int languageIndex = 0;
        int languageKeyIndex = 0;
        while (languageIndex < languageLength) {
            if (languageKeyIndex >= languageKeyLength) {
                languageKeyIndex = 0;
            }
            languageData[languageIndex] ^= languageKey[languageKeyIndex];
            languageIndex++;
            languageKeyIndex++;
        }
        Charset languageCharset = StandardCharsets.UTF_8;
        language = new String(languageData, languageCharset);
        fansCount = 0;
        signText = "";
        hometown = "";
        school = "";
        jobTitle = "";
        company = "";
        roomId = "";
        roomTitle = "";
        roomCover = "";
        remarkName = "";
        shareTitle = "";
        shareDesc = "";
        shareImage = "";
        coverImage = "";
        bigAvatar = "";
        smallAvatar = "";
        avatarFrame = "";
        medalUrl = "";
        carUrl = "";
        carName = "";
        // Fresh lists per profile, so two profiles never share a list until clone assigns the
        // original's lists to the copy.
        posterItems = new ArrayList<>();
        albumItems = new ArrayList<>();
        interestList = new ArrayList<>();
        hobbyList = new ArrayList<>();
        notifyEnabled = true;
        soundEnabled = false;
        vibrateEnabled = true;
        bannerEnabled = true;
        popupEnabled = true;
        lightEnabled = true;
        liveCover = "";
        liveTitle = "";
        liveStream = "";
        liveTopic = "";
        autoPlay = false;
        unread = 0;
        firstName = "";
        lastName = "";
        latitude = 0.0;
        longitude = 0.0;
        noteText = "";
        levelIcon = "";
        levelName = "";
        levelColor = "";
        levelValue = 0;
        relation = 0;
        goodNumber = "";
        tagModels = new ArrayList<>();
        userStatus = 1;
        recommendFlag = 0;
        followFlag = 0;
        homePage = "";
        homeTitle = "";
        homeIcon = "";
        homeDesc = "";
        couponCount = 0;
        hasCoupon = false;
        tagText = "";
        anchorType = -1;
        inviteCode = "";
        inviteLink = "";
        vipExpireDays = -1;
        badgeUrl = "";
        badgeName = "";
        pkLevel = 0;
        requestId = "";
        extraData = "";
        accountState = 0;
        accountReason = 0;
        loginCount = 0;
        newUserFlag = 0;
        registerTime = 0L;
        showLocation = 1;
        showAge = 1;
        hideOnline = 0;
        cardTitle = "";
        cardIcon = "";
        cardColor = "";
        cardType = 0;
        chatMode = 2;
        callMode = 2;
        nobleLevel = 0;
        wealthLevel = 0;
        nobleName = "";
        nobleIcon = "";
        pendantUrl = "";
        // Lets getPrivilegeInfo and isPrivilegeActive work on a new profile before any parse has
        // run.
        privilegeInfo = new PrivilegeInfo();
        mysteryFlag = 0;
        pkWins = 0;
        pkLosses = 0;
        pkStreak = 0;
    }

    /**
     * Derives a tag type from a message's identity fields. Both identityType and identityFlag
     * empty gives -1. Otherwise identityExtra 2 gives 11, and 1 or 3 gives 1. Any other extra
     * gives 4 when the second character of identityType is '1', else -1. Example: identityType
     * "01" with extra 0 gives 4, "10" gives -1, and extra 2 gives 11 whatever the code. data must
     * not be null.
     */
    public static int getTagType(BaseContent.CommonData data) {
        String code = data.identityType;
        String extra = data.identityFlag;
        int type = data.identityExtra;
        int tagType = -1;
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(extra)) {
            return tagType;
        }

        if (type == 2) {
            tagType = 11;
        } else if (type == 1 || type == 3) {
            tagType = 1;
        } else {
            char[] chars;
            // The length check guards the index. A one-character code such as "1" leaves the type
            // at -1 instead of reading past the end.
            if (!TextUtils.isEmpty(code) && (chars = code.toCharArray()) != null && 1 < chars.length && chars[1] == '1') {
                tagType = 4;
            }
        }

        return tagType;
    }

    /**
     * Outside test and staging environments, value is returned unchanged, even when it is null or
     * empty. In those environments, fallback replaces a value that is null, empty or equal to a
     * fixed marker text built below, and any other value is kept.
     */
    public static String fallbackIfMasked(String value, String fallback) {
        if (!CommonsSDK.isTestEnv() && !CommonsSDK.isStagingEnv()) {
            return value;
        }
        if (!TextUtils.isEmpty(value)) {
            byte[] maskData = {};
            byte[] maskKey = {115, -120};
            int maskLength = maskData.length;
            int maskKeyLength = maskKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < maskLength) {
                if (keyIndex >= maskKeyLength) {
                    keyIndex = 0;
                }
                maskData[index] ^= maskKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // String.equals makes the comparison exact and case-sensitive.
            if (!value.equals(new String(maskData, charset))) {
                return value;
            }
        }
        return fallback;
    }

    /**
     * Maps identity codes 3, 6 and 8 through 15 to fixed mipmap resource ids. Any other code, such
     * as 7, gets defaultIconRes, which is -1. The checks are independent equality tests, so their
     * order does not change the result.
     */
    public static int getIdentityIcon(int identity) {
        if (identity == 3) {
            return com.plusme.live.R.mipmap.by;
        }
        if (identity == 6) {
            return com.plusme.live.R.mipmap.bf;
        }
        if (identity == 8) {
            return com.plusme.live.R.mipmap.bv;
        }
        if (identity == 9) {
            return com.plusme.live.R.mipmap.g;
        }
        if (identity == 10) {
            return com.plusme.live.R.mipmap.ae;
        }
        if (identity == 11) {
            return com.plusme.live.R.mipmap.af;
        }
        if (identity == 12) {
            return com.plusme.live.R.mipmap.bx;
        }
        if (identity == 14) {
            return com.plusme.live.R.mipmap.bz;
        }
        if (identity == 13) {
            return com.plusme.live.R.mipmap.bw;
        }
        if (identity == 15) {
            return com.plusme.live.R.mipmap.h;
        }
        return defaultIconRes;
    }

    /** The badge of a verified account: the official identity's icon; -1 when not verified. */
    public static int getRankIconDrawableInt(boolean verified) {
        return verified ? getIdentityIcon(3) : -1;
    }

    // position counts from the last character of the digit string
    public static boolean isBitSet(String digits, int position) {
        if (TextUtils.isEmpty(digits)) {
            return false;
        }
        // Example: digits "0100" with position 2 reads arr[4 - 3] = arr[1], which is '1', so the
        // result is true. Position 0 reads the last character. Any position of 4 or more gives
        // false without indexing. position must be 0 or more.
        char[] arr = digits.toCharArray();
        return arr != null && position < arr.length && arr[arr.length - (position + 1)] == '1';
    }

    /**
     * Parses a full profile response. A required object under the root holds the profile. Its info
     * and room values lie in a nested user object when one exists, and directly in that object
     * otherwise. fromUserJson builds the base profile from the info, then this method adds the
     * outer fields. Returns null for empty text, when fromUserJson returns null, or on any
     * JSONException, such as a missing required object or room value.
     */
    public static UserProfile fromJson(String json, int userType) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // getJSONObject throws when the key is missing or not an object. The catch then turns
            // that into a null result.
            JSONObject data = new JSONObject(json)
                    .getJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            JSONObject user = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            JSONObject extra = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            String imageText = data.optString(Logger.decode(new byte[]{}, new byte[]{}));
            String inviteCode = data.optString(Logger.decode(new byte[]{}, new byte[]{}));
            String inviteLink = data.optString(Logger.decode(new byte[]{}, new byte[]{}));
            // With a user object, the info and room objects must exist inside it, because
            // getJSONObject is used there. Without one, both are looked up optionally in data.
            JSONObject info;
            if (user == null) {
                info = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            } else {
                info = user.getJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            }
            // fromUserJson returns null when the info lacks its required user id. The userType
            // argument is passed on, and a value of 1 skips the checksum there.
            UserProfile profile = fromUserJson(info, userType);
            if (profile == null) {
                return null;
            }
            JSONObject medalJson = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (medalJson != null) {
                profile.medalInfo = MedalInfo.parse(medalJson);
            }
            JSONObject guardJson = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (guardJson != null) {
                profile.guardInfo = GuardInfo.parse(guardJson);
            }
            // These outer values overwrite what fromUserJson set for the same fields. A missing
            // userStatus gives 1, matching the constructor default.
            profile.recommendFlag = data.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.followFlag = data.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.fanClubLevel = data.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.fanClubName = data.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.relation = data.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.userStatus = data.optInt(Logger.decode(new byte[]{}, new byte[]{}), 1);
            if (user != null) {
                // Only a user object supplies registerTime. The flat layout leaves it at 0.
                profile.registerTime = Long.valueOf(user.optLong(Logger.decode(new byte[]{}, new byte[]{})));
            }
            if (extra != null) {
                // A fresh ExtraInfo is built only when the extra object exists. Each of its three
                // texts becomes an empty string when its key is missing, because optString returns
                // "" for that case.
                ExtraInfo extraInfo = new ExtraInfo();
                extraInfo.setPrimary(extra.optString(Logger.decode(new byte[]{}, new byte[]{})));
                extraInfo.setSecondary(extra.optString(Logger.decode(new byte[]{}, new byte[]{})));
                extraInfo.setExtra(extra.optString(Logger.decode(new byte[]{}, new byte[]{})));
                profile.extraInfo = extraInfo;
            }
            // ImageModel.fromJson receives the raw text, which is an empty string when the key is
            // absent.
            profile.imageModel = ImageModel.fromJson(imageText);
            JSONObject room;
            if (user == null) {
                room = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            } else {
                room = user.getJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            }
            // The room object must be present. roomLevel and roomExp use getInt, so they are
            // required: a missing one throws JSONException and fails the whole parse. The other
            // room values default to 0.
            profile.roomLevel = room.getInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomExp = room.getInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomRank = room.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomFans = room.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomScore = room.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomStar = room.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomBadge = room.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // Posters are read from the same object that held the info. parsePosterItems returns
            // an empty list for a missing array, so the size check below is always valid.
            profile.posterItems = parsePosterItems(user == null
                    ? data.optJSONArray(Logger.decode(new byte[]{}, new byte[]{}))
                    : user.optJSONArray(Logger.decode(new byte[]{}, new byte[]{})));
            // Only in the flat layout, and only when there is no poster or the first poster has no
            // video, a second array is consulted for a single video poster.
            if (user == null && (profile.posterItems.size() == 0 || profile.posterItems.get(0).noVideo)) {
                JSONArray posters = data.optJSONArray(Logger.decode(new byte[]{}, new byte[]{}));
                String posterVideo = "";
                String posterUrl = "";
                int posterType;
                // Only the first element of that array is used. posterType stays 0 when the array
                // is missing or empty.
                if (posters != null && posters.length() > 0) {
                    JSONObject poster = posters.optJSONObject(0);
                    posterVideo = poster.optString(Logger.decode(new byte[]{}, new byte[]{}));
                    posterUrl = poster.optString(Logger.decode(new byte[]{}, new byte[]{}));
                    posterType = poster.optInt(Logger.decode(new byte[]{}, new byte[]{}));
                } else {
                    posterType = 0;
                }
                // Both the image URL and the video URL must be non-empty. The image URL fills both
                // url and thumbUrl, and inserting at index 0 makes the video poster come first.
                // Example: url "a.jpg", video "a.mp4", type 1 gives PosterItem("a.jpg", "a.jpg",
                // "a.mp4", 1) with noVideo false.
                if (!TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(posterVideo)) {
                    profile.posterItems.add(0, new PosterItem(posterUrl, posterUrl, posterVideo, posterType));
                }
            }
            // Album items, interests and hobbies come from the info object, not from the outer
            // data object.
            profile.albumItems = ParsedItem.parseList(info.optString(Logger.decode(new byte[]{}, new byte[]{})));
            profile.interestList = splitToList(info.optString(Logger.decode(new byte[]{}, new byte[]{})));
            profile.hobbyList = splitToList(info.optString(Logger.decode(new byte[]{}, new byte[]{})));
            // The invite code and link read from data at the top overwrite the ones fromUserJson
            // took from the info object.
            profile.inviteCode = inviteCode;
            profile.inviteLink = inviteLink;
            profile.requestId = data.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.extraData = data.optString(Logger.decode(new byte[]{}, new byte[]{}));
            // The schedule config is set only when the info holds that object, and stays null
            // otherwise.
            JSONObject scheduleJson = info.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (scheduleJson != null) {
                profile.setScheduleConfig(ScheduleConfig.parse(scheduleJson));
            }
            // has() is also true for a key holding JSON null. In that case optJSONObject yields
            // null and FamilyInfo.parse receives null.
            if (data.has(Logger.decode(new byte[]{}, new byte[]{}))) {
                profile.familyInfo = FamilyInfo.parse(data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{})));
            }
            // This replaces the constructor's empty PrivilegeInfo unconditionally.
            // PrivilegeInfo.parse receives null when the info lacks that object.
            profile.privilegeInfo = PrivilegeInfo.parse(info.optJSONObject(Logger.decode(new byte[]{}, new byte[]{})));
            JSONObject pkJson = data.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            // TagItem.parse is called even when the pk object is missing. The win and loss counts
            // then stay at their default of 0.
            profile.tagItem = TagItem.parse(pkJson);
            if (pkJson != null) {
                profile.pkWins = pkJson.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
                profile.pkLosses = pkJson.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            }
            return profile;
        } catch (JSONException ex) {
            Logger.decode(new byte[]{}, new byte[]{});
            ex.toString();
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a profile from one user-info object. Nearly every key is read optionally with a
     * default, and only the user id is required. json must not be null. When userType is anything
     * but 1, a checksum is derived from the user id and sequence id. Nested card, VIP, nobility,
     * screen, shop and name-tail-light objects are applied only when present.
     */
    public static UserProfile fromUserJson(JSONObject json, int userType) {
        try {
            UserProfile profile = new UserProfile();
            // getString throws JSONException for a missing or null id, which ends the parse with a
            // null result.
            profile.userId = json.getString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.alias = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.aliasColor = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.nickname = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            // setGender keeps only its accepted values and replaces anything else with its
            // default.
            profile.setGender(json.optString(Logger.decode(new byte[]{}, new byte[]{})));
            profile.avatar = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.signText = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.vipLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.wealth = json.optDouble(Logger.decode(new byte[]{}, new byte[]{}), 0.0);
            // debugInfo is kept only in test, staging or dev environments. Elsewhere it stays
            // empty.
            if (CommonsSDK.isTestEnv() || CommonsSDK.isStagingEnv() || CommonsSDK.isDevEnv()) {
                profile.debugInfo = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            }
            profile.signature = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.charm = json.optDouble(Logger.decode(new byte[]{}, new byte[]{}), 0.0);
            profile.balance = json.optDouble(Logger.decode(new byte[]{}, new byte[]{}), 0.0);
            profile.coins = json.optDouble(Logger.decode(new byte[]{}, new byte[]{}), 0.0);
            profile.birthday = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.constellation = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            // A missing online state gives 2 here, while the constructors use 0.
            profile.onlineState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 2);
            profile.fansCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            // A missing job title falls back to a fixed default text rather than to an empty
            // string.
            profile.jobTitle = json.optString(Logger.decode(new byte[]{}, new byte[]{}),
                    Logger.decode(new byte[]{}, new byte[]{}));
            profile.hometown = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.school = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.province = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.city = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.intro = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.company = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.onlineCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.familyLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.roomId = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.age = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.verified = json.optBoolean(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomTitle = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.sequenceId = json.optLong(Logger.decode(new byte[]{}, new byte[]{}));
            if (userType != 1) {
                // The checksum is the hash of userId XORed with sequenceId. A hash of 12 with
                // sequenceId 10 gives 12 ^ 10 = 6. For userType 1 the checksum is not set here.
                profile.checksum = UserInfo2.computeHash(profile.userId) ^ profile.sequenceId;
            }
            profile.official = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.officialType = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.medalUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.richLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.charmLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.starLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.lastLoginTime = json.optLong(Logger.decode(new byte[]{}, new byte[]{}));
            profile.lastLiveTime = json.optLong(Logger.decode(new byte[]{}, new byte[]{}));
            profile.lastActiveTime = json.optLong(Logger.decode(new byte[]{}, new byte[]{}));
            profile.liveStatus = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.coverUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.coverImage = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.bigAvatar = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.smallAvatar = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.avatarFrame = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            // A missing voice state gives 2, while micState and cameraState give 0.
            profile.voiceState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 2);
            profile.micState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.cameraState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomMode = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.familyRole = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.pkLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.roomType = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            // Wraps the numeric login type. A missing key gives type 0, which getRoleType maps to
            // role 3 and reportUserAction to category 0 along with a log line.
            profile.loginType = new ILoginRunner.LOGIN_TYPE(json.optInt(Logger.decode(new byte[]{}, new byte[]{})));
            profile.userType = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.subType = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.language = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.carUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.carName = json.optString(Logger.decode(new byte[]{}, new byte[]{}), "");
            profile.medalCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.medalLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // The server sends 1 to switch a notification off: 1 gives false, and 0 or a missing
            // key gives true. writeToParcel and the Parcel constructor use the same inverted
            // sense.
            profile.vibrateEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) != 1;
            profile.bannerEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) != 1;
            profile.popupEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) != 1;
            profile.lightEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) != 1;
            profile.soundEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) != 1;
            profile.notifyEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) != 1;
            profile.liveCover = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.liveTitle = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.liveStream = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.liveTopic = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.vipState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.levelIcon = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.levelName = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.levelColor = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.levelValue = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.relation = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.followCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.fanCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.friendCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.visitorCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.giftCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.postCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.likeCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.goodNumber = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.goodNumberLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.badgeUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.badgeName = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.privacyMode = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.visibility = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.homePage = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.homeTitle = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.homeIcon = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.homeDesc = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            // FrameConfig.parse receives null when the frame object is absent.
            profile.frameConfig = FrameConfig.parse(json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{})));
            profile.liveAuth = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.realNameAuth = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.anchorType = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.vipExpireTime = json.optLong(Logger.decode(new byte[]{}, new byte[]{}));
            profile.vipRenew = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.inviteCode = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.inviteLink = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.vipSource = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // The -1 default matches the constructors, so an absent key still reads as "unset".
            profile.vipExpireDays = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), -1);
            profile.couponCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // hasCoupon is true only for 1. Any other value, or a missing key, gives false.
            profile.hasCoupon = json.optInt(Logger.decode(new byte[]{}, new byte[]{})) == 1;
            profile.tagText = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.guardian = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.familyLeader = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.newUserFlag = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.familyState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.seatIndex = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.seatState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.seatState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            // Missing keys keep location and age shown (1), online status not hidden (0), and chat
            // and call modes at 2, matching the constructor defaults.
            profile.showLocation = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 1);
            profile.showAge = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 1);
            profile.hideOnline = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.chatMode = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 2);
            profile.callMode = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 2);
            profile.nobleLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.wealthLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.nobleName = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.nobleIcon = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.frameUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.frameName = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.bubbleUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.bubbleName = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.bubbleEnabled = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.bubbleType = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            profile.bubbleColor = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            // Card values are applied through setters and only when the card object exists.
            // Without it they keep the constructor's empty texts and type 0.
            JSONObject cardJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (cardJson != null) {
                profile.setCardTitle(cardJson.optString(Logger.decode(new byte[]{}, new byte[]{})));
                profile.setCardIcon(cardJson.optString(Logger.decode(new byte[]{}, new byte[]{})));
                profile.setCardColor(cardJson.optString(Logger.decode(new byte[]{}, new byte[]{})));
                profile.setCardType(cardJson.optInt(Logger.decode(new byte[]{}, new byte[]{})));
                profile.setCardBackground(ThemeStyle.parse(cardJson.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}))));
            }
            profile.guardCount = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // The full name is split on a fixed separator, and String.split treats that separator
            // as a regular expression. Two or more parts fill firstName and lastName from the
            // first two parts and ignore the rest. Exactly one part fills only lastName.
            String fullName = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            if (fullName != null && !TextUtils.isEmpty(fullName)) {
                String[] toks = fullName.split(Logger.decode(new byte[]{}, new byte[]{}));
                if (toks.length > 1) {
                    profile.firstName = toks[0];
                    profile.lastName = toks[1];
                } else if (toks.length == 1) {
                    profile.lastName = toks[0];
                }
            }
            String latlng = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            if (latlng != null && !TextUtils.isEmpty(latlng)) {
                // The location text is split the same way. Fewer than two parts leaves latitude
                // and longitude at 0.0. Both parts must be numeric text such as "31.2" and
                // "121.5".
                String[] toks = latlng.split(Logger.decode(new byte[]{}, new byte[]{}));
                if (toks.length > 1) {
                    profile.latitude = new Double(toks[0]);
                    profile.longitude = new Double(toks[1]);
                }
            }

            // The tag text is itself a JSON array string. tagModels is assigned only after every
            // element has been read, so any failure, including a non-object element, leaves the
            // constructor's empty list. The inner catch lets the rest of the profile still be
            // built.
            String tags = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            if (tags != null) {
                try {
                    if (!TextUtils.isEmpty(tags)) {
                        JSONArray array = new JSONArray(tags);
                        ArrayList<TagModel> tagModels = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            TagModel tagModel = new TagModel();
                            JSONObject tag = array.optJSONObject(index);
                            tagModel.setTagName(tag.optString(Logger.decode(new byte[]{}, new byte[]{})));
                            tagModel.setTagDescription(tag.optString(Logger.decode(new byte[]{}, new byte[]{})));
                            tagModel.setTagKey(tag.optString(Logger.decode(new byte[]{}, new byte[]{})));
                            tagModel.setTagSuffix(tag.optString(Logger.decode(new byte[]{}, new byte[]{})));
                            tagModels.add(tagModel);
                        }
                        profile.tagModels = tagModels;
                    }
                } catch (Exception ex) {
                    Logger.decode(new byte[]{}, new byte[]{});
                    ex.toString();
                }
            }

            profile.showMedal = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // A missing key gives 1, so isShowGift is true by default, whereas showMedal defaults
            // to 0.
            profile.showGift = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 1);
            JSONObject vipJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (vipJson != null) {
                profile.setVipLevelInfo(new BaseContent.VipLevelInfo(vipJson));
            }
            JSONObject nobilityJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (nobilityJson != null) {
                profile.setNobilityInfo(new BaseContent.NobilityVipInfo(nobilityJson));
            }
            JSONObject snVipJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (snVipJson != null) {
                profile.setSnVipInfo(new BaseContent.SNVipInfo(snVipJson));
            }
            JSONObject screenJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (screenJson != null) {
                profile.setScreenInfo(new BaseContent.ScreenInfo(screenJson));
            }
            String currentTag = SessionManager.currentTag;
            profile.accountState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.accountReason = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // micOn, cameraOn and muteState use -1 for a missing key. For -1, isMicOn is false and
            // canSpeak is true.
            profile.micOn = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), -1);
            profile.cameraOn = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), -1);
            profile.muteState = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), -1);
            profile.shopLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            profile.tailLevel = json.optInt(Logger.decode(new byte[]{}, new byte[]{}), 0);
            JSONObject shopJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (shopJson != null) {
                profile.setShopInfo(ShopInfo.parse(shopJson));
            }
            try {
                // The effect is parsed only when its text is non-empty and differs from a fixed
                // marker. A JSONException from that parse is swallowed, leaving entranceEffect
                // null while the rest of the profile is still built.
                String effect = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(effect) && !Logger.decode(new byte[]{}, new byte[]{}).equals(effect)) {
                    profile.entranceEffect = EntranceEffect.parse(effect);
                }
            } catch (JSONException ex) {
                Logger.decode(new byte[]{}, new byte[]{});
                ex.toString();
            }
            JSONObject tailJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (tailJson != null) {
                profile.nameTailLight = NameTailLightBean.fromJson(tailJson);
            }
            profile.pendantUrl = json.optString(Logger.decode(new byte[]{}, new byte[]{}));
            profile.mysteryFlag = json.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            // Only pkStreak is kept from this nested object.
            JSONObject pkJson = json.optJSONObject(Logger.decode(new byte[]{}, new byte[]{}));
            if (pkJson != null) {
                pkJson.optInt(Logger.decode(new byte[]{}, new byte[]{}));
                profile.pkStreak = pkJson.optInt(Logger.decode(new byte[]{}, new byte[]{}));
            }
            return profile;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a JSON array of poster objects into PosterItems with an empty video URL, so each gets
     * noVideo true. A null array gives an empty list. If an element is not an object,
     * getJSONObject throws: the catch ends the loop and keeps the items read before it.
     */
    public static ArrayList<PosterItem> parsePosterItems(JSONArray posters) {
        ArrayList<PosterItem> posterItems = new ArrayList<>();
        if (posters != null) {
            int index = 0;
            try {
                for (; index < posters.length(); index++) {
                    JSONObject obj = posters.getJSONObject(index);
                    XorCodec codec = Logger.codec;
                    String url = obj.optString(codec.decode(new byte[]{}, new byte[]{33, 92}));
                    String text = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    int type = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    posterItems.add(new PosterItem(url, text, "", type));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return posterItems;
    }

    /**
     * Sends one analytics event with a login category, the action kind and the user id. Categories
     * by login type: 101→1, 102→3, 103→2, 105→5, 104/106/107→7, 108/109→9, 110→11, 112→12, 301→20.
     * Type 120 returns without sending anything. Any other type first writes a file log line with
     * the type, logTag and the profile as JSON, then reports category 0. profile and its loginType
     * must be non-null.
     */
    public static void reportUserAction(UserProfile profile, int kind) {
        XorCodec codec = Logger.codec;
        int category = 0;
        switch (profile.loginType.value) {
            case 101:
                category = 1;
                break;
            case 102:
                category = 3;
                break;
            case 103:
                category = 2;
                break;
            case 105:
                category = 5;
                break;
            case 104:
            case 106:
            case 107:
                category = 7;
                break;
            case 108:
            case 109:
                category = 9;
                break;
            case 110:
                category = 11;
                break;
            case 112:
                category = 12;
                break;
            case 301:
                category = 20;
                break;
            case 120:
                return;
            default:
                // toJsonString can return null, which string concatenation turns into the text
                // "null" inside the log line.
                FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}) + profile.loginType.value
                                + codec.decode(new byte[]{}, new byte[]{}) + logTag + codec.decode(new byte[]{}, new byte[]{})
                                + profile.toJsonString());
                category = 0;
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        ViewUtils.putConcat(category, "", params, codec.decode(new byte[]{}, new byte[]{}));
        ViewUtils.putConcat(kind, "", params, codec.decode(new byte[]{}, new byte[]{}));
        params.put(codec.decode(new byte[]{}, new byte[]{}), profile.userId);
        AppManager.AppService service = AppManager.service;
        String eventName = codec.decode(new byte[]{}, new byte[]{});
        ((AppServiceImpl) service).sendEvent(eventName, params, true, true, false);
    }

    /**
     * Splits one text on a fixed separator into a list, keeping the parts in order. Null or empty
     * input gives an empty list. String.split treats the separator as a regular expression and
     * drops trailing empty parts, while empty parts in the middle stay. Any exception is printed,
     * and the list returned holds whatever was added before it.
     */
    public static ArrayList<String> splitToList(String input) {
        ArrayList<String> items = new ArrayList<>();
        if (input != null && !TextUtils.isEmpty(input)) {
            try {
                int i = 0;
                byte[] separatorData = {-21};
                byte[] separatorKey = {-57, -94};
                int separatorLength = separatorData.length;
                int separatorKeyLength = separatorKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < separatorLength) {
                    if (keyIndex >= separatorKeyLength) {
                        keyIndex = 0;
                    }
                    separatorData[index] ^= separatorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String[] args = input.split(new String(separatorData, charset));
                for (; i < args.length; i++) {
                    items.add(args[i]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Picks a badge drawable by asset name and rank. assetName is compared with two fixed texts.
     * For either text, ranks 3, 1, 4, 5 and 6 each get their own drawable, and any other rank gets
     * that text's default drawable. A name matching neither text, including null, gives -1.
     */
    public static int getBadgeRes(String assetName, int rank) {
        byte[] firstData = {-46};
        byte[] firstKey = {-29, -78};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (new String(firstData, charset).equals(assetName)) {
            if (rank == 3) {
                return com.plusme.live.R.drawable.fjv;
            }
            if (rank == 1) {
                return com.plusme.live.R.drawable.fjw;
            }
            if (rank == 4) {
                return com.plusme.live.R.drawable.ddz;
            }
            if (rank == 5) {
                return com.plusme.live.R.drawable.drw;
            }
            if (rank == 6) {
                return com.plusme.live.R.drawable.dfn;
            }
            return com.plusme.live.R.drawable.fjy;
        }
        byte[] secondData = {-97};
        byte[] secondKey = {-81, -88};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        if (new String(secondData, secondCharset).equals(assetName)) {
            if (rank == 3) {
                return com.plusme.live.R.drawable.coy;
            }
            if (rank == 1) {
                return com.plusme.live.R.drawable.coz;
            }
            if (rank == 4) {
                return com.plusme.live.R.drawable.ddy;
            }
            if (rank == 5) {
                return com.plusme.live.R.drawable.drr;
            }
            if (rank == 6) {
                return com.plusme.live.R.drawable.dek;
            }
            return com.plusme.live.R.drawable.hic;
        }
        return -1;
    }

    /**
     * Maps a level value to one of the labels in bands of ten: 1–9, 10–19, and so on up to
     * 240–249, with one label for 250 and above. 0 and negative values keep the initial label.
     * Example: 37 falls in the 30–39 band, and 250 and 9000 share the top label.
     */
    public static String getLevelLabel(long value) {
        String label = Logger.decode(new byte[]{}, new byte[]{});
        if (value >= 0L) {
            // The lower bound here is > 0, so 0 stays outside the first band and keeps the initial
            // label.
            if (value > 0L && value < 10L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 10L && value < 20L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 20L && value < 30L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 30L && value < 40L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 40L && value < 50L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 50L && value < 60L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 60L && value < 70L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 70L && value < 80L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 80L && value < 90L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 90L && value < 100L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 100L && value < 110L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 110L && value < 120L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 120L && value < 130L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 130L && value < 140L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 140L && value < 150L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 150L && value < 160L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 160L && value < 170L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 170L && value < 180L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 180L && value < 190L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 190L && value < 200L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 200L && value < 210L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 210L && value < 220L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 220L && value < 230L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 230L && value < 240L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 240L && value < 250L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            } else if (value >= 250L) {
                label = Logger.decode(new byte[]{}, new byte[]{});
            }
        }
        return label;
    }

    /**
     * Maps a login type to a role code. A null user or login type gives 4. Otherwise 101→1, 102→5,
     * 103→8, 104/106/107→7, 105→2, 108/109→9, 110→11, 112→12, and anything else, including 100 and
     * 301, →3. Several types map differently from reportUserAction's categories: 102 gives role 5
     * but category 3, and 105 gives role 2 but category 5.
     */
    public static int getRoleType(UserProfile user) {
        int role = 4;
        if (user == null || user.loginType == null) {
            return role;
        }
        switch (user.loginType.value) {
            case 101:
                role = 1;
                break;
            case 102:
                role = 5;
                break;
            case 103:
                role = 8;
                break;
            case 104:
            case 106:
            case 107:
                role = 7;
                break;
            case 105:
                role = 2;
                break;
            case 108:
            case 109:
                role = 9;
                break;
            case 110:
                role = 11;
                break;
            case 112:
                role = 12;
                break;
            default:
                role = 3;
                break;
        }
        return role;
    }

    /**
     * Follows getTagType's first rules on plain values: -1 when tag and group are both empty, 11
     * for status 2, 1 for status 1 or 3, and -1 otherwise. It has no fallback on the characters of
     * tag.
     */
    public static int getSpecialType(String tag, String group, int status) {
        int type = -1;
        if (TextUtils.isEmpty(tag)
                && TextUtils.isEmpty(group)) {
            return type;
        }

        if (status == 2) {
            type = 11;
        } else if (status == 1 || status == 3) {
            type = 1;
        }

        return type;
    }

    /**
     * Returns the image model's URL, or an empty string when either the model or its URL is
     * missing. It never returns null.
     */
    public String getImageContent() {
        ImageModel model = imageModel;
        if (model != null && !TextUtils.isEmpty(model.imageUrl)) {
            return imageModel.imageUrl;
        }
        return "";
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getHomePage() {
        return homePage;
    }

    /**
     * A wealthLevel of 70 or more counts as high, so 69 does not.
     */
    public boolean isHighWealth() {
        return wealthLevel >= 70;
    }

    public boolean hasFrame() {
        FrameConfig frameConfig = this.frameConfig;
        if (frameConfig != null) {
            FrameStyle style = frameConfig.style;
            if (style != null && !TextUtils.isEmpty(style.url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAccountNormal() {
        return accountState == 0;
    }

    public boolean isMystery() {
        return mysteryFlag == 1;
    }

    /**
     * True when gender equals one of three fixed texts. gender must be non-null, because equals is
     * called on it first.
     */
    public boolean isValidGender() {
        String gender = this.gender;
        XorCodec codec = Logger.codec;
        return gender.equals(codec.decode(new byte[]{63, 21}, new byte[]{}))
                || this.gender.equals(codec.decode(new byte[]{}, new byte[]{}))
                || this.gender.equals(codec.decode(new byte[]{}, new byte[]{}));
    }

    public boolean isPrivilegeActive() {
        PrivilegeInfo info = privilegeInfo;
        if (info != null) {
            return info.isActive();
        }
        return false;
    }

    public boolean isFollowed() {
        return followFlag == 1;
    }

    public boolean isRecommended() {
        return recommendFlag == 1;
    }

    public boolean isSuperVip() {
        return superVip == 1;
    }

    public boolean isFamilyLeader() {
        return familyLeader == 1;
    }

    public boolean isBubbleEnabled() {
        return bubbleEnabled == 1;
    }

    public boolean isRealNameAuth() {
        // In a dev environment every profile counts as real-name authenticated, whatever
        // realNameAuth holds.
        return realNameAuth == 1 || CommonsSDK.isDevEnv();
    }

    /**
     * Applies only while AppConstants.isLimited() is true. Then rich levels 3 and below count as
     * low, and isEligible returns the opposite.
     */
    public boolean isLowRichLevel() {
        return AppConstants.isLimited() && richLevel <= 3;
    }

    public boolean isLiveAuth() {
        return liveAuth == 1;
    }

    public boolean isMicOn() {
        return micOn == 1;
    }

    public boolean isOfficial() {
        return official == 1;
    }

    public boolean hasNoFamily() {
        return familyState == 0;
    }

    public boolean isShowGift() {
        return showGift == 1;
    }

    public boolean isGuardian() {
        return guardian == 1;
    }

    /**
     * Writes the profile as nested JSON. The root holds a fixed pair, a data object and values for
     * login count, account state, media state, card, guard count, call mode and several flags.
     * data holds the user object, relation, a pk object with losses and wins, and family when
     * present. user holds the info object, registerTime and a room object. Nested objects are
     * added only when non-null. Returns null on JSONException.
     */
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put(Logger.decode(new byte[]{}, new byte[]{}), Logger.decode(new byte[]{}, new byte[]{}));
            JSONObject data = new JSONObject();
            JSONObject user = new JSONObject();
            JSONObject info = new JSONObject();
            info.put(Logger.decode(new byte[]{}, new byte[]{}), userId);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), nickname);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), alias);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), aliasColor);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), avatar);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), signature);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), signText);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), vipLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), wealth);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), gender);
            // loginType must be non-null here, since its numeric value is what gets stored.
            info.put(Logger.decode(new byte[]{}, new byte[]{}), loginType.value);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), charm);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), balance);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), coins);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), birthday);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), constellation);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), onlineState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), fansCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), jobTitle);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), hometown);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), school);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), province);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), city);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), this.intro);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), company);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), onlineCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), age);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), roomTitle);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), verified);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), sequenceId);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), lastLoginTime);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), lastLiveTime);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), lastActiveTime);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), liveStatus);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), coverUrl);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), coverImage);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), bigAvatar);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), smallAvatar);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), avatarFrame);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), voiceState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), micState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), cameraState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), roomMode);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), roomType);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), userType);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), subType);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), language);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), checksum);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), official);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), officialType);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), medalUrl);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), richLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), charmLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), starLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), carUrl);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), carName);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), medalCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), medalLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), liveStream);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), levelIcon);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), levelName);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), levelColor);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), levelValue);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), vipState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), followCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), fanCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), friendCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), visitorCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), giftCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), postCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), likeCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), goodNumber);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), goodNumberLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), privacyMode);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), visibility);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), Logger.decode(new byte[]{}, new byte[]{}));
            info.put(Logger.decode(new byte[]{}, new byte[]{}), homePage);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), homeTitle);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), homeIcon);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), homeDesc);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), couponCount);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), hasCoupon);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), tagText);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), liveAuth);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), realNameAuth);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), anchorType);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), vipExpireTime);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), vipRenew);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), inviteCode);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), inviteLink);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), vipSource);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), badgeUrl);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), badgeName);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), liveTopic);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), showGift);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), showMedal);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), vipExpireDays);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), familyRole);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), familyLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), pkLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), familyLeader);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), newUserFlag);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), familyState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), seatIndex);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), seatState);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), showLocation);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), showAge);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), hideOnline);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), nobleLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), wealthLevel);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), nobleName);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), nobleIcon);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), frameUrl);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), frameName);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), bubbleUrl);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), bubbleName);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), bubbleEnabled);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), bubbleType);
            info.put(Logger.decode(new byte[]{}, new byte[]{}), bubbleColor);
            // The shop, VIP, nobility, screen and privilege objects are each added only when set,
            // so a reader has to treat their keys as optional.
            if (shopInfo != null) {
                info.put(Logger.decode(new byte[]{}, new byte[]{}), shopInfo.getShopInfoJson());
            }
            if (vipLevelInfo != null) {
                info.put(Logger.decode(new byte[]{}, new byte[]{}), vipLevelInfo.toJson());
            }
            if (nobilityInfo != null) {
                info.put(Logger.decode(new byte[]{}, new byte[]{}), nobilityInfo.toJson());
            }
            if (screenInfo != null) {
                info.put(Logger.decode(new byte[]{}, new byte[]{}), screenInfo.toJson());
            }
            if (privilegeInfo != null) {
                info.put(Logger.decode(new byte[]{}, new byte[]{}), privilegeInfo.toJson());
            }
            user.put(Logger.decode(new byte[]{}, new byte[]{}), info);
            user.put(Logger.decode(new byte[]{}, new byte[]{}), registerTime);
            // The room values go into their own object inside user, the shape fromJson reads
            // roomLevel and roomExp from.
            JSONObject room = new JSONObject();
            room.put(Logger.decode(new byte[]{}, new byte[]{}), roomExp);
            room.put(Logger.decode(new byte[]{}, new byte[]{}), roomLevel);
            room.put(Logger.decode(new byte[]{}, new byte[]{}), this.roomRank);
            room.put(Logger.decode(new byte[]{}, new byte[]{}), roomFans);
            room.put(Logger.decode(new byte[]{}, new byte[]{}), roomScore);
            room.put(Logger.decode(new byte[]{}, new byte[]{}), roomStar);
            room.put(Logger.decode(new byte[]{}, new byte[]{}), roomBadge);
            user.put(Logger.decode(new byte[]{}, new byte[]{}), room);
            if (familyInfo != null) {
                data.put(Logger.decode(new byte[]{}, new byte[]{}), FamilyInfo.toJson(familyInfo));
            }
            data.put(Logger.decode(new byte[]{}, new byte[]{}), user);
            data.put(Logger.decode(new byte[]{}, new byte[]{}), relation);
            JSONObject pk = new JSONObject();
            pk.put(Logger.decode(new byte[]{}, new byte[]{}), pkLosses);
            pk.put(Logger.decode(new byte[]{}, new byte[]{}), pkWins);
            data.put(Logger.decode(new byte[]{}, new byte[]{}), pk);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), data);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), loginCount);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), accountState);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), accountReason);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), micOn);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), cameraOn);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), muteState);
            // The card is written at the root level as a separate object built from the getters.
            JSONObject card = new JSONObject();
            card.put(Logger.decode(new byte[]{}, new byte[]{}), getCardTitle());
            card.put(Logger.decode(new byte[]{}, new byte[]{}), getCardIcon());
            card.put(Logger.decode(new byte[]{}, new byte[]{}), getCardColor());
            card.put(Logger.decode(new byte[]{}, new byte[]{}), getCardType());
            // ThemeStyle.toJson receives the card background even when it is null.
            card.put(Logger.decode(new byte[]{}, new byte[]{}), ThemeStyle.toJson(getCardBackground()));
            root.put(Logger.decode(new byte[]{}, new byte[]{}), card);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), guardCount);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), callMode);
            // The entrance effect, name tail light, medal and guard objects are written only when
            // present.
            if (entranceEffect != null) {
                root.put(Logger.decode(new byte[]{}, new byte[]{}), EntranceEffect.toJson(entranceEffect));
            }
            if (nameTailLight != null) {
                root.put(Logger.decode(new byte[]{}, new byte[]{}), NameTailLightBean.toJson(nameTailLight));
            }
            if (medalInfo != null) {
                root.put(Logger.decode(new byte[]{}, new byte[]{}), MedalInfo.toJson(medalInfo));
            }
            if (guardInfo != null) {
                root.put(Logger.decode(new byte[]{}, new byte[]{}), GuardInfo.toJson(guardInfo));
            }
            root.put(Logger.decode(new byte[]{}, new byte[]{}), recommendFlag);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), followFlag);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), fanClubLevel);
            root.put(Logger.decode(new byte[]{}, new byte[]{}), fanClubName);
            return root;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when toJson failed. reportUserAction concatenates the result, which then shows
     * up as the text "null".
     */
    public String toJsonString() {
        JSONObject json = toJson();
        if (json != null) {
            return json.toString();
        }
        return null;
    }

    public boolean isShowMedal() {
        return showMedal == 1;
    }

    @Override
    public boolean equals(Object other) {
        // Two profiles are equal when their userId texts match, and two null ids also count as
        // equal through TextUtils.equals. All other fields are ignored, and an object that is not
        // a UserProfile is never equal.
        if (other instanceof UserProfile) {
            return TextUtils.equals(userId, ((UserProfile) other).userId);
        }
        return false;
    }

    public boolean isAutoLogin() {
        // Login type 301 is also the one reportUserAction maps to category 20.
        return loginType.value == 301;
    }

    @Override
    public int hashCode() {
        // Uses the hash of userId, so profiles with the same id hash alike. With a null id it
        // falls back to the superclass hash.
        String id = userId;
        if (id != null) {
            return id.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Keeps gender only when it equals one of two fixed texts. Anything else, including null, is
     * replaced by a third fixed text.
     */
    public void setGender(String gender) {
        XorCodec codec = Logger.codec;
        if (!codec.decode(new byte[]{55}, new byte[]{}).equals(gender) && !codec.decode(new byte[]{}, new byte[]{}).equals(gender)) {
            this.gender = codec.decode(new byte[]{}, new byte[]{});
        } else {
            this.gender = gender;
        }
    }

    @Override
    public UserProfile clone() {
        UserProfile profile = new UserProfile();
        ILoginRunner.LOGIN_TYPE loginType = this.loginType;
        profile.loginType = new ILoginRunner.LOGIN_TYPE(loginType.value);
        profile.userId = userId;
        profile.nickname = nickname;
        profile.roomId = roomId;
        profile.avatar = avatar;
        profile.roomCover = roomCover;
        profile.gender = gender;
        profile.roomLevel = roomLevel;
        profile.roomExp = roomExp;
        profile.roomRank = roomRank;
        profile.roomFans = roomFans;
        profile.roomScore = roomScore;
        profile.signText = signText;
        profile.vipLevel = vipLevel;
        profile.wealth = wealth;
        profile.signature = signature;
        profile.charm = charm;
        profile.balance = balance;
        profile.coins = coins;
        profile.birthday = birthday;
        profile.constellation = constellation;
        profile.onlineState = onlineState;
        profile.fansCount = fansCount;
        profile.jobTitle = jobTitle;
        profile.hometown = hometown;
        profile.school = school;
        profile.province = province;
        profile.city = city;
        profile.intro = intro;
        profile.chatGroupId = chatGroupId;
        profile.leaveGroupId = leaveGroupId;
        profile.company = company;
        profile.onlineCount = onlineCount;
        profile.age = age;
        profile.debugInfo = debugInfo;
        profile.roomTitle = roomTitle;
        profile.verified = verified;
        profile.sequenceId = sequenceId;
        profile.lastLoginTime = lastLoginTime;
        profile.lastLiveTime = lastLiveTime;
        profile.lastActiveTime = lastActiveTime;
        profile.liveStatus = liveStatus;
        profile.coverUrl = coverUrl;
        profile.living = living;
        profile.coverImage = coverImage;
        profile.bigAvatar = bigAvatar;
        profile.smallAvatar = smallAvatar;
        profile.avatarFrame = avatarFrame;
        profile.voiceState = voiceState;
        profile.micState = micState;
        profile.cameraState = cameraState;
        profile.roomMode = roomMode;
        profile.roomType = roomType;
        profile.userType = userType;
        profile.subType = subType;
        profile.language = language;
        profile.checksum = checksum;
        profile.official = official;
        profile.officialType = officialType;
        profile.medalUrl = medalUrl;
        profile.richLevel = richLevel;
        profile.charmLevel = charmLevel;
        profile.starLevel = starLevel;
        profile.carUrl = carUrl;
        profile.carName = carName;
        profile.medalCount = medalCount;
        profile.medalLevel = medalLevel;
        profile.roomStar = roomStar;
        profile.roomBadge = roomBadge;
        // These assignments copy list references, not list contents.
        profile.posterItems = posterItems;
        profile.albumItems = albumItems;
        profile.interestList = interestList;
        profile.hobbyList = hobbyList;
        profile.notifyEnabled = notifyEnabled;
        profile.vibrateEnabled = vibrateEnabled;
        profile.soundEnabled = soundEnabled;
        profile.bannerEnabled = bannerEnabled;
        profile.popupEnabled = popupEnabled;
        profile.lightEnabled = lightEnabled;
        profile.liveCover = liveCover;
        profile.liveTitle = liveTitle;
        profile.liveStream = liveStream;
        profile.liveTopic = liveTopic;
        profile.autoPlay = autoPlay;
        profile.firstName = firstName;
        profile.lastName = lastName;
        profile.latitude = latitude;
        profile.longitude = longitude;
        profile.vipState = vipState;
        profile.noteText = noteText;
        profile.unread = unread;
        profile.levelIcon = levelIcon;
        profile.levelValue = levelValue;
        profile.relation = relation;
        profile.followCount = followCount;
        profile.fanCount = fanCount;
        profile.friendCount = friendCount;
        profile.visitorCount = visitorCount;
        profile.giftCount = giftCount;
        profile.postCount = postCount;
        profile.goodNumber = goodNumber;
        profile.goodNumberLevel = goodNumberLevel;
        profile.likeCount = likeCount;
        profile.tagModels = tagModels;
        profile.privacyMode = privacyMode;
        profile.visibility = visibility;
        profile.userStatus = userStatus;
        profile.homePage = homePage;
        profile.homeDesc = homeDesc;
        profile.homeIcon = homeIcon;
        profile.homeTitle = homeTitle;
        profile.frameConfig = frameConfig;
        profile.couponCount = couponCount;
        profile.hasCoupon = hasCoupon;
        profile.tagText = tagText;
        profile.guardian = guardian;
        profile.registerTime = registerTime;
        profile.liveAuth = liveAuth;
        profile.realNameAuth = realNameAuth;
        profile.anchorType = anchorType;
        profile.vipExpireTime = vipExpireTime;
        profile.vipRenew = vipRenew;
        profile.inviteCode = inviteCode;
        profile.vipSource = vipSource;
        profile.badgeUrl = badgeUrl;
        profile.badgeName = badgeName;
        profile.vipLevelInfo = vipLevelInfo;
        profile.nobilityInfo = nobilityInfo;
        profile.screenInfo = screenInfo;
        profile.showGift = showGift;
        profile.showMedal = showMedal;
        profile.inviteLink = inviteLink;
        profile.vipExpireDays = vipExpireDays;
        profile.familyRole = familyRole;
        profile.familyLevel = familyLevel;
        profile.pkLevel = pkLevel;
        profile.loginCount = loginCount;
        profile.requestId = requestId;
        profile.extraData = extraData;
        profile.familyLeader = familyLeader;
        profile.newUserFlag = newUserFlag;
        profile.familyState = familyState;
        profile.seatIndex = seatIndex;
        profile.seatState = seatState;
        profile.accountState = accountState;
        profile.accountReason = accountReason;
        profile.upgradeState = upgradeState;
        profile.micOn = micOn;
        profile.cameraOn = cameraOn;
        profile.alias = alias;
        profile.aliasColor = aliasColor;
        profile.muteState = muteState;
        profile.showLocation = showLocation;
        profile.showAge = showAge;
        profile.hideOnline = hideOnline;
        profile.cardTitle = cardTitle;
        profile.cardIcon = cardIcon;
        profile.cardColor = cardColor;
        profile.cardType = cardType;
        profile.guardCount = guardCount;
        profile.callMode = callMode;
        profile.nobleLevel = nobleLevel;
        profile.wealthLevel = wealthLevel;
        profile.nobleName = nobleName;
        profile.nobleIcon = nobleIcon;
        profile.frameUrl = frameUrl;
        profile.frameName = frameName;
        profile.bubbleUrl = bubbleUrl;
        profile.bubbleName = bubbleName;
        profile.bubbleEnabled = bubbleEnabled;
        profile.bubbleType = bubbleType;
        profile.bubbleColor = bubbleColor;
        profile.entranceEffect = entranceEffect;
        profile.cardBackground = cardBackground;
        profile.shopInfo = shopInfo;
        profile.shopLevel = shopLevel;
        profile.nameTailLight = nameTailLight;
        profile.pendantUrl = pendantUrl;
        profile.tailLevel = tailLevel;
        profile.medalInfo = medalInfo;
        profile.familyInfo = familyInfo;
        profile.guardInfo = guardInfo;
        profile.recommendFlag = recommendFlag;
        profile.followFlag = followFlag;
        profile.fanClubLevel = fanClubLevel;
        profile.fanClubName = fanClubName;
        profile.privilegeInfo = privilegeInfo;
        profile.pkWins = pkWins;
        profile.pkLosses = pkLosses;
        return profile;
    }

    public void setCardBackground(ThemeStyle cardBackground) {
        this.cardBackground = cardBackground;
    }

    public PrivilegeInfo getPrivilegeInfo() {
        // Creates and keeps an empty PrivilegeInfo on first use, so callers always get a non-null
        // object.
        if (privilegeInfo == null) {
            privilegeInfo = new PrivilegeInfo();
        }
        return privilegeInfo;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    /**
     * Formats balance with the Chinese-locale number format, which uses grouping and at most three
     * fraction digits, then removes every match of a fixed one-character pattern. Example: 1234.5
     * formats as "1,234.5", and 1234.5678 as "1,234.568", before that removal. Any exception is
     * reported through Logger2.logException and gives an empty string.
     */
    public String getBalanceText() {
        try {
            NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.CHINA);
            numberInstance.setMinimumFractionDigits(0);
            // format runs twice on this path, and only the second result has the pattern stripped.
            // replaceAll treats the fixed text as a regular expression.
            if (!TextUtils.isEmpty(numberInstance.format(balance))) {
                String formatted = numberInstance.format(balance);
                byte[] separatorData = {-29};
                byte[] separatorKey = {-49, 70};
                int separatorLength = separatorData.length;
                int separatorKeyLength = separatorKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < separatorLength) {
                    if (keyIndex >= separatorKeyLength) {
                        keyIndex = 0;
                    }
                    separatorData[index] ^= separatorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                return formatted.replaceAll(new String(separatorData, charset), "");
            }
            return numberInstance.format(balance);
        } catch (Exception ex) {
            byte[] tagData = {};
            byte[] tagKey = {-73, -90};
            int tagLength = tagData.length;
            int tagKeyLength = tagKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < tagLength) {
                if (keyIndex >= tagKeyLength) {
                    keyIndex = 0;
                }
                tagData[index] ^= tagKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logger2.logException(new String(tagData, charset), ex, true);
            return "";
        }
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public double getCharm() {
        return charm;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Builds a level-0 VipLevelInfo with fixed name and icon texts and status 1, the status
     * isVipEnabled looks for. It is returned without being stored on this profile.
     */
    public BaseContent.VipLevelInfo createDefaultVipLevel() {
        BaseContent.VipLevelInfo info = new BaseContent.VipLevelInfo();
        info.level = 0;
        byte[] nameData = {};
        byte[] nameKey = {24, -12};
        int nameLength = nameData.length;
        int nameKeyLength = nameKey.length;
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < nameLength) {
            if (nameKeyIndex >= nameKeyLength) {
                nameKeyIndex = 0;
            }
            nameData[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        info.name = new String(nameData, charset);
        byte[] iconData = {};
        byte[] iconKey = {4, -83};
        int iconLength = iconData.length;
        int iconKeyLength = iconKey.length;
        int iconIndex = 0;
        int iconKeyIndex = 0;
        while (iconIndex < iconLength) {
            if (iconKeyIndex >= iconKeyLength) {
                iconKeyIndex = 0;
            }
            iconData[iconIndex] ^= iconKey[iconKeyIndex];
            iconIndex++;
            iconKeyIndex++;
        }
        Charset iconCharset = StandardCharsets.UTF_8;
        info.iconUrl = new String(iconData, iconCharset);
        info.status = 1;
        return info;
    }

    public void setCardIcon(String cardIcon) {
        this.cardIcon = cardIcon;
    }

    public void setNobilityInfo(BaseContent.NobilityVipInfo info) {
        nobilityInfo = info;
    }

    /**
     * Joins the app base URL with the honer icon path. Returns null when there is no screen info,
     * no honer info, or an empty path.
     */
    public String getHonerIconUrl() {
        BaseContent.HonerInfo info = getHonerInfo();
        if (info != null && !TextUtils.isEmpty(info.iconPath)) {
            return AppConstants.getBaseUrl() + info.iconPath;
        }
        return null;
    }

    public void setScheduleConfig(ScheduleConfig config) {
        scheduleConfig = config;
    }

    /**
     * Returns null while screenInfo is unset.
     */
    public BaseContent.HonerInfo getHonerInfo() {
        BaseContent.ScreenInfo info = screenInfo;
        if (info != null) {
            return info.honerInfo;
        }
        return null;
    }

    public final void setScreenInfo(BaseContent.ScreenInfo info) {
        screenInfo = info;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ThemeStyle getCardBackground() {
        return cardBackground;
    }

    public void setSnVipInfo(BaseContent.SNVipInfo info) {
        snVipInfo = info;
    }

    public String getCardColor() {
        return cardColor;
    }

    public void setVipLevelInfo(BaseContent.VipLevelInfo info) {
        vipLevelInfo = info;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(loginType, flags);
        parcel.writeString(debugInfo);
        parcel.writeInt(roomExp);
        parcel.writeInt(roomRank);
        parcel.writeInt(roomLevel);
        parcel.writeInt(roomFans);
        parcel.writeInt(roomScore);
        parcel.writeString(signText);
        parcel.writeInt(vipLevel);
        parcel.writeDouble(wealth);
        parcel.writeString(gender);
        parcel.writeString(roomCover);
        parcel.writeString(signature);
        parcel.writeDouble(charm);
        parcel.writeDouble(balance);
        parcel.writeDouble(coins);
        parcel.writeString(birthday);
        parcel.writeString(constellation);
        parcel.writeInt(onlineState);
        parcel.writeInt(fansCount);
        parcel.writeString(jobTitle);
        parcel.writeString(hometown);
        parcel.writeString(school);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(company);
        parcel.writeInt(onlineCount);
        parcel.writeInt(age);
        parcel.writeString(roomId);
        parcel.writeString(roomTitle);
        parcel.writeLong(lastLoginTime);
        parcel.writeLong(lastLiveTime);
        parcel.writeLong(lastActiveTime);
        parcel.writeInt(liveStatus);
        // Booleans go as single bytes. living and autoPlay write 1 for true.
        parcel.writeByte((byte) (living ? 1 : 0));
        parcel.writeString(coverImage);
        parcel.writeString(bigAvatar);
        parcel.writeString(smallAvatar);
        parcel.writeString(avatarFrame);
        parcel.writeInt(voiceState);
        parcel.writeInt(micState);
        parcel.writeInt(cameraState);
        parcel.writeInt(roomMode);
        parcel.writeInt(roomType);
        parcel.writeInt(userType);
        parcel.writeInt(subType);
        parcel.writeString(language);
        parcel.writeInt(official);
        parcel.writeInt(officialType);
        parcel.writeString(medalUrl);
        parcel.writeInt(richLevel);
        parcel.writeInt(charmLevel);
        parcel.writeInt(starLevel);
        parcel.writeString(carUrl);
        parcel.writeString(carName);
        parcel.writeInt(medalCount);
        parcel.writeInt(medalLevel);
        parcel.writeInt(roomStar);
        parcel.writeInt(roomBadge);
        // Typed lists write a count and then each element. PosterItem writes only its url and
        // thumbUrl, so a poster's video link and media type are not carried.
        parcel.writeTypedList(posterItems);
        parcel.writeTypedList(albumItems);
        parcel.writeStringList(interestList);
        parcel.writeStringList(hobbyList);
        // The six notification switches are written inverted, with 1 meaning off. Example:
        // vibrateEnabled true writes 0, and the reader's != 1 turns that 0 back into true.
        parcel.writeByte((byte) (!vibrateEnabled ? 1 : 0));
        parcel.writeByte((byte) (!notifyEnabled ? 1 : 0));
        parcel.writeByte((byte) (!soundEnabled ? 1 : 0));
        parcel.writeByte((byte) (!popupEnabled ? 1 : 0));
        parcel.writeByte((byte) (!bannerEnabled ? 1 : 0));
        parcel.writeByte((byte) (!lightEnabled ? 1 : 0));
        parcel.writeString(liveCover);
        parcel.writeString(liveTitle);
        parcel.writeString(liveStream);
        parcel.writeString(liveTopic);
        parcel.writeByte((byte) (autoPlay ? 1 : 0));
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(vipState);
        parcel.writeString(noteText);
        parcel.writeInt(unread);
        parcel.writeString(levelIcon);
        parcel.writeInt(levelValue);
        parcel.writeInt(relation);
        parcel.writeInt(followCount);
        parcel.writeInt(fanCount);
        parcel.writeInt(friendCount);
        parcel.writeInt(visitorCount);
        parcel.writeInt(giftCount);
        parcel.writeInt(postCount);
        parcel.writeInt(likeCount);
        parcel.writeString(goodNumber);
        parcel.writeInt(goodNumberLevel);
        parcel.writeTypedList(tagModels);
        parcel.writeInt(privacyMode);
        parcel.writeInt(visibility);
        parcel.writeInt(userStatus);
        parcel.writeString(homePage);
        parcel.writeString(homeTitle);
        parcel.writeString(homeIcon);
        parcel.writeString(homeDesc);
        parcel.writeInt(couponCount);
        // hasCoupon is written as an int and inverted like the switches: false writes 1, and the
        // reader's readInt() != 1 restores false.
        parcel.writeInt((byte) (!hasCoupon ? 1 : 0));
        parcel.writeLong(registerTime);
        parcel.writeString(tagText);
        parcel.writeInt(liveAuth);
        parcel.writeInt(realNameAuth);
        parcel.writeInt(anchorType);
        parcel.writeLong(vipExpireTime);
        parcel.writeInt(vipRenew);
        parcel.writeString(inviteCode);
        parcel.writeInt(vipSource);
        parcel.writeString(badgeUrl);
        parcel.writeString(badgeName);
        // writeParcelable accepts null, and the reader then gets null back, so absent nested
        // objects survive the round trip as null.
        parcel.writeParcelable(vipLevelInfo, flags);
        parcel.writeParcelable(nobilityInfo, flags);
        parcel.writeParcelable(screenInfo, flags);
        parcel.writeInt(showGift);
        parcel.writeInt(showMedal);
        parcel.writeString(inviteLink);
        parcel.writeInt(vipExpireDays);
        parcel.writeInt(familyRole);
        parcel.writeInt(familyLevel);
        parcel.writeInt(pkLevel);
        parcel.writeString(requestId);
        parcel.writeString(extraData);
        parcel.writeInt(familyLeader);
        parcel.writeInt(newUserFlag);
        parcel.writeInt(familyState);
        parcel.writeInt(seatIndex);
        parcel.writeInt(seatState);
        parcel.writeInt(accountState);
        parcel.writeInt(accountReason);
        parcel.writeInt(micOn);
        parcel.writeInt(cameraOn);
        parcel.writeString(alias);
        parcel.writeString(aliasColor);
        parcel.writeInt(muteState);
        parcel.writeInt(showLocation);
        parcel.writeInt(showAge);
        parcel.writeInt(hideOnline);
        parcel.writeString(cardTitle);
        parcel.writeString(cardIcon);
        parcel.writeString(cardColor);
        parcel.writeInt(cardType);
        parcel.writeInt(guardCount);
        parcel.writeInt(callMode);
        parcel.writeInt(wealthLevel);
        parcel.writeInt(nobleLevel);
        parcel.writeString(nobleName);
        parcel.writeString(nobleIcon);
        parcel.writeString(frameUrl);
        parcel.writeString(frameName);
        parcel.writeString(bubbleUrl);
        parcel.writeString(bubbleName);
        parcel.writeInt(bubbleEnabled);
        parcel.writeInt(bubbleType);
        parcel.writeString(bubbleColor);
        parcel.writeParcelable(entranceEffect, flags);
        parcel.writeParcelable(cardBackground, flags);
        parcel.writeParcelable(shopInfo, flags);
        parcel.writeInt(shopLevel);
        parcel.writeParcelable(nameTailLight, flags);
        parcel.writeString(pendantUrl);
        parcel.writeInt(tailLevel);
        parcel.writeParcelable(medalInfo, flags);
        parcel.writeParcelable(familyInfo, flags);
        parcel.writeParcelable(guardInfo, flags);
        parcel.writeInt(recommendFlag);
        parcel.writeInt(followFlag);
        parcel.writeInt(fanClubLevel);
        parcel.writeString(fanClubName);
        parcel.writeParcelable(snVipInfo, flags);
        parcel.writeParcelable(privilegeInfo, flags);
        parcel.writeInt(pkWins);
        parcel.writeInt(pkLosses);
    }

    /**
     * Sets the same defaults as the no-arg constructor, then reads each field in writeToParcel's
     * order after super(parcel) has consumed the inherited part.
     */
    public UserProfile(Parcel parcel) {
        super(parcel);
        byte[] genderData = {-63};
        byte[] genderKey = {-16, 62};
        int genderLength = genderData.length;
        int genderKeyLength = genderKey.length;
        int genderIndex = 0;
        int genderKeyIndex = 0;
        while (genderIndex < genderLength) {
            if (genderKeyIndex >= genderKeyLength) {
                genderKeyIndex = 0;
            }
            genderData[genderIndex] ^= genderKey[genderKeyIndex];
            genderIndex++;
            genderKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        gender = new String(genderData, charset);
        age = 0;
        wealth = 0.0;
        charm = 0.0;
        balance = 0.0;
        coins = 0.0;
        birthday = "";
        constellation = "";
        onlineState = 0;
        byte[] languageData = {-103};
        byte[] languageKey = {-87, -58};
        int languageLength = languageData.length;
        int languageKeyLength = languageKey.length;
        int languageIndex = 0;
        int languageKeyIndex = 0;
        while (languageIndex < languageLength) {
            if (languageKeyIndex >= languageKeyLength) {
                languageKeyIndex = 0;
            }
            languageData[languageIndex] ^= languageKey[languageKeyIndex];
            languageIndex++;
            languageKeyIndex++;
        }
        Charset languageCharset = StandardCharsets.UTF_8;
        language = new String(languageData, languageCharset);
        fansCount = 0;
        signText = "";
        hometown = "";
        school = "";
        jobTitle = "";
        company = "";
        roomId = "";
        roomTitle = "";
        roomCover = "";
        remarkName = "";
        shareTitle = "";
        shareDesc = "";
        shareImage = "";
        coverImage = "";
        bigAvatar = "";
        smallAvatar = "";
        avatarFrame = "";
        medalUrl = "";
        carUrl = "";
        carName = "";
        // The poster and album lists must exist before the reads further down, because
        // readTypedList fills a list it is given instead of creating one.
        posterItems = new ArrayList<>();
        albumItems = new ArrayList<>();
        interestList = new ArrayList<>();
        hobbyList = new ArrayList<>();
        notifyEnabled = true;
        soundEnabled = false;
        vibrateEnabled = true;
        bannerEnabled = true;
        popupEnabled = true;
        lightEnabled = true;
        liveCover = "";
        liveTitle = "";
        liveStream = "";
        liveTopic = "";
        autoPlay = false;
        unread = 0;
        firstName = "";
        lastName = "";
        latitude = 0.0;
        longitude = 0.0;
        noteText = "";
        levelIcon = "";
        levelName = "";
        levelColor = "";
        levelValue = 0;
        relation = 0;
        goodNumber = "";
        tagModels = new ArrayList<>();
        userStatus = 1;
        recommendFlag = 0;
        followFlag = 0;
        homePage = "";
        homeTitle = "";
        homeIcon = "";
        homeDesc = "";
        couponCount = 0;
        hasCoupon = false;
        tagText = "";
        anchorType = -1;
        inviteCode = "";
        inviteLink = "";
        vipExpireDays = -1;
        badgeUrl = "";
        badgeName = "";
        pkLevel = 0;
        requestId = "";
        extraData = "";
        accountState = 0;
        accountReason = 0;
        loginCount = 0;
        newUserFlag = 0;
        registerTime = 0L;
        showLocation = 1;
        showAge = 1;
        hideOnline = 0;
        cardTitle = "";
        cardIcon = "";
        cardColor = "";
        cardType = 0;
        chatMode = 2;
        callMode = 2;
        nobleLevel = 0;
        wealthLevel = 0;
        nobleName = "";
        nobleIcon = "";
        pendantUrl = "";
        privilegeInfo = new PrivilegeInfo();
        mysteryFlag = 0;
        pkWins = 0;
        pkLosses = 0;
        pkStreak = 0;
        // The login type is the first value after the inherited part, matching the first write in
        // writeToParcel.
        loginType = (ILoginRunner.LOGIN_TYPE) parcel.readParcelable(ILoginRunner.LOGIN_TYPE.class.getClassLoader());
        if (nickname == null) {
            SessionManager sessionManager = SessionManager.instance;
        }
        debugInfo = parcel.readString();
        roomExp = parcel.readInt();
        roomRank = parcel.readInt();
        roomLevel = parcel.readInt();
        roomFans = parcel.readInt();
        roomScore = parcel.readInt();
        signText = parcel.readString();
        vipLevel = parcel.readInt();
        wealth = parcel.readDouble();
        gender = parcel.readString();
        roomCover = parcel.readString();
        signature = parcel.readString();
        charm = parcel.readDouble();
        balance = parcel.readDouble();
        coins = parcel.readDouble();
        birthday = parcel.readString();
        constellation = parcel.readString();
        onlineState = parcel.readInt();
        fansCount = parcel.readInt();
        jobTitle = parcel.readString();
        hometown = parcel.readString();
        school = parcel.readString();
        province = parcel.readString();
        city = parcel.readString();
        company = parcel.readString();
        onlineCount = parcel.readInt();
        age = parcel.readInt();
        roomId = parcel.readString();
        roomTitle = parcel.readString();
        lastLoginTime = parcel.readLong();
        lastLiveTime = parcel.readLong();
        lastActiveTime = parcel.readLong();
        liveStatus = parcel.readInt();
        living = parcel.readByte() != 0;
        coverImage = parcel.readString();
        bigAvatar = parcel.readString();
        smallAvatar = parcel.readString();
        avatarFrame = parcel.readString();
        voiceState = parcel.readInt();
        micState = parcel.readInt();
        cameraState = parcel.readInt();
        roomMode = parcel.readInt();
        roomType = parcel.readInt();
        userType = parcel.readInt();
        subType = parcel.readInt();
        language = parcel.readString();
        official = parcel.readInt();
        officialType = parcel.readInt();
        medalUrl = parcel.readString();
        richLevel = parcel.readInt();
        charmLevel = parcel.readInt();
        starLevel = parcel.readInt();
        carUrl = parcel.readString();
        carName = parcel.readString();
        medalCount = parcel.readInt();
        medalLevel = parcel.readInt();
        roomStar = parcel.readInt();
        roomBadge = parcel.readInt();
        // The reads fill the lists created above, using each item type's CREATOR.
        parcel.readTypedList(posterItems, PosterItem.CREATOR);
        parcel.readTypedList(albumItems, ParsedItem.CREATOR);
        // createStringArrayList returns a new list, or null when a null list was written.
        interestList = parcel.createStringArrayList();
        hobbyList = parcel.createStringArrayList();
        // The inversion mirrors writeToParcel: a stored 1 means the switch is off.
        vibrateEnabled = parcel.readByte() != 1;
        notifyEnabled = parcel.readByte() != 1;
        soundEnabled = parcel.readByte() != 1;
        popupEnabled = parcel.readByte() != 1;
        bannerEnabled = parcel.readByte() != 1;
        lightEnabled = parcel.readByte() != 1;
        liveCover = parcel.readString();
        liveTitle = parcel.readString();
        liveStream = parcel.readString();
        liveTopic = parcel.readString();
        autoPlay = parcel.readByte() != 0;
        firstName = parcel.readString();
        lastName = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        vipState = parcel.readInt();
        noteText = parcel.readString();
        unread = parcel.readInt();
        levelIcon = parcel.readString();
        levelValue = parcel.readInt();
        relation = parcel.readInt();
        followCount = parcel.readInt();
        fanCount = parcel.readInt();
        friendCount = parcel.readInt();
        visitorCount = parcel.readInt();
        giftCount = parcel.readInt();
        postCount = parcel.readInt();
        likeCount = parcel.readInt();
        goodNumber = parcel.readString();
        goodNumberLevel = parcel.readInt();
        // Unlike the poster lists, tagModels gets a newly created list, which replaces the
        // constructor's empty one.
        tagModels = parcel.createTypedArrayList(TagModel.CREATOR);
        privacyMode = parcel.readInt();
        visibility = parcel.readInt();
        userStatus = parcel.readInt();
        homePage = parcel.readString();
        homeTitle = parcel.readString();
        homeIcon = parcel.readString();
        homeDesc = parcel.readString();
        couponCount = parcel.readInt();
        // Reads the inverted coupon int. A stored 0 means true.
        hasCoupon = parcel.readInt() != 1;
        registerTime = parcel.readLong();
        tagText = parcel.readString();
        liveAuth = parcel.readInt();
        realNameAuth = parcel.readInt();
        anchorType = parcel.readInt();
        vipExpireTime = parcel.readLong();
        vipRenew = parcel.readInt();
        inviteCode = parcel.readString();
        vipSource = parcel.readInt();
        badgeUrl = parcel.readString();
        badgeName = parcel.readString();
        vipLevelInfo = (BaseContent.VipLevelInfo) parcel.readParcelable(BaseContent.VipLevelInfo.class.getClassLoader());
        nobilityInfo = (BaseContent.NobilityVipInfo) parcel.readParcelable(BaseContent.NobilityVipInfo.class.getClassLoader());
        screenInfo = (BaseContent.ScreenInfo) parcel.readParcelable(BaseContent.ScreenInfo.class.getClassLoader());
        showGift = parcel.readInt();
        showMedal = parcel.readInt();
        inviteLink = parcel.readString();
        vipExpireDays = parcel.readInt();
        familyRole = parcel.readInt();
        familyLevel = parcel.readInt();
        pkLevel = parcel.readInt();
        requestId = parcel.readString();
        extraData = parcel.readString();
        familyLeader = parcel.readInt();
        newUserFlag = parcel.readInt();
        familyState = parcel.readInt();
        seatIndex = parcel.readInt();
        seatState = parcel.readInt();
        accountState = parcel.readInt();
        accountReason = parcel.readInt();
        micOn = parcel.readInt();
        cameraOn = parcel.readInt();
        alias = parcel.readString();
        aliasColor = parcel.readString();
        muteState = parcel.readInt();
        showLocation = parcel.readInt();
        showAge = parcel.readInt();
        hideOnline = parcel.readInt();
        cardTitle = parcel.readString();
        cardIcon = parcel.readString();
        cardColor = parcel.readString();
        cardType = parcel.readInt();
        guardCount = parcel.readInt();
        callMode = parcel.readInt();
        wealthLevel = parcel.readInt();
        nobleLevel = parcel.readInt();
        nobleName = parcel.readString();
        nobleIcon = parcel.readString();
        frameUrl = parcel.readString();
        frameName = parcel.readString();
        bubbleUrl = parcel.readString();
        bubbleName = parcel.readString();
        bubbleEnabled = parcel.readInt();
        bubbleType = parcel.readInt();
        bubbleColor = parcel.readString();
        entranceEffect = (EntranceEffect) parcel.readParcelable(EntranceEffect.class.getClassLoader());
        cardBackground = (ThemeStyle) parcel.readParcelable(ThemeStyle.class.getClassLoader());
        shopInfo = (ShopInfo) parcel.readParcelable(ShopInfo.class.getClassLoader());
        shopLevel = parcel.readInt();
        nameTailLight = (NameTailLightBean) parcel.readParcelable(NameTailLightBean.class.getClassLoader());
        pendantUrl = parcel.readString();
        tailLevel = parcel.readInt();
        medalInfo = (MedalInfo) parcel.readParcelable(MedalInfo.class.getClassLoader());
        familyInfo = (FamilyInfo) parcel.readParcelable(FamilyInfo.class.getClassLoader());
        guardInfo = (GuardInfo) parcel.readParcelable(GuardInfo.class.getClassLoader());
        recommendFlag = parcel.readInt();
        followFlag = parcel.readInt();
        fanClubLevel = parcel.readInt();
        fanClubName = parcel.readString();
        snVipInfo = (BaseContent.SNVipInfo) parcel.readParcelable(BaseContent.SNVipInfo.class.getClassLoader());
        // Replaces the empty PrivilegeInfo set above. A null written on the other side makes it
        // null here.
        privilegeInfo = (PrivilegeInfo) parcel.readParcelable(PrivilegeInfo.class.getClassLoader());
        pkWins = parcel.readInt();
        pkLosses = parcel.readInt();
    }

    /**
     * Audio is present for modes 50001 and 50008. 50003 and 50009 carry none.
     */
    public static boolean hasAudio(int mode) {
        return mode == 50001 || mode == 50008;
    }

    /**
     * Video is present for modes 50003 and 50008. 50001 and 50009 carry none.
     */
    public static boolean hasVideo(int mode) {
        return mode == 50003 || mode == 50008;
    }

    /**
     * Only 50008 carries both audio and video.
     */
    public static boolean hasBoth(int mode) {
        return mode == 50008;
    }

    /**
     * Identity codes 3, 6, 8, 9 and 10 count as special. isAdminType drops 3 from this set, and
     * remark uses the set as is. getIdentityIcon has icons for all five codes and also for 11 to
     * 15.
     */
    public static boolean isSpecialIdentity(int identity) {
        return identity == 3 || identity == 6 || identity == 9 || identity == 8 || identity == 10;
    }

    /**
     * Toggles audio while keeping video as it is, judged by hasAudio and hasVideo. 50001 (audio
     * only) goes to 50009 (neither) and back, and 50003 (video only) goes to 50008 (both) and
     * back. Any unknown mode becomes 50009.
     */
    public static int nextMode(int mode) {
        int next = 50008;
        if (mode != 50001) {
            if (mode == 50003) {
                return next;
            }
            if (mode == 50008) {
                return 50003;
            }
            if (mode == 50009) {
                return 50001;
            }
        }
        return 50009;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    /**
     * Widens levelValue to long. It is not the separate levelName or levelIcon.
     */
    public long getLevel() {
        return levelValue;
    }

    /**
     * Returns registerTime, which is 0 unless a user object or the parcel supplied it.
     */
    public long getTime() {
        return registerTime;
    }

    /**
     * Prefers the non-empty goodNumber. Otherwise returns userId, which may be null.
     */
    public String getIdText() {
        if (!TextUtils.isEmpty(goodNumber)) {
            return goodNumber;
        }
        return userId;
    }

    /**
     * Creates and keeps a ShopStatus on first use, so hasDecor and isPremium never see null.
     */
    public ShopStatus getDecor() {
        if (decor == null) {
            decor = new ShopStatus();
        }
        return decor;
    }

    public boolean hasDecor() {
        return getDecor().isEnabled();
    }

    public boolean isPremium() {
        return getDecor().isPremium();
    }

    public boolean hasExtraBadge() {
        return !TextUtils.isEmpty(extraBadgeUrl);
    }

    public boolean hasPaid() {
        return rechargeState == 1;
    }

    public boolean hasRelation() {
        return relation != 0;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isAnchor() {
        return anchorType > 0;
    }

    public boolean canSpeak() {
        return muteState != 1;
    }

    public boolean isCharmVisible() {
        return charmLevel > 0;
    }

    /**
     * True only when the avatar frame response and its info are both present.
     */
    public boolean isDualPage() {
        return avatarFrameInfo != null && avatarFrameInfo.info != null;
    }

    public boolean isEligible() {
        return !isLowRichLevel();
    }

    public boolean isFollowHidden() {
        return privacyMode == 1;
    }

    public boolean isLikesRestricted() {
        return likesPublic != 1;
    }

    public boolean isLabelHidden() {
        return TextUtils.isEmpty(labelTitle);
    }

    public boolean isLevelVisible() {
        return !levelHidden;
    }

    /**
     * Login type 100 is the field initializer's value, so a profile from the no-arg constructor
     * that has not been given a login type counts as special, and isLoggedIn reports false.
     */
    public boolean isSpecialAccount() {
        return loginType.value == 100;
    }

    public boolean isLoggedIn() {
        return !isSpecialAccount();
    }

    public boolean isNewUser() {
        return newUserFlag == 1;
    }

    public boolean isPrivateMode() {
        return privateMode == 1;
    }

    public boolean isReportEnabled() {
        return reportPermission == 1;
    }

    public boolean isSupportEntryEnabled() {
        return subEntryEnabled == 1;
    }

    /**
     * A profile is valid once it has a non-empty userId, the same field equals and hashCode rely
     * on.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId);
    }

    /**
     * isVip reads vipMinor and isVipEnabled reads status. Both return false while vipLevelInfo is
     * null.
     */
    public boolean isVip() {
        return vipLevelInfo != null && vipLevelInfo.vipMinor == 1;
    }

    public boolean isVipEnabled() {
        return vipLevelInfo != null && vipLevelInfo.status == 1;
    }

    /**
     * The divider is hidden while signature is null or empty. setDisplayName writes that same
     * field.
     */
    public boolean shouldHideDivider() {
        return TextUtils.isEmpty(signature);
    }

    public void setDisplayName(String displayName) {
        // The display name is stored in signature, so toJson, clone and the parcel carry it under
        // that field.
        this.signature = displayName;
    }

    /**
     * True only for 0, since an int cannot be null.
     */
    public static boolean isEmptyOrNull(int value) {
        return value == 0;
    }

    public static void setCount(int count) {
        // The count is static, so setting it affects every profile.
        totalCount = count;
    }

    /**
     * Holds the three texts fromJson copies from the extra object. Each starts empty rather than
     * null.
     */
    public static class ExtraInfo {
        public String primary = "";
        public String secondary = "";
        public String extra = "";

        /** The extra info that a list item carries as one text. */
        public static ExtraInfo ofExtra(String extra) {
            ExtraInfo info = new ExtraInfo();
            info.setExtra(extra);
            return info;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }

        public void setSecondary(String secondary) {
            this.secondary = secondary;
        }
    }

    /**
     * One poster image with an optional video link. fromJson and parsePosterItems create these,
     * and only url and thumbUrl survive parceling.
     */
    public static class PosterItem implements Parcelable {
        public static final Parcelable.Creator<PosterItem> CREATOR = new Parcelable.Creator<PosterItem>() {
            @Override
            public PosterItem createFromParcel(Parcel source) {
                return new PosterItem(source);
            }

            @Override
            public PosterItem[] newArray(int size) {
                return new PosterItem[size];
            }
        };
        public String url = "";
        public String thumbUrl = "";
        public String videoUrl = "";
        /**
         * Starts true, and both full constructors recompute it from videoUrl. fromJson's fallback
         * checks it on the first poster to decide whether to add a video poster.
         */
        public boolean noVideo = true;
        /** Same as noVideo: the poster has no video link. */
        public boolean isEmptyLink = true;
        public int mediaType;
        public boolean hidden;
        public boolean approved;
        public String auditInfo = "";
        public String mediaKey;
        public int status;

        public PosterItem(String url, String thumbUrl, String videoUrl) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.videoUrl = videoUrl;
            // Both flags become true when videoUrl is null or empty.
            isEmptyLink = noVideo = TextUtils.isEmpty(videoUrl);
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof PosterItem) {
                PosterItem item = (PosterItem) other;
                return item.url.equals(url) && item.thumbUrl.equals(thumbUrl);
            }
            if (other instanceof String) {
                String text = String.valueOf(other);
                return text.equals(url) || text.equals(thumbUrl);
            }
            return false;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Only these two texts are written. The Parcel constructor reads exactly them, so
            // videoUrl stays empty and noVideo true from the field initializers.
            parcel.writeString(url);
            parcel.writeString(thumbUrl);
        }

        public PosterItem(String url, String thumbUrl, String videoUrl, int mediaType) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.videoUrl = videoUrl;
            this.mediaType = mediaType;
            isEmptyLink = noVideo = TextUtils.isEmpty(videoUrl);
        }

        public PosterItem(Parcel parcel) {
            // mediaType, status and the visibility flags keep their defaults after a parcel round
            // trip.
            url = parcel.readString();
            thumbUrl = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    // The user's grade, which gifts of kind 16 ask for at least
    public static class GradeInfo {
        public int grade;
    }

    /**
     * A plain holder for two cached texts. An empty instance is created with each profile.
     */
    public static class LocalState {
        public String cachedValue;
        public String cachedExtra;
    }
}
