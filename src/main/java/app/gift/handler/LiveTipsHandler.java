/*
 * Turns a live-tips message into one animation resource request when the message carries a reward
 * type source, and returns null otherwise. Unlike the join handler, it reads no host state and
 * uses a fixed width of 6500 with empty sender and receiver infos.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.player.AnimationInfo;
import app.animation6.ResourceRequest;
import app.model13.ResultData;
import app.params.ViewHelper;

import com.app.immsg.msg.LiveTipsMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LiveTipsHandler extends MessageHandler {

    static {
        // The decoded string is discarded; this block only runs decode once when the class loads.
        decode(new byte[]{-10, 123, -1, 112}, new byte[]{-68, 54});
    }

    public LiveTipsHandler(@Nullable MsgHandlerContext host) {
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
    public Class<LiveTipsMsgContent> contentClass() {
        return LiveTipsMsgContent.class;
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull Object message) {
        LiveTipsMsgContent content = (LiveTipsMsgContent) message;
        String rewardTypeSrc = content.getRewardTypeSrc();
        String requestTag = decode(new byte[]{9, 93, 51, 81, 17, 93, 53, 71, 8, 71, 34, 119, 42, 90, 49, 81, 43, 64},
                new byte[]{69, 52});
        // The request name comes from ViewHelper.appendTimeAndSuffix on a fresh builder with an
        // empty suffix.
        String k = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
        // TextUtils.isEmpty is true for both null and "", so either case returns null.
        if (!TextUtils.isEmpty(rewardTypeSrc)) {
            ArrayList payload = new ArrayList<>();
            ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
            builder.setName(k);
            builder.setWidth(6500);
            builder.setDuration(0L);
            builder.setTag(requestTag);
            builder.setExtra(new AnimationInfo());
            builder.setInfo(new AnimationInfo());
            builder.setAnimation(null);
            builder.setState(new ResultData());
            builder.setData(content);
            // The reward type source is the resource cache key.
            builder.cacheKey = rewardTypeSrc;
            builder.retryCount = 1;
            payload.add(builder.build());
            return payload;
        }
        return null;
    }
}
