package report;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/** The decoder of the report strings: the app's shared XOR table. */
public class StringDecryptUtil {
    public static final XorCodec decoder = CryptoTables.decoder;
}
