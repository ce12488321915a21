/*
 * Builds a static string-to-string map once, when the class is first loaded, from keys and values
 * produced by the shared codec table. The map is a public mutable HashMap, so any code can read or
 * change it.
 */
package app.ui.listeners2;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.util.HashMap;

/**
 * 数据查找表
 */
public class LookupTable
{
    public static final HashMap<String, String> lookupMap = new HashMap<>();
    
    static {
        XorCodec codec = CryptoTables.tableL;
        lookupMap.put(codec.decode(new byte[]{(byte)0xA1}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        lookupMap.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        lookupMap.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
    }
}
