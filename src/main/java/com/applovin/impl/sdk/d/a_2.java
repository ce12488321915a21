/*
 * Holds an immutable record of two strings, an optional string map and a boolean flag, each set
 * once in the constructor and read back through its own getter; toString renders all four values.
 */
package com.applovin.impl.sdk.d;

import java.util.Map;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class a_2
{
    private final String a;
    private final String b;
    private final Map<String, String> c;
    private final boolean d;

    @Override
    public String toString() {
        final XorCodec codec = CryptoTables.codec;
        // Each decoded label is followed by a field value, and every value is closed by a single
        // quote; a null map prints as null through string concatenation.
        return codec.decode(new byte[0], new byte[0]) + this.a + "'" + codec.decode(new byte[0], new byte[0]) + this.b + "'" + codec.decode(new byte[0], new byte[0]) + this.c + "'" + codec.decode(new byte[0], new byte[0]) + this.d + "'}";
    }
    
    public a_2(final String name, final String value) {
        // Delegates with a null map and a false flag, so c() returns null for records built this
        // way.
        this(name, value, null, false);
    }
    
    public a_2(final String name, final String value, final Map<String, String> properties, final boolean enabled) {
        this.a = name;
        this.b = value;
        // The map reference is stored as passed, so the caller's map and this record share one
        // object.
        this.c = properties;
        this.d = enabled;
    }
    
    public String a() {
        return this.a;
    }
    
    public String b() {
        return this.b;
    }
    
    public Map<String, String> c() {
        return this.c;
    }
    
    public boolean d() {
        return this.d;
    }
}
