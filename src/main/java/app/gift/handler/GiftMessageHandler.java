/*
 * Turns an incoming gift chat message into the list of animation items the player will show, or
 * null when the gift should not be shown. buildMessages first drops messages that lack a sender id
 * or amount, are marked not to display, or are not set to animate. It then normalizes the gift
 * type from the call state and the host's permission check, and packs the message into a GiftData,
 * a params object chosen by animation and lock type, and an AnimationData. Finally it picks one
 * output shape: playback params for type 8100, a gift item or overlay request when the host
 * enables special handling, resource requests for special codes with a gift url, or else a single
 * GiftInfo from buildGiftInfo. The host is cast to HandlerRegistry throughout, so this handler
 * only works with that context type.
 */
package app.gift.handler;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.base.AnimationTimeline;
import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationInfo;
import app.session.ApiClient;
import codec.StringDecoder;
import config.AppConfig;
import controller.LiveRoomController;
import cupid.animation.CupidAnimationOptions;
import app.dialog15.DebugFlags;
import egg.EggGiftParams;
import egg.EggItem;
import env.AppEnvironment;
import envcheck.EnvironmentChecks;
import app.error.ErrorCodes;
import gift.animation.GiftConfig;
import gift.animation.GiftItem;
import app.runnable.GiftAnimUtils;
import app.gift.data.GiftData;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;
import jalvivel.playback.GiftAnimationParams;
import liveconfig.LiveConfig;
import app.log3.LogHelper;
import app.animation6.AnimationOptions;
import animation.overlay.AnimationRequest;
import profile.DeviceProfile;
import app.animation6.ResourceRequest;
import animation2.AnimationBusyListener;
import room.RoomController;
import liveroom.RoomInfo;
import runtime.RuntimeChecks;
import app.session.UserManager;
import config.ConfigStore;
import app.text.TextBuilder;

import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.animation.LMAnimationVersionAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Handles GiftMsgContent; the base class routes messages by the class returned from contentClass.
 */
public class GiftMessageHandler extends MessageHandler<GiftMsgContent> {

    /**
     * Tag passed to every log call in this class, built once in the static block below.
     */
    public static final String logTag;

    static {
        byte[] bs = {};
        byte[] key = {-128, -66};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the key byte at the same position, the key index wrapping back
        // to 0 when it reaches the key length.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bs, charset);
    }

    public GiftMessageHandler(@Nullable MsgHandlerContext host) {
        super(host);
    }

    /**
     * The receiver's uid, name, logo and sex go into the name, url, title and priority slots, so
     * any reader of AnimationInfo must use this same slot mapping; a new object is returned on
     * every call.
     */
    public static AnimationInfo toReceiverInfo(@NonNull GiftMsgContent content) {
        AnimationInfo info = new AnimationInfo();
        info.name = content.getrUid();
        info.url = content.getrName();
        info.title = content.getrLogo();
        info.priority = content.getReceiverSex();
        return info;
    }

    /**
     * Same slot mapping as toReceiverInfo but for the sender, plus the hide-card flag carried in
     * loop; buildMessages calls it twice, so AnimationData and GiftInfo each hold their own
     * instance.
     */
    public static AnimationInfo toSenderInfo(@NonNull GiftMsgContent content) {
        AnimationInfo info = new AnimationInfo();
        info.name = content.getUid();
        info.url = content.getName();
        info.title = content.getLogo();
        info.priority = content.getSenderSex();
        info.loop = content.isWearSendGiftHideCard();
        return info;
    }

