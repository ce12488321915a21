/*
 * Holds four string fields that start empty. Its static initializer runs three decode calls on the
 * shared XorCodec from Logger2 when the class loads.
 */
package app.audio3;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class TextHolder {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";

    static {
        byte[] data = {};
        XorCodec codec = Logger2.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }
}
