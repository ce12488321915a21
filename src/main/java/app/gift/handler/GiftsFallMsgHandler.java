/*
 * Turns a gift-fall message into a single FallAnimationInfo whose image URL is picked from the
 * message. The gift image is used when it is non-empty and does not end with a decoded suffix;
 * otherwise the message logo is used. The result is always a one-element fixed-size list, never
 * null.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.msg.GiftsFallMsgContent;
import com.beldetia.live.utils.CommonsSDK;

import app.animation.player.AnimationData;
import app.zalrivia.FallAnimationInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class GiftsFallMsgHandler extends MessageHandler {

    public GiftsFallMsgHandler(@Nullable MsgHandlerContext registrar) {
        super(registrar);
    }

    @Override
    public Class<GiftsFallMsgContent> contentClass() {
        return GiftsFallMsgContent.class;
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull Object o) {
        final GiftsFallMsgContent content = (GiftsFallMsgContent) o;
        final String giftImageUrl = content.getGiftImage();
        final boolean enabled = CommonsSDK.enabled;
        boolean hasSuffix = false;
        // An empty gift image leaves hasSuffix false, and the else branch below then also falls
        // back to the logo.
        if (!TextUtils.isEmpty(giftImageUrl)) {
            // XOR-decode the suffix to compare against
            final byte[] suffixBytes = {-115, -56, -58, -35, -45};
            final byte[] suffixKey = {-93, -65};
            for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffixBytes[i] ^= suffixKey[k];
            }
            // endsWith is case-sensitive, so only an exact match of the decoded suffix at the end
            // counts.
            hasSuffix = giftImageUrl.endsWith(new String(suffixBytes, StandardCharsets.UTF_8));
        }

        final String imageUrl;
        // Three outcomes: suffix match uses the logo; non-empty image without the suffix uses the
        // image; empty image uses the logo. The logo itself is never checked for emptiness.
        if (hasSuffix) {
            imageUrl = content.getLogo();
        } else {
            if (!TextUtils.isEmpty(content.getGiftImage())) {
                imageUrl = content.getGiftImage();
            } else {
                imageUrl = content.getLogo();
            }
        }

        final FallAnimationInfo.Builder animationInfo = new FallAnimationInfo.Builder();
        animationInfo.url = imageUrl;
        animationInfo.data = content;
        // The whole message object is attached alongside the chosen URL, so later stages can read
        // any other field from it.
        return Arrays.asList(new AnimationData[]{new FallAnimationInfo(animationInfo)});
    }
}
