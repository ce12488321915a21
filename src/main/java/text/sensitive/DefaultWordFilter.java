/*
 * Sets the inherited trie field of TrieSensitiveFilter to a WordList built from three
 * codec-decoded keys.
 */
package text.sensitive;

import app.crypto.XorCodec;
import app.util.AppUtils;

public class DefaultWordFilter extends TrieSensitiveFilter {

    public DefaultWordFilter() {
        XorCodec codec = AppUtils.codec;
        trie = new WordList(2, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
    }
}
