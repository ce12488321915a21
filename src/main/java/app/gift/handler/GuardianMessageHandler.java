/*
 * Converts a guardian message into a single resource request that shows the sender's id, name and
 * avatar. The request name adds the current time in milliseconds to the sender uid, so repeated
 * messages from one user get distinct names. The cache key comes from getClientTag, which joins
 * the configured URL host with a fixed suffix. The static block runs a key-XOR over a byte table
 * when the class loads.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation.player.AnimationInfo;
import app.animation6.ResourceRequest;
import app.model13.ResultData;
import app.checklist.UrlConfig;

import com.app.immsg.msg.GuardinMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class GuardianMessageHandler extends MessageHandler<GuardinMsgContent> {

    static {
        byte[] bs = {};
        byte[] key = {-1, 38};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public GuardianMessageHandler(MsgHandlerContext host) {
        super(host);
    }

    @Override
    public Class<GuardinMsgContent> contentClass() {
        return GuardinMsgContent.class;
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull GuardinMsgContent content) {
        // Sender uid followed by the current time in milliseconds, e.g. "u1" at 1000 gives
        // "u11000".
        String name = content.getUid() + System.currentTimeMillis();
        byte[] bs = {};
        byte[] key = {-122, -63};
        int index = 0;
        int keyIndex = 0;
        while (index < 17) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(bs, charset);
        AnimationInfo sender = new AnimationInfo();
        sender.name = content.getUid();
        sender.url = content.getName();
        // An empty or null avatar becomes "" rather than null.
        sender.title = TextUtils.isEmpty(content.getAvatar()) ? "" : content.getAvatar();

        ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
        builder.setName(name);
        // Fixed width of 6500 and a duration of 0 for every guardian request.
        builder.setWidth(6500);
        builder.setDuration(0L);
        builder.setTag(tag);
        builder.setExtra(sender);
        builder.setInfo(new AnimationInfo());
        builder.setAnimation(null);
        // An empty ResultData is the state and the message itself is the data.
        builder.setState(new ResultData());
        builder.setData(content);
        // Every guardian request shares the same cache key and is tried once.
        builder.cacheKey = getClientTag();
        builder.retryCount = 1;

        return Collections.singletonList(builder.build());
    }

    /**
     * Rebuilt on each call: the current UrlConfig host followed by a suffix decoded with a
     * repeating two-byte XOR key.
     */
    public static String getClientTag() {
        StringBuilder sb = new StringBuilder().append(UrlConfig.getHost());
        byte[] bs = {};
        byte[] key = {101, -109};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return sb.append(new String(bs, charset)).toString();
    }

}
