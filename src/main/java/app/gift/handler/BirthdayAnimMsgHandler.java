/*
 * Turns a birthday animation message into at most one resource request. The message's uid, name
 * and logo are packed into an AnimationInfo that rides along as the request's extra, and the zip
 * URL becomes its cache key. When the zip URL is empty no request is built and null is returned
 * instead of an empty list, so callers of buildMessages must handle null.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.msg.BirthdayAnimMsgContent;

import app.animation.player.AnimationInfo;
import app.model13.ResultData;
import app.animation6.ResourceRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BirthdayAnimMsgHandler extends MessageHandler {

    static {
        // XOR-decodes a string whose value is discarded
        final byte[] bytes = {52, -54, 61, -63};
        final byte[] key = {126, -121};
        // The key index k wraps back to 0 once it reaches key.length, so the two key bytes are
        // applied in turn across the whole array.
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public BirthdayAnimMsgHandler(@Nullable MsgHandlerContext registrar) {
        super(registrar);
    }

    @Override
    public Class<BirthdayAnimMsgContent> contentClass() {
        return BirthdayAnimMsgContent.class;
    }


    @Nullable
    @Override
    public List buildMessages(@NonNull Object o) {
        // The cast relies on the dispatcher passing only objects of the class named by
        // contentClass; any other type throws ClassCastException here.
        final BirthdayAnimMsgContent content = (BirthdayAnimMsgContent) o;
        final String url = content.getZipUrl();

        final String url1 = content.getName();
        final AnimationInfo.InfoBuilder builder = new AnimationInfo.InfoBuilder();
        builder.name = content.getUid();
        builder.url = url1;
        builder.title = content.getLogo();
        AnimationInfo parameters = new AnimationInfo(builder);

        // XOR-decode the resource tag
        final byte[] tagBytes = {-7, -109, -55, -114, -45, -98, -38, -125, -6, -108, -46, -105, -10, -119, -36, -71,
                -44, -108, -49, -97, -43, -114};
        final byte[] tagKey = {-69, -6};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        String resourceTag = new String(tagBytes, StandardCharsets.UTF_8);

        // The name mixes the uid with the current millisecond clock, so two messages for the same
        // user normally yield different request names.
        final String resourceId = content.getUid() + System.currentTimeMillis();
        // Left null when the zip URL is empty, which is what the method then returns.
        ArrayList arrayList = null;
        if (!TextUtils.isEmpty(url)) {
            arrayList = new ArrayList();

            final ResourceRequest.Builder builder7 = new ResourceRequest.Builder();
            builder7.setName(resourceId);
            builder7.setWidth(6700);
            builder7.setDuration(0L);

            builder7.setTag(resourceTag);
            builder7.setExtra(parameters);
            builder7.setInfo(new AnimationInfo());
            builder7.setAnimation(null);
            builder7.setState(new ResultData());
            builder7.setData(content);

            // The zip URL has already been checked as non-empty at this point, so the cache key is
            // never empty.
            builder7.cacheKey = url;
            builder7.retryCount = 1;

            final ResourceRequest resourceRequest = builder7.build();
            arrayList.add(resourceRequest);
        }
        return arrayList;
    }
}
