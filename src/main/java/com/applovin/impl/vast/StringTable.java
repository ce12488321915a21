/*
 * Exposes six strings as a public array. Each is decoded once from a pair of byte arrays through
 * the shared codec when the class loads, and the array itself stays writable.
 */
package com.applovin.impl.vast;

import app.util.CryptoTables;

public class StringTable {

    public static final String [] values = {
            CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.codec.decode(new byte[]{}, new byte[]{})
    };
}
