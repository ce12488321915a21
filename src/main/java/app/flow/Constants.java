package app.flow;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import cj0.v_2;

import org.jetbrains.annotations.NotNull;

public final class Constants {
    @NotNull
    public static final v_2 primaryKey;
    @NotNull
    public static final v_2 secondaryKey;

    static {
        XorCodec codec = CryptoTables.tableI;
        String value = codec.decode(new byte[]{}, new byte[]{});
        primaryKey = new v_2(value);
        value = codec.decode(new byte[]{}, new byte[]{});
        secondaryKey = new v_2(value);
        codec.decode(new byte[]{}, new byte[]{});
    }
}
