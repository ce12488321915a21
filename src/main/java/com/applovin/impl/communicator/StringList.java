/*
 * Holds a public, mutable list of five strings. Each one is filled in once, when the class
 * initializes, by decoding a pair of byte arrays through the shared codec.
 */
package com.applovin.impl.communicator;

import java.util.ArrayList;
import java.util.List;

import app.util.CryptoTables;

public class StringList {

    /**
     * Entries keep the order of the add calls below, at positions 0 to 4.
     */
    public final static List<String> values = new ArrayList<>();

    static{
        values.add(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        values.add(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        values.add(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        values.add(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        values.add(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
    }
}
