/*
 * Holds two kotlinx Symbol markers built once, when the class loads, from strings that the
 * XorCodec in CryptoTables.tableI produces.
 */
package app.flow;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import kotlinx.coroutines.internal.Symbol;

import org.jetbrains.annotations.NotNull;

public final class Constants {
    @NotNull
    public static final Symbol primaryKey;
    @NotNull
    public static final Symbol secondaryKey;

    static {
        XorCodec codec = CryptoTables.tableI;
        String value = codec.decode(new byte[]{}, new byte[]{});
        // A Symbol is a named marker object, and the decoded text becomes its name.
        primaryKey = new Symbol(value);
        value = codec.decode(new byte[]{}, new byte[]{});
        secondaryKey = new Symbol(value);
        codec.decode(new byte[]{}, new byte[]{});
    }
}
