package app.drarelia;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class KeyHolder {
    public String value;

    // Runs the shared codec over the obfuscated constants when the class loads
    static {
        byte[] bytes = {54};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bytes, new byte[]{7, 107});
        codec.decode(new byte[]{88}, new byte[]{});
        codec.decode(new byte[]{1}, new byte[]{});
    }

    public KeyHolder(String value) {
        this.value = value;
    }
}
