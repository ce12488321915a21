/*
 * Converts an easter-egg message into exactly one playable item, choosing among three forms by the
 * message's animation type. Static helpers build gift data, sender and recipient info, which feed
 * both a GiftParams wrapper and an AnimationData. That AnimationData is bound into a
 * ResourceRequest when the type is special and a download URL exists, into an AnimationRequest
 * when the host enables the type, or else replaced by a plain GiftInfo play item. buildCommonMessage
 * supplies such a GiftInfo in every branch, as payload, data source or result.
 */
package app.gift.handler;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.msg.EasterEggsMsgContent;

import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationInfo;
import app.error.ErrorCodes;
import app.gift.data.GiftData;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;
import app.log3.LogHelper;
import animation.overlay.AnimationRequest;
import app.animation6.ResourceRequest;
import app.animation.base.AnimationTimeline;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasterEggsMsgHandler extends MessageHandler {

    /**
     * Set once in the static initializer below and used as the tag for this handler's debug
     * logging.
     */
    public static final String TAG;

    static {
        // XOR-decode the log tag
        final byte[] bytes = {47, 124, 39, 122, 41, 127};
        final byte[] key = {106, 57};
        // Same repeating two-byte key walk as elsewhere: k resets to 0 after each pass over the
        // key.
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public EasterEggsMsgHandler(@Nullable MsgHandlerContext registrar) {
        super(registrar);
    }

    @Override
    public Class<EasterEggsMsgContent> contentClass() {
        return EasterEggsMsgContent.class;
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull Object o) {
        final EasterEggsMsgContent content = (EasterEggsMsgContent) o;
        // The animation type drives both the log line below and the branch that picks the output
        // form.
        final int special = content.getAnimationType();

        // XOR-decode the two parts of the log message
        final byte[] prefixBytes = {-8, -60, -11, -35, -2, -39, -17, -111, -69, -54, -11, -62, -10, -54, -17, -62,
                -12, -59, -49, -46, -21, -50, -95};
        final byte[] prefixKey = {-101, -85};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        final byte[] suffixBytes = {-63, -110, -114, -99, -118, -86, -104, -114, -124, -60};
        final byte[] suffixKey = {-31, -2};
        for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffixBytes[i] ^= suffixKey[k];
        }

        // The logged text is the decoded prefix, the animation type, the decoded suffix and a
        // literal -1; the trailing true is passed straight to LogHelper.
        LogHelper.logDebug(TAG, new String(prefixBytes, StandardCharsets.UTF_8)
                + special + new String(suffixBytes, StandardCharsets.UTF_8) + (-1), true);

        // Built once and shared by the GiftInfo and the AnimationData, whereas buildCommonMessage
        // builds its own separate GiftData.
        final GiftData giftData = buildGiftInfo(content);

        // AnimationTimeline
        final GiftParams giftParams = new GiftParams();
        final GiftInfo.GiftInfoBuilder giftInfoBuilder2 = new GiftInfo.GiftInfoBuilder();
        giftInfoBuilder2.giftData = giftData;
        // buildSender and buildRecipient are called again for the AnimationData below, so each
        // structure gets its own AnimationInfo instances.
        giftInfoBuilder2.primaryResource = buildSender(content);
        giftInfoBuilder2.secondaryResource = buildRecipient(content);
        giftInfoBuilder2.roomId = content.getShowContent();
        giftInfoBuilder2.receiverName = content.getShowLogo();
        giftInfoBuilder2.tag = content.getShowContentBg();
        giftInfoBuilder2.token = content.getShowHeadBg();
        giftInfoBuilder2.language = content.getShowTxtColor();
        giftParams.giftInfo = new GiftInfo(giftInfoBuilder2);
        // The 0 in the pair's first slot later becomes the ResourceRequest priority.
        final Pair pair3 = Pair.create(0, giftParams);


        final AnimationData.AnimationDataBuilder conf4 = new AnimationData.AnimationDataBuilder();
        conf4.type = content.getAnimationType();
        conf4.info = buildSender(content);
        conf4.extra = buildRecipient(content);
        conf4.animation = (AnimationTimeline) pair3.second;
        conf4.state = giftData;
        conf4.content = content;
        final AnimationData item = new AnimationData(conf4);

        List list;
        final String animationUrl = content.getAnimationUrl();

        // Both conditions must hold; a special type with an empty URL falls through to the host
        // check instead.
        if (ErrorCodes.isSpecialCode(special) && !TextUtils.isEmpty(animationUrl)) {
            final ArrayList arrayList3 = new ArrayList();
            list = arrayList3;

            final ResourceRequest.Builder builder = new ResourceRequest.Builder();
            // Binding runs first, so the cache key, priority, payload and retry count assigned
            // below are applied after whatever the binder sets.
            AnimationDataBinder.bind(item, builder);
            builder.cacheKey = content.getAnimationUrl();
            builder.priority = (Integer) pair3.first;
            builder.payload = buildCommonMessage(content, item);
            builder.retryCount = 1;

            final ResourceRequest request = builder.build();
            arrayList3.add(request);


        } else {
            // The host must be a HandlerRegistry on this path, otherwise the cast throws
            // ClassCastException.
            final HandlerRegistry commandHandler = (HandlerRegistry) host;
            // The second argument is -1, the same constant appended to the debug log above.
            if (commandHandler.isSpecialEnabled(special, -1)) {
                final AnimationRequest.Builder builder = new AnimationRequest.Builder();
                AnimationDataBinder.bind(item, builder);
                builder.dataSource = buildCommonMessage(content, item);
                final AnimationRequest request = new AnimationRequest(builder);
                // Arrays.asList returns a fixed-size list, so callers cannot add or remove
                // elements.
                list = Arrays.asList(new AnimationData[]{request});

            } else {
                final app.runnable.GiftInfo playParameters = buildCommonMessage(content, item);
                list = Arrays.asList(new AnimationData[]{playParameters});
            }
        }

        return list;
    }

    /**
     * Maps the gift icon, image, id and animation URL onto a fresh GiftData on each call; being
     * static, it needs no handler instance.
     */
    public static GiftData buildGiftInfo(@NonNull EasterEggsMsgContent content) {
        final GiftData.GiftDataBuilder giftDataBuilder = new GiftData.GiftDataBuilder();
        giftDataBuilder.tag = content.getGiftIcon();
        giftDataBuilder.subtitle = content.getGiftImage();
        giftDataBuilder.name = content.getGiftId();
        giftDataBuilder.soundUrl = content.getAnimationUrl();
        return new GiftData(giftDataBuilder);
    }

    /**
     * Fills name, url and title from the recipient's r-prefixed uid, name and logo.
     */
    public static AnimationInfo buildRecipient(@NonNull EasterEggsMsgContent content) {
        final AnimationInfo animationInfo = new AnimationInfo();
        animationInfo.name = content.getrUid();
        animationInfo.url = content.getrName();
        animationInfo.title = content.getrLogo();
        return animationInfo;
    }

    /**
     * Uses the s-prefixed uid and name, but the title comes from the message's plain logo field.
     */
    public static AnimationInfo buildSender(@NonNull EasterEggsMsgContent content) {
        final AnimationInfo animationInfo = new AnimationInfo();
        animationInfo.name = content.getsUid();
        animationInfo.url = content.getsName();
        animationInfo.title = content.getLogo();
        return animationInfo;
    }


    /**
     * Every play item built here is non-looping, and its highlight flag is copied from the
     * message's common data, which must be non-null or this throws NullPointerException.
     */
    public final app.runnable.GiftInfo buildCommonMessage(@NonNull EasterEggsMsgContent content, @NonNull AnimationData animationInfo) {
        final app.runnable.GiftInfo.GiftInfoBuilder builder = new app.runnable.GiftInfo.GiftInfoBuilder();
        AnimationDataBinder.bind(animationInfo, builder);
        builder.state = buildGiftInfo(content);
        builder.looping = false;
        builder.highlighted = content.getCommonData().isHighlighted();
        return builder.build();
    }
}
