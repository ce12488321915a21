/*
 * Wraps a ThemeConfig parsed from a string and exposes it through getData, with a message tag
 * returned by getCMMessageTag. The constructor skips parsing when the content is null or empty,
 * leaving mData null, and toString handles that case with a separate fixed string. Otherwise
 * toString wraps mData.toString() between a decoded prefix and suffix. Both static tags are
 * produced once by repeating-key XOR loops.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.ThemeConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Suppresses Android lint's check for a Parcelable CREATOR field; none is declared in this class.
 */
@SuppressLint("ParcelCreator")
public class MixedTreasureMessage extends AbsBaseMsgContent {

    public final static String TAG;
    public final static String CM_MESSAGE_TAG;

    /**
     * Stays null when the constructor got null or empty content, so getData can return null.
     */
    private ThemeConfig mData;

    static {
        // XOR-decode both tags with repeating keys
        byte[] cmEncoded = {};
        // Each loop XORs its bytes in place with its own two-byte key, restarting the key index at
        // 0 after the last key byte, then reads the result as UTF-8; CM_MESSAGE_TAG is built
        // first, TAG second.
        byte[] cmKey = {70, -22};
        int cmLength = cmEncoded.length;
        int cmKeyLength = cmKey.length;
        int cmIndex = 0;
        int cmKeyIndex = 0;
        while (cmIndex < cmLength) {
            if (cmKeyIndex >= cmKeyLength) {
                cmKeyIndex = 0;
            }
            cmEncoded[cmIndex] ^= cmKey[cmKeyIndex];
            cmIndex++;
            cmKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(cmEncoded, charset);
        byte[] tagEncoded = {};
        byte[] tagKey = {62, -25};
        int tagLength = tagEncoded.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagEncoded[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        TAG = new String(tagEncoded, tagCharset);
    }

    public MixedTreasureMessage(String content) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches ThemeConfig.fromJson.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ThemeConfig data = ThemeConfig.fromJson(content);
        mData = data;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }


    public ThemeConfig getData() {
        return mData;
    }

    @Override
    public String toString() {
        // A null mData yields the fixed string from this branch, so toString never dereferences a
        // null mData.
        if (mData == null) {
            byte[] encoded = {};
            byte[] key = {119, 85};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return new String(encoded, charset);
        }
        byte[] prefix = {};
        byte[] prefixKey = {-82, -51};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        // With a one-byte suffix only suffixKey[0] is applied: the loop stops after index 0 and
        // never reaches the second key byte.
        byte[] suffix = {-48};
        byte[] suffixKey = {-83, 101};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Output is the prefix, then mData.toString(), then the suffix, with prefix and suffix
        // each decoded as UTF-8.
        return (new StringBuilder()).append(new String(prefix, charset)).append(mData.toString()).append(new String(suffix, charset)).toString();
    }
}
