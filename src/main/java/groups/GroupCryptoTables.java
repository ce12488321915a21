package groups;

import app.crypto.XorCodec;

/**
 * The string decoders of the group message contents.
 */
public class GroupCryptoTables {
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec groupTable = new XorCodec();
}
