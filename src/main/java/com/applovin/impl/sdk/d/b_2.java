/*
 * Defines a fixed set of key and label pairs, all created while the class initialises and all
 * built through one private factory. The static block first creates the shared key set F, then
 * calls the factory thirty-six times: seven results are discarded and twenty-nine are kept in
 * public constants. The factory rejects a null or empty key, a key already in F, and a null or
 * empty label, each with IllegalArgumentException. It records the key in F only after all three
 * checks pass. Because this runs during class initialisation, any rejected pair makes loading the
 * class fail.
 */
package com.applovin.impl.sdk.d;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.text.TextBuilder;
import app.util.CryptoTables;

public class b_2
{
    /**
     * Keys already handed out by the factory; the shown code only adds to it, which is what keeps
     * every key unique across all constants.
     */
    private static final Set<String> F;
    public static final b_2 a;
    public static final b_2 b;
    public static final b_2 c;
    public static final b_2 d;
    public static final b_2 e;
    public static final b_2 f;
    public static final b_2 g;
    public static final b_2 h;
    public static final b_2 i;
    public static final b_2 j;
    public static final b_2 k;
    public static final b_2 l;
    public static final b_2 m;
    public static final b_2 n;
    public static final b_2 o;
    public static final b_2 p;
    public static final b_2 q;
    public static final b_2 r;
    public static final b_2 s;
    public static final b_2 t;
    public static final b_2 u;
    public static final b_2 v;
    public static final b_2 w;
    public static final b_2 x;
    public static final b_2 y;
    public static final b_2 z;
    public static final b_2 A;
    public static final b_2 B;
    public static final b_2 C;
    /**
     * Key and label of this constant; both are non-empty for any instance, since the factory is
     * the only caller of the private constructor.
     */
    private final String D;
    private final String E;

    /**
     * Checks run in a fixed order (key present, key unused, label present), so neither a null nor
     * an empty key is ever looked up in F or added to it.
     */
    private static b_2 a(final String key, final String label) {
        if (TextUtils.isEmpty(key)) {
            final byte[] message = {};
            final byte[] mask = {-40, 51};
            // XOR the message bytes with the repeating mask
            for (int index = 0, maskIndex = 0; index < message.length; index++, maskIndex++) {
                // Wraps the mask position back to zero once it reaches the mask length: with a
                // two-byte mask, byte 0 uses mask[0], byte 1 uses mask[1], and byte 2 uses mask[0]
                // again.
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
            }
            // A null or empty key fails before F is consulted, so nothing is recorded.
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        // Rejects a repeated key; the first pair that used it stays registered and its constant is
        // unaffected.
        if (b_2.F.contains(key)) {
            final byte[] message = {};
            final byte[] mask = {94, 77};
            // XOR the message bytes with the repeating mask
            for (int index = 0, maskIndex = 0; index < message.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
            }
            // The decoded text is followed directly by the offending key, so the message names the
            // repeated key.
            throw new IllegalArgumentException(TextBuilder.appendStrings(new StringBuilder(), new String(message, StandardCharsets.UTF_8), key));
        }
        // The label is checked last, so a pair with both a duplicate key and an empty label
        // reports the duplicate.
        if (TextUtils.isEmpty(label)) {
            final byte[] message = {};
            final byte[] mask = {69, -45};
            // XOR the message bytes with the repeating mask
            for (int index = 0, maskIndex = 0; index < message.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        // The key is recorded only after every check passes, so a rejected call leaves F
        // unchanged, while a second successful-looking call with the same key would throw.
        b_2.F.add(key);
        return new b_2(key, label);
    }
    
    private b_2(final String key, final String label) {
        this.D = key;
        this.E = label;
    }
    
    static {
        // F must be assigned before the first factory call, which reads and writes it; otherwise
        // initialisation would throw NullPointerException. The 32 is only an initial capacity, and
        // the set grows to hold all thirty-six keys.
        F = new HashSet<String>(32);
        // registered without being exposed as fields
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        // From here each result is kept in a public constant; the keys of the seven discarded
        // pairs above still occupy F, so none of these may reuse them.
        a = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        b = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        c = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        d = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        e = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        f = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        g = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        h = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        i = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        j = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        k = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        l = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        m = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        n = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        o = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        p = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        q = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        r = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        s = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        t = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        u = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        v = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        w = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        x = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        y = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        z = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        A = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        B = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
        // Adding a constant means one more factory call here, with a key not used anywhere above.
        C = a(CryptoTables.decode(new byte[0], new byte[0]), CryptoTables.decode(new byte[0], new byte[0]));
    }
}
