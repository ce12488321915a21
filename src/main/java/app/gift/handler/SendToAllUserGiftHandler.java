/*
 * Turns a gift-to-everyone message into animation requests, or returns null when the message says
 * no animation should show. Lock type 58 selects a transparent MP4 path that emits one
 * GiftAnimationRequest per grade count, each one possibly paired with a divided WebP animation.
 * Any other lock type emits a single GiftAnimInfo. The static builders create fresh gift data and
 * sender info on every call, and parseGold turns the gold string into a number, with 0 as the
 * fallback.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.player.AnimationInfo;
import app.error.ErrorCodes;
import app.gift.anim.GiftAnimInfo;
import app.gift.data.GiftData;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;
import app.log3.LogHelper;

import com.app.immsg.msg.SendToAllUserGiftContent;
import com.beldetia.animation.vvgift.GiftAnimationRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SendToAllUserGiftHandler extends MessageHandler {

    public static final String tag = decode(new byte[]{55, 63, 49, 57, 39, 56}, new byte[]{100, 126});

    public SendToAllUserGiftHandler(MsgHandlerContext host) {
        super(host);
    }

    // Decodes a UTF-8 string masked with a repeating XOR key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a new GiftData on each call; the receiver uids are stored in token and the grade
     * count in code.
     */
    public static GiftData buildGiftInfo(@NonNull SendToAllUserGiftContent content) {
        GiftData.GiftDataBuilder builder = new GiftData.GiftDataBuilder();
        builder.id = String.valueOf(content.getGiftId());
        builder.title = content.getGiftName();
        builder.tag = content.getGiftImg();
        builder.limited = content.getLockType();
        builder.token = content.getReceiveUids();
        builder.code = content.getGradeCount();
        return new GiftData(builder);
    }

    /**
     * The object holds only the sender's uid and name, despite its local variable name.
     */
    public static AnimationInfo buildSender(@NonNull SendToAllUserGiftContent content) {
        AnimationInfo receiver = new AnimationInfo();
        receiver.name = content.getSenderUid();
        receiver.url = content.getSenderName();
        return receiver;
    }

    @Override
    public Class<SendToAllUserGiftContent> contentClass() {
        return SendToAllUserGiftContent.class;
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public List buildMessages(@NonNull Object message) {
        SendToAllUserGiftContent content = (SendToAllUserGiftContent) message;
        // A message flagged not to show an animation yields null before anything is logged or
        // built.
        if (!content.isShowGiftAnim())
            return null;
        int animationType = content.getAnimationType();
        int lockType = content.getLockType();
        LogHelper.logDebug(tag, decode(new byte[]{84, 110, 89, 119, 82, 115, 67, 59, 23, 96, 89, 104, 90, 96, 67, 104,
                88, 111, 99, 120, 71, 100, 13}, new byte[]{55, 1}) + animationType
                + decode(new byte[]{-48, 33, -97, 46, -101, 25, -119, 61, -107, 119}, new byte[]{-16, 77}) + lockType, true);
        ArrayList payload;
        int gradeCount = content.getGradeCount();
        // combo is the message's combo count, which is 0 when none is set.
        int combo = content.getComboCount() != 0 ? content.getComboCount() : 0;
        // Effective grade count: combo 3 with grade 5 becomes 15, and combo 3 with grade 0 or less
        // becomes 3. With combo 0 the grade count stays unchanged.
        if (content.getComboCount() != 0 && content.getGradeCount() > 0)
            gradeCount *= content.getComboCount();
        else if (content.getComboCount() != 0)
            gradeCount = content.getComboCount();
        // Sender uid, gift name and order stamp are joined into the key that every request built
        // below shares.
        String orderKey = content.getSenderUid() + content.getGiftName() + content.getOrderStamp();
        int animType = content.getAnimationType();
        int restriction = content.getLockType();
        // Only lock type 58 takes the transparent branch; every other value falls through to the
        // single GiftAnimInfo below.
        boolean transparent = restriction == 58;
        payload = new ArrayList<>();
        String animationPath = content.getMp4DownLoadUrl();
        int defaultCode = ErrorCodes.defaultCode;
        if (transparent) {
            // The raw grade count, not the combo-adjusted one, sets how many requests are emitted.
            // Zero or negative is clamped to one, so grade 3 gives three requests.
            int divideCount = content.getGradeCount();
            String webpDivideUrl = content.getWebpDivideUrl();
            if (divideCount <= 0)
                divideCount = 1;
            // Declared outside the loop, so with an empty WebP URL it stays null and every request
            // carries no divided animation.
            GiftAnimInfo divideAnimInfo = null;
            for (int index = 0; index < divideCount; index++) {
                if (!TextUtils.isEmpty(webpDivideUrl)) {
                    GiftAnimInfo.GiftAnimInfoBuilder divideBuilder = new GiftAnimInfo.GiftAnimInfoBuilder();
                    divideBuilder.key = orderKey;
                    divideBuilder.type = content.getAnimationType();
                    divideBuilder.gold = parseGold(content);
                    divideBuilder.sender = buildSender(content);
                    divideBuilder.receiver = new AnimationInfo();
                    divideBuilder.media = webpDivideUrl;
                    divideBuilder.giftData = buildGiftInfo(content);
                    divideBuilder.comboCount = combo;
                    divideBuilder.gradeCount = gradeCount;
                    divideBuilder.looping = false;
                    divideBuilder.highlighted = content.getCommonData().isHighlighted();
                    divideBuilder.style = content.getComboStyle();
                    divideAnimInfo = divideBuilder.build();
                }
                GiftInfo.GiftInfoBuilder giftInfoBuilder = new GiftInfo.GiftInfoBuilder();
                giftInfoBuilder.primaryResource = buildSender(content);
                giftInfoBuilder.status = content.getBannerType();
                giftInfoBuilder.giftData = buildGiftInfo(content);
                // Display fields are mapped as the code assigns them: show content into roomId and
                // show logo into receiverName. The two backgrounds go into tag and token, the two
                // colours into language and source, and the SVGA URL into senderName.
                giftInfoBuilder.roomId = content.getShowContent();
                giftInfoBuilder.receiverName = content.getShowLogo();
                giftInfoBuilder.tag = content.getShowContentBg();
                giftInfoBuilder.token = content.getShowHeadBg();
                giftInfoBuilder.language = content.getShowTxtColor();
                giftInfoBuilder.source = content.getShowSvgaTxtColor();
                giftInfoBuilder.senderName = content.getShowSvgaUrl();
                GiftInfo giftInfo = new GiftInfo(giftInfoBuilder);
                GiftParams params = new GiftParams();
                params.giftInfo = giftInfo;
                // loaded mirrors the registry's live-enabled flag, so host must be a
                // HandlerRegistry here.
                params.loaded = ((HandlerRegistry) host).isLiveEnabled();
                GiftAnimationRequest.GiftAnimationRequestBuilder base = new GiftAnimationRequest.GiftAnimationRequestBuilder();
                base.mp4Url = animationPath;
                // Every request in this branch gets render type 7 together with transparent set to
                // true.
                base.renderType = 7;
                base.params = params;
                base.orderKey = orderKey;
                base.type = content.getAnimationType();
                base.gold = parseGold(content);
                base.sender = buildSender(content);
                base.receiver = new AnimationInfo();
                base.divideAnimInfo = divideAnimInfo;
                base.giftData = buildGiftInfo(content);
                base.transparent = true;
                payload.add(base.build());
            }
            return payload;
        }
        // Non-transparent path: one GiftAnimInfo whose media is the whole content object rather
        // than a URL, carrying the combo-adjusted grade count.
        GiftAnimInfo.GiftAnimInfoBuilder basic = new GiftAnimInfo.GiftAnimInfoBuilder();
        basic.key = orderKey;
        basic.type = animType;
        basic.gold = parseGold(content);
        basic.sender = buildSender(content);
        basic.receiver = new AnimationInfo();
        basic.media = content;
        basic.giftData = buildGiftInfo(content);
        basic.comboCount = combo;
        basic.gradeCount = gradeCount;
        basic.looping = false;
        // The message must carry common data, because its highlight flag is read directly.
        basic.highlighted = content.getCommonData().isHighlighted();
        basic.style = content.getComboStyle();
        payload.add(basic.build());
        return payload;
    }

    public long parseGold(@NonNull SendToAllUserGiftContent content) {
        long limit;
        try {
            // The value is parsed as an int and widened. A null, non-numeric or out-of-range
            // string falls into the catch and gives 0: for example, "120" gives 120 and "1.5"
            // gives 0.
            limit = Integer.parseInt(content.getGold());
        } catch (Exception e) {
            limit = 0;
        }
        return limit;
    }
}
