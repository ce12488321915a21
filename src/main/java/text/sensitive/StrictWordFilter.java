/*
 * Reuses RegexWordFilter matching but replaces its word list with one that also has a decoded alt
 * key.
 */
package text.sensitive;

import app.crypto.XorCodec;
import app.util.AppUtils;

public class StrictWordFilter extends RegexWordFilter {

    public StrictWordFilter() {
        XorCodec codec = AppUtils.codec;
        wordList = new WordList(2, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
    }
}
