/*
 * Turns an incoming star-gift chat message into the list of playback items the caller queues, or
 * returns null when nothing should play. buildMessages drops the message early if gift animation
 * is off or a live-state gate blocks its animation type. Otherwise it fills in a missing
 * transaction key, copies the content into a GiftData and a GiftParams/AnimationData pair, and
 * attaches sender and receiver User objects from the two static converters. It then returns either
 * a single direct item or one or more resource requests that download the gift URL, each carrying
 * the GiftMessage from buildGiftMessage as payload. Every registry query casts the inherited host
 * to HandlerRegistry.
 */
package app.gift.handler;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import animation.User;
import app.chat.util.ChatUtils;
import app.dialog15.DebugFlags;
import app.error.ErrorCodes;
import app.log3.LogHelper;
import animation.overlay.AnimationRequest;
import app.animation6.ResourceRequest;
import app.runnable.GiftAnimUtils;
import app.gift.data.GiftData;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;

public class StarGiftMsgHandler extends MessageHandler {

    /**
     * Set once when the class loads and used as the tag for both the debug line and the
     * blocked-message trace.
     */
    public static final String logTag;

    static {
        // XOR-decoded log tag
        byte[] bs = {122, -68, 106, -78, 111};
        byte[] key = {41, -15};
        // j wraps to 0 at the key length, so the two key bytes alternate over the whole array; the
        // bytes are changed in place before becoming a UTF-8 string, and the same scheme recurs
        // for every byte array below.
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        logTag = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * The context may be null here, but both message builders cast host to HandlerRegistry, so a
     * host of any other type makes them throw ClassCastException.
     */
    public StarGiftMsgHandler(@Nullable MsgHandlerContext context) {
        super(context);
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull Object data) {
        // data must be a StarMsgContent, the type returned by contentClass; anything else throws
        // ClassCastException.
        StarMsgContent content = (StarMsgContent) data;
        if (!content.isShowGiftAnim()) {
            return null;
        }
        // The message is dropped only when both hold: updateSettingFlag returns false for the
        // live-enabled state, and the animation type counts as a special error code; the decoded
        // text is logged with a trace before null is returned.
        if (!ChatUtils.updateSettingFlag(((HandlerRegistry) host).isLiveEnabled())
                && ChatUtils.isSpecialErrorCode(content.getAnimationType())) {
            byte[] blocked = {93, 67, 103, 88, 91, 71, 115, 89, 82, 68, 117, 94, 93, 16, 93, 67, 20, 86, 85, 92, 71, 85};
            byte[] blockedKey = {52, 48};
            for (int i = 0, j = 0; i < blocked.length; i++, j++) {
                if (j >= blockedKey.length) {
                    j = 0;
                }
                blocked[i] ^= blockedKey[j];
            }
            LogHelper.logMessageWithTrace(logTag, new String(blocked, StandardCharsets.UTF_8), true);
            return null;
        }

        // No transaction key yet: fall back to the gift type of the current room
        if (DebugFlags.isEmpty(content.getTrans())) {
            // giftType is overwritten only together with an empty trans: VCALL inside a live room,
            // COMMON elsewhere.
            if (((HandlerRegistry) host).isInLiveRoom()) {
                final CommonsSDK.GiftType type = CommonsSDK.GiftType.VCALL;
                content.setTrans(type.getKey());
                content.setGiftType(type);
            } else {
                final CommonsSDK.GiftType type = CommonsSDK.GiftType.COMMON;
                content.setTrans(type.getKey());
                content.setGiftType(type);
            }
        }
        // Read once and reused for the debug line, the resource-type check and the
        // isSpecialEnabled check below.
        final int flags = content.getAnimationType();
        final int lockType = content.getLockType();
        byte[] prefix = {78, 104, 67, 113, 72, 117, 89, 61, 13, 102, 67, 110, 64, 102, 89, 110, 66, 105, 121, 126, 93, 98, 23};
        byte[] prefixKey = {45, 7};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= prefixKey.length) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
        }
        byte[] suffix = {76, -90, 3, -87, 7, -98, 21, -70, 9, -16};
        byte[] suffixKey = {108, -54};
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixKey.length) {
                j = 0;
            }
            suffix[i] ^= suffixKey[j];
        }
        // The logged line is prefix, then flags, then suffix, then lockType.
        LogHelper.logDebug(logTag, new StringBuilder()
                .append(new String(prefix, StandardCharsets.UTF_8))
                .append(flags)
                .append(new String(suffix, StandardCharsets.UTF_8))
                .append(lockType)
                .toString(), true);

        BaseContent.CommonData commonData = content.getCommonData();
        // Stays null when the content has no common data, so GiftData then gets a null appContext.
        final String appContext = commonData != null ? commonData.appContext : null;

        final GiftData.GiftDataBuilder dataBuilder = new GiftData.GiftDataBuilder();
        dataBuilder.param2 = content.getParam2();
        dataBuilder.param1 = content.getParam1();
        dataBuilder.giftImage = content.getGiftImage();
        dataBuilder.lockType = content.getLockType();
        dataBuilder.giftType = content.getGiftType();
        dataBuilder.gradeCount = content.getGradeCount();
        dataBuilder.giftCount = content.getGiftCount();
        // Integer.parseInt throws for null or non-numeric text, so "12" gives 12 while "abc" or
        // null leaves 0.
        int star = 0;
        try {
            star = Integer.parseInt(content.getStar());
        } catch (Exception e) {
            // not a number: keep 0
        }
        dataBuilder.star = star;
        dataBuilder.originPrice = content.getOriginPrice();
        dataBuilder.giftUrl = content.getGiftUrl();
        dataBuilder.feimaiImg = content.getFeimaiImg();
        dataBuilder.feimaiWebp = content.getFeimaiWebp();
        dataBuilder.appContext = appContext;
        if (content.getCommonData() != null) {
            dataBuilder.appContext = content.getCommonData().appContext;
        }
        final GiftData giftData = new GiftData(dataBuilder);

        final Pair<Integer, GiftParams> state;
        // state.first is 4 for lockType 53 and 0 otherwise; it is used only as bornTime on the
        // resource requests.
        if (content.getLockType() == 53) {
            state = Pair.create(4, new GiftParams());
        } else {
            state = Pair.create(0, new GiftParams());
        }
        ((GiftParams) state.second).loaded = ((HandlerRegistry) host).isLiveEnabled();

        byte[] keyBytes = {-88, 117, -102, 115, -74, 114, -100, 66, -108, 111, -113, 100, -107, 117};
        byte[] keyMask = {-5, 1};
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= keyMask.length) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
        }
        final String key = new String(keyBytes, StandardCharsets.UTF_8);

        final AnimationData.AnimationDataBuilder animationBuilder = new AnimationData.AnimationDataBuilder<>();
        // The animation name is assembled from the sender uid, param2 and the order stamp.
        animationBuilder.name = content.getUid() + content.getParam2() + content.getOrderStamp();
        animationBuilder.flags = content.getAnimationType();
        // Parsed again with the same rule, so animationStar always equals star above.
        int animationStar = 0;
        try {
            animationStar = Integer.parseInt(content.getStar());
        } catch (Exception e) {
            // not a number: keep 0
        }
        animationBuilder.star = animationStar;
        animationBuilder.key = key;
        animationBuilder.info = toSenderUser(content);
        animationBuilder.extra = toReceiverUser(content);
        // This is the same GiftParams object as params below, which receives giftInfo after the
        // AnimationData is built.
        animationBuilder.animation = state.second;
        animationBuilder.state = giftData;
        animationBuilder.content = content;
        final AnimationData animationData = new AnimationData(animationBuilder);

        final GiftParams params = state.second;
        final GiftInfo.GiftInfoBuilder infoBuilder = new GiftInfo.GiftInfoBuilder();
        infoBuilder.giftData = (GiftData) animationData.getState();
        infoBuilder.sender = toSenderUser(content);
        infoBuilder.receiver = toReceiverUser(content);
        infoBuilder.showContent = content.getShowContent();
        infoBuilder.showLogo = content.getShowLogo();
        infoBuilder.showContentBg = content.getShowContentBg();
        infoBuilder.showHeadBg = content.getShowHeadBg();
        infoBuilder.showTxtColor = content.getShowTxtColor();
        params.giftInfo = new GiftInfo(infoBuilder);

        final String giftUrl = content.getGiftUrl();
        // When flags is not a resource type or there is no gift URL, one item is returned: an
        // AnimationRequest carrying the GiftMessage as payload if isSpecialEnabled(flags,
        // lockType), else the bare GiftMessage.
        if (!ErrorCodes.isSpecialCode(flags) || TextUtils.isEmpty(giftUrl)) {
            if (((HandlerRegistry) host).isSpecialEnabled(flags, lockType)) {
                AnimationRequest.Builder builder = new AnimationRequest.Builder();
                AnimationDataBinder.bind(animationData, builder);
                builder.dataSource = buildGiftMessage(content, animationData);
                return Collections.singletonList(new AnimationRequest(builder));
            } else {
                return Collections.singletonList(buildGiftMessage(content, animationData));
            }
        }

        // From here the gift URL is downloaded through resource requests that share one builder.
        final List requests = new ArrayList();
        final ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
        AnimationDataBinder.bind(animationData, builder);
        builder.cacheKey = content.getGiftUrl();
        // bornTime is 4 for lockType 53 and 0 otherwise.
        builder.bornTime = state.first;
        builder.payload = buildGiftMessage(content, animationData);
        // Graded gifts of type 6700 play once per grade
        if (flags == 6700 && content.isGradeGift() && content.getGradeCount() > 1) {
            // For example, gradeCount 3 adds three requests, each with retryCount 1.
            for (int i = 0; i < content.getGradeCount(); i++) {
                builder.retryCount = 1;
                requests.add(builder.build());
            }
        } else {
            // A single request; for a grade gift with gradeCount 3, retryCount is 3, otherwise 1.
            builder.retryCount = content.isGradeGift() ? content.getGradeCount() : 1;
            requests.add(builder.build());
        }
        return requests;
    }

    @Override
    public Class<StarMsgContent> contentClass() {
        return StarMsgContent.class;
    }

    /**
     * Picks the counts shown: if shouldAnimate accepts the type and grade (third argument true
     * when a banner may show or the receiver uid has permission), both counts equal giftCount;
     * else a nonzero giftCount gives totalCount gradeCount*giftCount when gradeCount > 0, e.g. 3*5
     * = 15, or giftCount alone; a zero giftCount gives 0 and 0.
     */
    public final app.runnable.GiftInfo buildGiftMessage(@NonNull StarMsgContent content, @NonNull AnimationData animationData) {
        int n;
        int totalCount;
        if (GiftAnimUtils.shouldAnimate(
                content.getAnimationType(),
                content.getGradeCount(),
                ((HandlerRegistry) host).canShowBanner() || ((HandlerRegistry) host).hasPermission(content.getrUid()),
                false)) {
            n = content.getGiftCount();
            totalCount = n;
        } else if (content.getGiftCount() != 0) {
            n = content.getGiftCount();
            totalCount = content.getGradeCount() > 0
                    ? content.getGradeCount() * content.getGiftCount()
                    : content.getGiftCount();
        } else {
            n = 0;
            totalCount = 0;
        }

        app.runnable.GiftInfo.GiftInfoBuilder builder = new app.runnable.GiftInfo.GiftInfoBuilder();
        AnimationDataBinder.bind(animationData, builder);
        builder.count = n;
        builder.total = totalCount;
        builder.looping = false;
        // Requires common data on the content here; a null value throws NullPointerException.
        builder.highlighted = content.getCommonData().isHighlighted();
        return builder.build();
    }

    /**
     * Builds a new User per call, so the AnimationData and the GiftInfo each get their own sender
     * object.
     */
    public static User toSenderUser(@NonNull StarMsgContent content) {
        User user = new User();
        user.uid = content.getUid();
        user.name = content.getMyName();
        user.logo = content.getLogo();
        user.hideCard = content.isWearSendGiftHideCard();
        return user;
    }

    /**
     * Receiver fields come from the r-prefixed getters; hideCard keeps its default.
     */
    public static User toReceiverUser(@NonNull StarMsgContent content) {
        User user = new User();
        user.uid = content.getrUid();
        user.name = content.getrName();
        user.logo = content.getrLogo();
        return user;
    }
}
