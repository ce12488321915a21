/*
 * Wraps a wish-list chat message whose constructor parses a JSON string into a video id and a list
 * of WishBean entries, then logs the raw content. Entries tagged for other services are dropped,
 * and one extra entry may be taken from nested fields of the same object.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.analytics.Logger2;
import app.service.provider.ProviderFacade;

import com.app.immsg.bean.WishBean;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class WishListMessageContent extends AbsBaseMsgContent {

    public static final String TAG = decode(new byte[] {}, new byte[] {-26, -59});
    public static final String CM_MESSAGE_TAG = decode(new byte[] {}, new byte[] {24, -121});

    /**
     * Never null; starts empty, so parse failures leave an empty or partial list rather than none.
     */
    private List<WishBean> mWishList;
    private String mVid;

    public WishListMessageContent(String content) {
        mWishList = new ArrayList<>();
        // Empty or null content skips parsing and logging, leaving mVid null.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            mVid = jsonObject.optString(decode(new byte[] {}, new byte[] {102, -42}));
            // getJSONArray throws when the key is absent, which jumps to the catch and also skips
            // the nested parse below; mVid is already set by then.
            JSONArray wishes = jsonObject.getJSONArray(decode(new byte[] {}, new byte[] {-78, -7}));
            for (int i = 0; i < wishes.length(); i++) {
                WishBean parse = WishBean.parseFromJson(wishes.getJSONObject(i));
                if (parse != null) {
                    // Entries without tags are kept for everyone; tagged entries are kept only
                    // when the tags include the current service name.
                    if (parse.tags == null || parse.tags.size() <= 0) {
                        mWishList.add(parse);
                    } else if (parse.tags.contains(ProviderFacade.getServiceName()))
                        mWishList.add(parse);
                }
            }
            // Read from the top-level object itself, so it is appended after all array entries.
            WishBean parse = WishBean.parseFromNestedJson(jsonObject);
            if (parse != null) {
                mWishList.add(parse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and caught failure, so every non-empty content is logged.
        Logger2.logWithReport(decode(new byte[] {}, new byte[] {111, 90}), decode(new byte[] {}, new byte[] {-59, -128}) + content, true);
    }

    // XOR-decodes the bytes with a repeating key into a UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // k wraps to 0 once it reaches the key length, so with a 2-byte key and 3 data bytes the
        // key indices used are 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Returns the internal list itself, so callers' changes affect this message.
     */
    public List<WishBean> getWishList() {
        return mWishList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append(decode(new byte[] {}, new byte[] {-63, -102})).append(mVid).append('\'')
                .append(decode(new byte[] {}, new byte[] {32, 125}));
        return f0_2.h(builder, mWishList, '}');
    }
}
