/*
 * Describes one HTTP request for an emoji list keyed by pageKey. getUrl and getSecret build the
 * address and the signed parameters. parseStatus turns the JSON reply into a ParseResult and
 * stores it in the inherited tag field for the callback to read. parseStatus returns 1 only when
 * the reply parses, reports status 200 and carries a body object; every other case returns 2. When
 * pageKey matches the current user's token, bottom items that are pinned but not enabled are also
 * marked selected and expanded.
 */
package com.beldetia.letter.view.emoji.anchoremoji;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.feed.model.FeedPage;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorEmojiListRequest extends ApiClient.BaseRequest {

    public final String pageKey;

    /**
     * Stores the callback in the field inherited from BaseRequest; pageKey is final and feeds both
     * the request parameters and the token check in parseStatus.
     */
    public AnchorEmojiListRequest(String pageKey, ResultCallback callback) {
        super(false);
        this.pageKey = pageKey;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when the status key is absent or not numeric, so such a reply skips
            // the 200 branch and ends in return 2.
            int status = json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{22, 125}));
            if (status == 200) {
                XorCodec u = Logger2.codec;
                ParseResult parseResult = new ParseResult();
                JSONObject body = json.optJSONObject(u.decode(new byte[]{}, new byte[]{}));
                if (body == null) {
                    return 2;
                }
                // Only an exact 1 counts as enabled; a missing key falls back to 0, so enabled is
                // false.
                parseResult.enabled = body.optInt(u.decode(new byte[]{}, new byte[]{}), 0) == 1;
                parseResult.topBlock = FeedPage.parse(body.optJSONObject(u.decode(new byte[]{}, new byte[]{})));
                parseResult.bottomBlock = FeedPage.parse(body.optJSONObject(u.decode(new byte[]{}, new byte[]{})));
                FeedPage topBlock = parseResult.topBlock;
                if (topBlock != null) topBlock.markAllRead();
                FeedPage bottomBlock = parseResult.bottomBlock;
                if (bottomBlock != null) bottomBlock.markAllRead();
                // TextUtils.equals is null-safe, so a null pageKey matches a null token. For
                // example, pageKey "abc" with token "abc" runs the loop, while "abc" against "xyz"
                // leaves the items untouched.
                if (TextUtils.equals(pageKey, UserManager.instance.getToken())) {
                    bottomBlock = parseResult.bottomBlock;
                    if (bottomBlock != null) {
                        List<app.feed.model.FeedItem> bottomList = bottomBlock.items;
                        if (bottomList != null) {
                            for (app.feed.model.FeedItem bottomItem : bottomList) {
                                // Items that are enabled, or not pinned, keep their parsed flags
                                // unchanged.
                                if (!bottomItem.enabled && bottomItem.pinned) {
                                    bottomItem.selected = true;
                                    bottomItem.expanded = true;
                                }
                            }
                        }
                    }
                }
                // tag is written only on the success path, so after a 2 it keeps whatever value it
                // held before.
                tag = parseResult;
                return 1;
            }
        } catch (JSONException e) {
        }
        // Reached for a non-200 status or when the response is not valid JSON, since the
        // JSONException is swallowed.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bArr = {};
        byte[] key = {-109, 71};
        // XOR-decode with a repeating key
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] ^= key[i % key.length];
        }
        return AppConstants.getBaseUrl() + new String(bArr, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, Object> params = new HashMap<>();
        byte[] bArr = {};
        byte[] key = {79, -96};
        // XOR-decode with a repeating key
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] ^= key[i % key.length];
        }
        params.put(new String(bArr, StandardCharsets.UTF_8), pageKey);
        byte[] bArr2 = {};
        byte[] key2 = {-86, 88};
        for (int i = 0; i < bArr2.length; i++) {
            bArr2[i] ^= key2[i % key2.length];
        }
        return ViewUtils.putAndSerialize(UserManager.instance, params, new String(bArr2, StandardCharsets.UTF_8), params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ParseResult {
        public FeedPage topBlock;
        public FeedPage bottomBlock;
        public boolean enabled;
    }
}
