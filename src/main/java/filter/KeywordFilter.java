/*
 * Checks text for either of two decoded substrings, ignoring case, and keeps two sets of decoded
 * words. isBlocked is static and uses neither set. The two static sets are filled once, when the
 * class initializes, from CosClient.decoderH. Each instance copies both into its own HashSet
 * fields, so changing one instance's sets leaves the static sets and other instances untouched.
 */
package filter;

import android.text.TextUtils;

import app.cos.net.CosClient;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

public class KeywordFilter {

    /**
     * Returns true when the lower-cased text contains the first word or, failing that, the second;
     * null or empty input returns false.
     */
    public static boolean isBlocked(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Lower-cases with the default locale before searching, so matching ignores the case of
        // the input.
        String lower = str.toLowerCase();
        byte[] word = {};
        byte[] wordMask = {104, 121};
        // repeating-key XOR decode
        for (int i = 0, j = 0; i < word.length; i++, j++) {
            if (j >= wordMask.length) {
                j = 0;
            }
            word[i] ^= wordMask[j];
        }
        // When the first word is found the method goes straight to return true; the second word is
        // tried only when the first is absent.
        if (!lower.contains(new String(word, StandardCharsets.UTF_8))) {
            String lowerAgain = str.toLowerCase();
            byte[] otherWord = {};
            byte[] otherMask = {61, 127};
            for (int i = 0, j = 0; i < otherWord.length; i++, j++) {
                if (j >= otherMask.length) {
                    j = 0;
                }
                otherWord[i] ^= otherMask[j];
            }
            // Neither word found, so the text is not blocked.
            if (!lowerAgain.contains(new String(otherWord, StandardCharsets.UTF_8))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static set built once when the class loads; because it is a set, duplicate decoded words
     * collapse, so its size can be smaller than the number of add calls.
     */
    public static HashSet BLOCK_WORDS = new HashSet() {
        {
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
        }
    };
    /**
     * Second static set, filled the same way and with the same duplicate collapsing.
     */
    public static HashSet EXTRA_BLOCK_WORDS = new HashSet() {
        {
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
            add(CosClient.decoderH.decode(new byte[]{}, new byte[]{}));
        }
    };
    public HashSet blockWords;
    public HashSet extraBlockWords;

    {
        // Copies both static sets, so editing blockWords or extraBlockWords affects only this
        // instance.
        this.blockWords = new HashSet(BLOCK_WORDS);
        this.extraBlockWords = new HashSet(EXTRA_BLOCK_WORDS);
    }
}