    @Override
    public Class<GiftMsgContent> contentClass() {
        return GiftMsgContent.class;
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull GiftMsgContent content) {
        // Invalid messages are rejected first, and isGradeInvalid logs the reason; the animate
        // check below returns null without logging.
        if (isGradeInvalid(content)) {
            return null;
        }
        if (!content.isShowGiftAnim()) {
            return null;
        }
        // Full-screen animation types are dropped with a traced log when GiftAnimUtils reports
        // animation as not playable for the host's gift/egg enable state.
        if (!GiftAnimUtils.isPlayable(((HandlerRegistry) host).isGiftOrEggEnabled())
                && GiftAnimUtils.isFullScreen(content.getAnimationType())) {
            byte[] bs = {};
            byte[] key = {-84, -8};
            int index = 0;
            int keyIndex = 0;
            while (index < 22) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logMessageWithTrace(logTag, new String(bs, charset), true);
            return null;
        }

        String trans = content.getTrans();
        // When DebugFlags accepts the trans value it is overwritten: inside a video call it always
        // becomes VCALL, otherwise VCALL only if the host grants permission for the sender uid,
        // else COMMON. The trans key and gift type are set together, and this must happen before
        // GiftData copies getGiftType below.
        if (DebugFlags.isValidTrans(trans)) {
            CommonsSDK.GiftType createType;
            if (!((HandlerRegistry) host).isInVideoCall()) {
                if (!((HandlerRegistry) host).hasPermission(content.getUid())) {
                    createType = CommonsSDK.GiftType.COMMON;
                    content.setTrans(createType.getKey());
                    content.setGiftType(createType);
                } else {
                    createType = CommonsSDK.GiftType.VCALL;
                    content.setTrans(createType.getKey());
                    content.setGiftType(createType);
                }
            } else {
                createType = CommonsSDK.GiftType.VCALL;
                content.setTrans(createType.getKey());
                content.setGiftType(createType);
            }
        }
        // This local copy may be forced to 0 below, while content keeps its value; the 8100,
        // special-handling and resource branches read the local, but the 5001 check and
        // AnimationData.type read the content.
        int animationType = content.getAnimationType();
        int lockType = content.getLockType();
        StringBuilder logBuilder = new StringBuilder();
        StringDecoder decoder = ApiClient.decoder;
        // One debug line built through the API client's decoder with the animation type and lock
        // type appended.
        TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, logBuilder, animationType);
        LogHelper.logDebug(logTag,
                TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, logBuilder, lockType), true);

        // With gift/egg disabled and low-end mode on, a message whose sender uid differs from the
        // current token gets animation type 0, so none of the type-specific branches below match
        // it.
        if (!((HandlerRegistry) host).isGiftOrEggEnabled() && CommonsSDK.isLowEndMode()
                && !TextUtils.equals(UserManager.instance.getToken(), content.getUid())) {
            LogHelper.logMessageWithTrace(logTag, decoder.decode(new byte[]{}, new byte[]{}), true);
            animationType = 0;
        }

        BaseContent.CommonData commonData = content.getCommonData();
        // Gift name is null when the message has no common data.
        String str5 = commonData != null ? commonData.giftName : null;

        // GiftData is a snapshot of the message's gift fields, taken after the gift type was
        // normalized above.
        GiftData.GiftDataBuilder giftDataBuilder = new GiftData.GiftDataBuilder();
        giftDataBuilder.parentId = content.getParentId();
        giftDataBuilder.giftId = content.getGiftId();
        giftDataBuilder.param2 = content.getParam2();
        giftDataBuilder.param1 = content.getParam1();
        giftDataBuilder.giftImage = content.getGiftImage();
        giftDataBuilder.lockType = content.getLockType();
        giftDataBuilder.giftType = content.getGiftType();
        giftDataBuilder.gradeCount = content.getGradeCount();
        giftDataBuilder.giftCount = content.getGiftCount();
        giftDataBuilder.gradeCounts = content.getGradeCounts();
        giftDataBuilder.price = content.getPrice();
        giftDataBuilder.originPrice = content.getOriginPrice();
        giftDataBuilder.giftUrl = content.getGiftUrl();
        giftDataBuilder.feimaiImg = content.getFeimaiImg();
        giftDataBuilder.feimaiWebp = content.getFeimaiWebp();
        giftDataBuilder.giftName = str5;
        giftDataBuilder.naming = content.isNaming();
        giftDataBuilder.namingName = content.getNamingName();
        giftDataBuilder.namingUrl = content.getNamingUrl();
        giftDataBuilder.namingUid = content.getNamingUid();
        giftDataBuilder.giftStyleType = content.getGiftStyleType();
        giftDataBuilder.isFirstSendGift = content.getIsFirstSendGift();
        giftDataBuilder.giftRewardAmount = content.getGiftRewardAmount();
        if (content.getCommonData() != null) {
            giftDataBuilder.giftName = content.getCommonData().giftName;
        }
        GiftData giftData = new GiftData(giftDataBuilder);

        int giftLockType = content.getLockType();
        Pair createGiftParams;
        // Cupid animations get style 6 with CupidAnimationOptions; the cast to GiftParams a few
        // lines below requires that class to be a GiftParams.
        if (content.getAnimationType() == 5001) {
            content.getCupidType();
            createGiftParams = Pair.create(6, new CupidAnimationOptions());
        } else {
            GiftParams params;
            int style;
            // Style by lock type: 20 is an egg gift (style 1), a high five with from-flag 1 is
            // style 3, lock type 53 is style 4, anything else style 0; the style later becomes the
            // resource request priority.
            if (giftLockType == 20) {
                EggGiftParams eggParams = new EggGiftParams();
                params = eggParams;
                List<GiftMsgContent> eggGiftList = content.getEggGiftList();
                ArrayList<EggItem> eggItems = new ArrayList<>();
                // One EggItem per egg gift, holding only its icon url; a null egg list leaves the
                // item list empty.
                if (eggGiftList != null) {
                    int size = eggGiftList.size();
                    for (int index = 0; index < size; index++) {
                        EggItem item = new EggItem();
                        item.iconUrl = eggGiftList.get(index).getEggIconUrl();
                        eggItems.add(item);
                    }
                }
                eggParams.eggItems = eggItems;
                eggParams.textShadowColor = content.getTextShadowColor();
                eggParams.showHeadBg = content.getShowHeadBg();
                style = 1;
            } else if (content.isHighFive() && content.getHighFiveFromFlag() == 1) {
                params = new GiftParams();
                style = 3;
            } else if (content.getLockType() == 53) {
                params = new GiftParams();
                style = 4;
            } else {
                params = new GiftParams();
                style = 0;
            }
            createGiftParams = Pair.create(style, params);
        }
        ((GiftParams) createGiftParams.second).loaded = ((HandlerRegistry) host).isGiftOrEggEnabled();

        String strMessageType;
        // An empty or null message type is replaced by a fixed default.
        if (TextUtils.isEmpty(content.getMessageType())) {
            byte[] bs = {};
            byte[] key = {90, -12};
            int index = 0;
            int keyIndex = 0;
            while (index < 14) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            strMessageType = new String(bs, charset);
        } else {
            strMessageType = content.getMessageType();
        }

        AnimationData.AnimationDataBuilder dataBuilder = new AnimationData.AnimationDataBuilder<>();
        // Name joins sender uid, param2 and order stamp as strings, e.g. "u1", "7" and "123" give
        // "u17123".
        dataBuilder.name = content.getUid() + content.getParam2() + content.getOrderStamp();
        dataBuilder.type = content.getAnimationType();
        int giftInt = 0;
        try {
            // A null or non-numeric gold string makes parseInt throw, leaving the amount at 0.
            giftInt = Integer.parseInt(content.getGold());
        } catch (Exception e) {
            // an unparsable amount counts as 0
        }
        dataBuilder.gold = giftInt;
        dataBuilder.messageType = strMessageType;
        dataBuilder.info = toSenderInfo(content);
        dataBuilder.extra = toReceiverInfo(content);
        // The cast requires the chosen params object to also be an AnimationTimeline.
        dataBuilder.animation = (AnimationTimeline) createGiftParams.second;
        dataBuilder.state = giftData;
        dataBuilder.content = content;
        AnimationData data = new AnimationData(dataBuilder);

        GiftParams giftParams = (GiftParams) createGiftParams.second;
        GiftInfo.GiftInfoBuilder giftBuilder = new GiftInfo.GiftInfoBuilder();
        // This is the same GiftData set as the state of data above.
        giftBuilder.giftData = (GiftData) data.getState();
        giftBuilder.sender = toSenderInfo(content);
        giftBuilder.receiver = toReceiverInfo(content);
        giftBuilder.bannerType = content.getBannerType();
        giftBuilder.showContent = content.getShowContent();
        giftBuilder.showLogo = content.getShowLogo();
        giftBuilder.showContentBg = content.getShowContentBg();
        giftBuilder.showHeadBg = content.getShowHeadBg();
        giftBuilder.showTxtColor = content.getShowTxtColor();
        giftBuilder.showSvgaTxtColor = content.getShowSvgaTxtColor();
        giftBuilder.showSvgaUrl = content.getShowSvgaUrl();
        // The params object is the same one held as data.animation, so attaching GiftInfo here
        // makes it visible through data.
        giftParams.giftInfo = new GiftInfo(giftBuilder);
        Objects.requireNonNull((HandlerRegistry) host);

        // Type 8100 returns one playback params object carrying the message's extra JSON and a
        // nested gift info with type 0.
        if (animationType == 8100) {
            GiftAnimationParams.GiftAnimationParamsBuilder animationParamsBuilder = new GiftAnimationParams.GiftAnimationParamsBuilder();
            AnimationDataBinder.bind(data, animationParamsBuilder);
            animationParamsBuilder.json = content.getExtra();
            animationParamsBuilder.extras = buildGiftInfo(content, data, 0);
            return Collections.singletonList(new GiftAnimationParams(animationParamsBuilder));
        }

        // Special handling decides between a gift item and an overlay request; if neither applies,
        // control falls through to the resource and default paths below.
        if (((HandlerRegistry) host).isSpecialEnabled(animationType, lockType)) {
            // The adapter is reached through the host's own host, cast to AnimationBusyListener.
            LMAnimationVersionAdapter adapter = ((AnimationBusyListener) ((HandlerRegistry) host).host).adapter;
            RoomController controller = adapter.controller;
            boolean useGiftItem;
            if (controller != null) {
                RoomInfo roomInfo = ((LiveRoomController) controller).roomInfo;
                // Only client type 3 rooms can use the gift item. The room version string is
                // stripped of a pattern by replaceAll and parsed; a parse failure counts as 0.
                // Parsed 4870 with the adapter not in legacy mode selects the item, while 4869
                // falls through to the overlay check.
                if ((roomInfo != null ? roomInfo.clientType : 0) == 3) {
                    int version;
                    if (roomInfo != null) {
                        String versionName = roomInfo.version;
                        try {
                            byte[] bs = {7, 9};
                            byte[] key = {91, 39};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 2) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                bs[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            version = Integer.parseInt(versionName.replaceAll(new String(bs, charset), ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            version = 0;
                        }
                    } else {
                        version = 0;
                    }
                    String configTag = AppConfig.TAG;
                    useGiftItem = version >= 4870 && !adapter.legacyMode;
                } else {
                    useGiftItem = false;
                }
            } else {
                useGiftItem = false;
            }
            if (useGiftItem) {
                return Collections.singletonList(buildGiftInfo(content, data, data.type));
            }

            // The room controller is read again here to flag client type 4 rooms, which never get
            // the overlay.
            RoomController currentController = ((AnimationBusyListener) ((HandlerRegistry) host).host).adapter.controller;
            boolean isClientType4;
            if (currentController != null) {
                RoomInfo roomInfo = ((LiveRoomController) currentController).roomInfo;
                isClientType4 = (roomInfo != null ? roomInfo.clientType : 0) == 4;
            } else {
                isClientType4 = false;
            }
            int profileScore = DeviceProfile.score;
            String runtimeTag = RuntimeChecks.TAG;
            boolean sdkDebug = CommonsSDK.debug;

            boolean overlaySupported;
            // The overlay needs API level 31 or higher, a device not flagged low-end, a 64-bit
            // CPU, a ready environment, and a stored config int equal to 1; the lookup defaults to
            // 0, which leaves the overlay off.
            if (Build.VERSION.SDK_INT >= 31 && !RuntimeChecks.isLowEnd()
                    && AppEnvironment.device.getCpuBits() == 64
                    && EnvironmentChecks.isReady(AppEnvironment.context)) {
                byte[] bs = {};
                byte[] key = {-12, 19};
                int index = 0;
                int keyIndex = 0;
                while (index < 12) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String settingGroup = new String(bs, charset);
                byte[] nameBytes = {};
                byte[] nameKey = {72, 63};
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < 9) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                Charset nameCharset = StandardCharsets.UTF_8;
                overlaySupported = ConfigStore.getInt(settingGroup, new String(nameBytes, nameCharset), 0) == 1;
            } else {
                overlaySupported = false;
            }

            boolean useOverlay;
            // The overlay also needs RuntimeChecks support and LiveConfig mode 1.
            if (overlaySupported && RuntimeChecks.isSupported()) {
                String liveConfigTag = LiveConfig.TAG;
                useOverlay = LiveConfig.Holder.INSTANCE.mode == 1 && !isClientType4;
            } else {
                useOverlay = false;
            }
            if (useOverlay) {
                AnimationRequest.Builder builder = new AnimationRequest.Builder();
                AnimationDataBinder.bind(data, builder);
                // The overlay request carries a nested gift info with type 0.
                builder.dataSource = buildGiftInfo(content, data, 0);
                return Collections.singletonList(new AnimationRequest(builder));
            }
        }

        final String giftUrl = content.getGiftUrl();
        // Special animation codes with a non-empty gift url become resource requests keyed by that
        // url.
        if (ErrorCodes.isSpecialCode(animationType) && !TextUtils.isEmpty(giftUrl)) {
            ArrayList result = new ArrayList<>();
            ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
            AnimationDataBinder.bind(data, builder);

            builder.cacheKey = content.getGiftUrl();
            // Priority is the style chosen with the params, e.g. 1 for an egg gift.
            builder.priority = (Integer) createGiftParams.first;
            builder.payload = buildGiftInfo(content, data, 0);
            // The retry count starts at the grade count, but lock types 41 and 42 force it to 0.
            int retries = content.getGradeCount();
            if (content.getLockType() == 41 || content.getLockType() == 42) {
                retries = 0;
            }
            // A type 6700 grade gift with more than one grade becomes one request per grade, each
            // with a retry count of 1; e.g. grade count 3 gives three requests. Otherwise a single
            // request gets the grade count for grade gifts, which may be 0 for lock types 41 and
            // 42, or 1 for other gifts.
            if (animationType == 6700 && content.isGradeGift() && retries > 1) {
                for (int index = 0; index < retries; index++) {
                    builder.retryCount = 1;
                    result.add(builder.build());
                }
            } else {
                builder.retryCount = content.isGradeGift() ? retries : 1;
                result.add(builder.build());
            }

            return result;
        }

        // Default path: a single gift info carrying the animation data's own type.
        return Collections.singletonList(buildGiftInfo(content, data, data.type));
    }

    /**
     * Returns true after logging a reason when the sender uid is empty, the gold amount is empty,
     * or display is 0; the checks run in that order, so only the first failing reason is logged.
     */
    private boolean isGradeInvalid(@NonNull GiftMsgContent content) {
        if (TextUtils.isEmpty(content.getUid())) {
            byte[] bs = {};
            byte[] key = {-45, -64};
            int index = 0;
            int keyIndex = 0;
            while (index < 11) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logMessageWithTrace(logTag, new String(bs, charset), true);
        } else if (TextUtils.isEmpty(content.getGold())) {
            byte[] bs = {};
            byte[] key = {82, -6};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logMessageWithTrace(logTag, new String(bs, charset), true);
        } else if (content.getDisplay() == 0) {
            byte[] bs = {};
            byte[] key = {-26, 42};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logMessageWithTrace(logTag, new String(bs, charset), true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The caller picks type: 0 when the gift info is nested inside another request, data.type when
     * it is returned alone. The receiver counts as matched in the user's own room, otherwise only
     * if the host grants permission for the receiver uid. If GiftAnimUtils says to animate, count
     * and total are both the gift count. Otherwise a nonzero gift count gives total = grade count
     * × gift count when the grade count is positive (5 gifts at grade 3 give 15), or just the gift
     * count. A zero gift count gives 0 and 0.
     */
    public final app.runnable.GiftInfo buildGiftInfo(@NonNull GiftMsgContent content, @NonNull AnimationData data, int type) {
        int giftCount = content.getGiftCount();
        int animationType = content.getAnimationType();
        int gradeCount = content.getGradeCount();
        boolean receiverMatched;
        if (!((HandlerRegistry) host).isSelfRoom()) {
            receiverMatched = ((HandlerRegistry) host).hasPermission(content.getrUid());
        } else {
            receiverMatched = true;
        }
        int totalCount;
        if (GiftAnimUtils.shouldAnimate(animationType, gradeCount, receiverMatched, false)) {
            totalCount = giftCount;
        } else if (content.getGiftCount() != 0) {
            giftCount = content.getGiftCount();
            totalCount = content.getGradeCount() > 0 ? content.getGradeCount() * content.getGiftCount() : content.getGiftCount();
        } else {
            giftCount = 0;
            totalCount = 0;
        }
        app.runnable.GiftInfo.GiftInfoBuilder builder = new app.runnable.GiftInfo.GiftInfoBuilder();
        AnimationDataBinder.bind(data, builder);
        builder.type = type;
        builder.count = giftCount;
        builder.total = totalCount;
        builder.highlighted = false;
        builder.sourceType = content.getCommonData().getSourceType();
        return builder.build();
    }

}
