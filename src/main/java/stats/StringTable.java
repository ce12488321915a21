package stats;

import app.crypto.Strings;

import codec.ByteDecoder;

/** The decoder of the hidden texts that the stats logs are written with. */
public final class StringTable {

    public static final ByteDecoder decoder = new Strings();

    private StringTable() {
    }
}
