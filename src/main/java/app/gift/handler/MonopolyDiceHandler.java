/*
 * Turns a dice-game message into one animation resource request when the message has an archive
 * URL and a special animation type, and returns null otherwise. The sender's id, name and image go
 * into an AnimationInfo passed as extra. The gift image and name go into a GiftData passed as
 * state, and a GiftInfo wrapped in GiftParams is passed as the animation. The host context is
 * never read here.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.player.AnimationInfo;
import app.animation6.ResourceRequest;
import app.error.ErrorCodes;
import app.gift.data.GiftData;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;
import app.params.ViewHelper;

import com.app.immsg.msg.MonopolyDiceMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MonopolyDiceHandler extends MessageHandler {

    static {
        decode(new byte[]{114, -78, 123, -71}, new byte[]{56, -1});
    }

    public MonopolyDiceHandler(@Nullable MsgHandlerContext host) {
        super(host);
    }

    // Decodes a UTF-8 string masked with a repeating XOR key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Class<MonopolyDiceMsgContent> contentClass() {
        return MonopolyDiceMsgContent.class;
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull Object message) {
        MonopolyDiceMsgContent content = (MonopolyDiceMsgContent) message;
        String src = content.getZipUrl();
        // The message's animation type is used as the width unchanged and must pass
        // ErrorCodes.isSpecialCode, whereas the join handler maps its effect to 6500 or 6700
        // first.
        int code = content.getGiftAnimType();
        AnimationInfo.InfoBuilder infoBuilder = new AnimationInfo.InfoBuilder();
        infoBuilder.name = content.getmSendId();
        infoBuilder.url = content.getmSendName();
        infoBuilder.title = content.getmSendImg();
        // The sender's id, name and image fill the name, url and title slots.
        AnimationInfo sender = new AnimationInfo(infoBuilder);
        GiftData.GiftDataBuilder giftDataBuilder = new GiftData.GiftDataBuilder();
        giftDataBuilder.tag = content.getGiftImg();
        giftDataBuilder.title = content.getGiftName();
        GiftData giftData = new GiftData(giftDataBuilder);
        GiftInfo.GiftInfoBuilder giftInfoBuilder = new GiftInfo.GiftInfoBuilder();
        giftInfoBuilder.roomId = content.getmSendName();
        giftInfoBuilder.receiverName = content.getmSendImg();
        // Only roomId and receiverName are set on this GiftInfo, and both are taken from the
        // sender fields.
        GiftInfo giftInfo = new GiftInfo(giftInfoBuilder);
        GiftParams params = new GiftParams();
        params.giftInfo = giftInfo;
        String tag = decode(new byte[]{-24, -3, -53, -3, -43, -3, -55, -21, -31, -5, -58, -9, -24, -31, -62, -47, -54, -4,
                -47, -9, -53, -26}, new byte[]{-91, -110});
        // The request name comes from ViewHelper.appendTimeAndSuffix on a fresh builder with an
        // empty suffix.
        String k = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
        // Sender, gift data and params are built before this check, so on the null path they are
        // simply dropped.
        if (!TextUtils.isEmpty(src) && ErrorCodes.isSpecialCode(code)) {
            ArrayList quests = new ArrayList<>();
            ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
            builder.setName(k);
            builder.setWidth(code);
            builder.setDuration(0L);
            builder.setTag(tag);
            builder.setExtra(sender);
            builder.setInfo(new AnimationInfo());
            builder.setAnimation(params);
            builder.setState(giftData);
            builder.setData(content);
            // The archive URL is the resource cache key, with a single retry.
            builder.cacheKey = src;
            builder.retryCount = 1;
            quests.add(builder.build());
            return quests;
        }
        return null;
    }
}
