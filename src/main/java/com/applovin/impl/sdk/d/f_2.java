/*
 * Defines a fixed set of named metric keys, each created once during static initialization by the
 * private factory. The factory rejects empty names and names already registered, and it adds keys
 * flagged persistent to a shared set. Registration runs in declaration order, so any repeated name
 * among the constants or the reserved names throws during class initialization. Callers read a
 * key's name with a() and the persistent keys with b().
 */
package com.applovin.impl.sdk.d;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.text.TextBuilder;
import app.util.CryptoTables;

/**
 * Metrics keys with persistence flag.
 */
public class f_2 {
    /**
     * Every name passed to the factory goes here, used only to detect repeats. It and the set
     * below must be declared before the constants, because static initializers run in textual
     * order and the factory needs both sets to exist.
     */
    private static final Set<String> u = new HashSet<String>(32);
    /**
     * f_2 does not override equals or hashCode, so this set compares keys by identity, which is
     * enough because each name yields exactly one instance.
     */
    private static final Set<f_2> w = new HashSet<f_2>(16);

    public static final f_2 a = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 b = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 c = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 d = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 e = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 f = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 g = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 h = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    /**
     * Passing true adds this key to the persistent set, so g_2.b() removes its counter while
     * counters for keys created without the flag remain.
     */
    public static final f_2 i = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 j = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 k = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 l = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 m = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 n = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 o = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 p = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    public static final f_2 q = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 r = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 s = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);
    public static final f_2 t = a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})), true);

    static {
        // Names that are registered without keeping a key
        a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
        // This block runs after all constants above, so a clash between a reserved name and a
        // constant's name throws here.
        a(CryptoTables.decodeViaI((new byte[]{}), (new byte[]{})));
    }

    /**
     * The name is the only state of a key, and g_2 uses it as the map key for the counter's value.
     */
    private final String v;

    private f_2(String name) {
        this.v = name;
    }

    /**
     * Create a register non-persistent metric key.
     */
    private static f_2 a(String name) {
        // A key created through this overload is never added to the persistent set.
        return a(name, false);
    }

    /**
     * Create a register metric key.
     *
     * @param persistent true to mark as persistent key
     * @return new metric key.
     */
    private static f_2 a(String name, boolean persistent) {
        // Null or empty names are rejected before the registry is touched, so they never occupy a
        // slot.
        if (TextUtils.isEmpty(name)) {
            byte[] message = {};
            byte[] messageKey = {25, 120};
            // XOR the message bytes with the repeating key
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= messageKey.length) {
                    j = 0;
                }
                message[i] ^= messageKey[j];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        // The check and the add are not atomic, but the factory is private and only called from
        // static initialization, which the JVM runs on a single thread under the class
        // initialization lock.
        if (!u.contains(name)) {
            u.add(name);

            f_2 key = new f_2(name);
            if (persistent) {
                w.add(key);
            }

            return key;
        } else {
            // For a repeated name, the exception message is this decoded prefix followed by the
            // name itself.
            byte[] prefix = {};
            byte[] prefixKey = {29, -16};
            for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                if (j >= prefixKey.length) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
            }
            throw new IllegalArgumentException(TextBuilder.appendStrings(new StringBuilder(), new String(prefix, StandardCharsets.UTF_8), name));
        }
    }

    /**
     * @return all persistent keys.
     */
    public static Set<f_2> b() {
        // Returns the live set rather than a copy, so changes made by a caller alter what every
        // later call sees.
        return w;
    }

    /**
     * Returns the name given at construction.
     */
    public String a() {
        return v;
    }
}
