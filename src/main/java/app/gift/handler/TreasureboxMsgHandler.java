/*
 * Turns a treasure-box message into at most one resource request that downloads the content's
 * animation URL, returning null when that URL is empty. Each request gets a timestamp-based name,
 * a tag decoded on every call, empty User objects, a fresh ResultData state and the content itself
 * as data.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.msg.TreasureboxMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import animation.User;
import app.animation6.ResourceRequest;
import app.model13.ResultData;
import app.params.ViewHelper;

public class TreasureboxMsgHandler extends MessageHandler {

    static {
        // XOR-decoded tag; the result is not kept
        byte[] bs = {78, 38, 87, 39, 92};
        byte[] key = {26, 100};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * The context is passed straight to the superclass; this handler never reads host.
     */
    public TreasureboxMsgHandler(@Nullable MsgHandlerContext context) {
        super(context);
    }

    @Nullable
    @Override
    public List buildMessages(@NonNull Object data) {
        // data must be a TreasureboxMsgContent, the type returned by contentClass; anything else
        // throws ClassCastException.
        TreasureboxMsgContent content = (TreasureboxMsgContent) data;
        // animationUrl alone decides whether any request is built.
        final String payload = content.animationUrl;
        byte[] tagBytes = {25, -23, 40, -6, 62, -18, 63, -2, 47, -12, 53, -42, 62, -4, 14, -12, 35, -17, 40, -11, 57};
        byte[] tagKey = {77, -101};
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= tagKey.length) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
        }
        // Decoded with the same alternating two-byte key scheme as the static block.
        final String tag = new String(tagBytes, StandardCharsets.UTF_8);
        final String taskName = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");

        // Remains null for an empty or null URL, so callers receive null rather than an empty
        // list.
        List list = null;
        if (!TextUtils.isEmpty(payload)) {
            list = new ArrayList();
            ResourceRequest.Builder builder = new ResourceRequest.Builder();
            builder.setName(taskName);
            // Width 6700 and duration 0 are fixed and do not depend on the content.
            builder.setWidth(6700);
            builder.setDuration(0L);
            builder.setTag(tag);
            builder.setExtra(new User());
            builder.setInfo(new User());
            builder.setAnimation(null);
            builder.setState(new ResultData());
            builder.setData(content);
            builder.cacheKey = payload;
            // One request, downloaded with retryCount set to 1.
            builder.retryCount = 1;
            list.add(builder.build());
        }
        return list;
    }

    @Override
    public Class<TreasureboxMsgContent> contentClass() {
        return TreasureboxMsgContent.class;
    }
}
