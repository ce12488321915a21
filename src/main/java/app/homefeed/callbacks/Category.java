/*
 * Holds a category id and label, treats categories with the same id as equal, and builds string
 * keys from two static keys decoded once when the class loads. The static initializer XORs each
 * byte array with its own two-byte mask, repeating the mask over the array, and reads the result
 * as UTF-8. buildSuffixKey supplies the key that the scroll listeners and tab callbacks in this
 * package pass to HomePageDataMgr.
 */
package app.homefeed.callbacks;

import androidx.media3.common.f0_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Category {

    public int id;
    public String label;

    public static final String prefixKey;
    public static final String suffixKey;

    public Category() {
    }

    public Category(int id, String label) {
        this.id = id;
        this.label = label;
    }

    static {
        // XOR-decode each key with its repeating mask
        byte[] prefixBytes = {};
        byte[] prefixMask = {-41, 37};
        int prefixLength = prefixBytes.length;
        int prefixMaskLength = prefixMask.length;
        int i = 0;
        int m = 0;
        // The mask index wraps when it reaches the mask length, so byte i uses mask[i % 2]: bytes
        // 0, 2 and 4 take mask[0], bytes 1, 3 and 5 take mask[1].
        while (i < prefixLength) {
            if (m >= prefixMaskLength) {
                m = 0;
            }
            prefixBytes[i] ^= prefixMask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        prefixKey = new String(prefixBytes, charset);
        byte[] suffixBytes = {};
        byte[] suffixMask = {-72, -115};
        int suffixLength = suffixBytes.length;
        int suffixMaskLength = suffixMask.length;
        int j = 0;
        int n = 0;
        // Same repeating-mask XOR as above, applied in place to the suffix bytes with their own
        // mask.
        while (j < suffixLength) {
            if (n >= suffixMaskLength) {
                n = 0;
            }
            suffixBytes[j] ^= suffixMask[n];
            j++;
            n++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        suffixKey = new String(suffixBytes, charset1);
    }

    public static String buildPrefixKey(int pageType) {
        return f0_2.g(new StringBuilder(), prefixKey, pageType);
    }

    /**
     * HomeScrollListener, TabScrollListener, HomeTabCallback and CallbackDispatcher kind 0 all
     * build their HomePageDataMgr key here from a page type or tab id.
     */
    public static String buildSuffixKey(int tabId) {
        return f0_2.g(new StringBuilder(), suffixKey, tabId);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, so two categories with different labels but the same id are
        // equal.
        return obj instanceof Category && id == ((Category) obj).id;
    }
}
