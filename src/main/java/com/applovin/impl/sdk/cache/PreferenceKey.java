/*
 * Defines typed preference keys, where each instance pairs a name string with the Class of the
 * value stored under it, so code that reads or writes a preference gets both from one shared
 * constant. Every constant is built once during class initialization, taking its name from
 * CryptoTables.decode and a fixed value type. toString joins a decoded prefix, the name, a quote,
 * a decoded separator, the type and a closing brace into one readable description.
 */
package com.applovin.impl.sdk.cache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import app.util.CryptoTables;

public class PreferenceKey<T>
{
    /**
     * Each constant's name comes from CryptoTables.decode applied to two byte arrays when the
     * class initializes, and the Class argument fixes the type that getType later reports for that
     * key.
     */
    public static final PreferenceKey<String> STRING_KEY_1 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<Boolean> BOOLEAN_KEY_1 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Boolean.class);
    public static final PreferenceKey<String> STRING_KEY_2 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<Long> LONG_KEY = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Long.class);
    public static final PreferenceKey<String> STRING_KEY_3 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_4 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_5 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_6 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_7 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_8 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<Boolean> BOOLEAN_KEY_2 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Boolean.class);
    public static final PreferenceKey<Boolean> BOOLEAN_KEY_3 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Boolean.class);
    public static final PreferenceKey<Boolean> BOOLEAN_KEY_4 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Boolean.class);
    public static final PreferenceKey<String> STRING_KEY_9 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    /**
     * Declared with a wildcard, so callers holding this key must cast values themselves, and its
     * Object.class token matches any stored value.
     */
    public static final PreferenceKey<?> OBJECT_KEY = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Object.class);
    /**
     * A class literal cannot carry type arguments, so this key reports the raw HashSet type and
     * nothing about the set's element type is checked through it.
     */
    public static final PreferenceKey<HashSet> HASH_SET_KEY_1 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), HashSet.class);
    public static final PreferenceKey<String> STRING_KEY_10 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<HashSet> HASH_SET_KEY_2 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), HashSet.class);
    public static final PreferenceKey<String> STRING_KEY_11 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_12 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<HashSet> HASH_SET_KEY_3 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), HashSet.class);
    public static final PreferenceKey<Integer> INTEGER_KEY = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Integer.class);
    public static final PreferenceKey<Boolean> BOOLEAN_KEY_5 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Boolean.class);
    public static final PreferenceKey<String> STRING_KEY_13 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_14 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_15 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_16 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_17 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<Boolean> BOOLEAN_KEY_6 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), Boolean.class);
    public static final PreferenceKey<String> STRING_KEY_18 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> SIGNAL_CONFIG = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);
    public static final PreferenceKey<String> STRING_KEY_19 = new PreferenceKey<>(CryptoTables.decode(new byte[]{}, new byte[]{}), String.class);

    /**
     * Both fields are final and set only by the constructor, so a key never changes after
     * construction and one static instance can be shared by all callers.
     */
    private final String keyName;
    private final Class<T> valueType;

    /**
     * Stores both arguments as given with no null check, so a null name or type is kept and only
     * shows up later in getName, getType or toString.
     */
    public PreferenceKey(final String keyName, final Class<T> valueType)
    {
        this.keyName = keyName;
        this.valueType = valueType;
    }

    public String getName()
    {
        return keyName;
    }

    /**
     * Returns the Class token given at construction, which callers can use to check or cast a
     * value read under this key.
     */
    public Class<T> getType()
    {
        return valueType;
    }

    @Override
    public String toString()
    {
        // Output is assembled in one builder in this order: prefix, key name, single quote,
        // separator, value type, closing brace.
        StringBuilder builder = new StringBuilder();

        // XOR-decode the obfuscated prefix literal in place
        byte[] prefix = {};
        // The two mask bytes are applied cyclically, so byte i is XORed with prefixMask[i % 2];
        // for a three-byte array the mask indices run 0, 1, 0.
        byte[] prefixMask = {19, -80};
        int prefixLength = prefix.length;
        int prefixMaskLength = prefixMask.length;
        int prefixIndex = 0;
        int prefixMaskIndex = 0;
        while (prefixIndex < prefixLength)
        {
            // Wrapping the mask index back to zero once it passes the mask length is what makes
            // the short mask repeat over a longer array.
            if (prefixMaskIndex >= prefixMaskLength)
            {
                prefixMaskIndex = 0;
            }
            // The array is changed in place, but its initializer creates a fresh array on every
            // call, so repeated toString calls always start from the same bytes.
            prefix[prefixIndex] ^= prefixMask[prefixMaskIndex];
            prefixIndex++;
            prefixMaskIndex++;
        }
        Charset prefixCharset = StandardCharsets.UTF_8;
        // After this step the builder holds the decoded prefix followed by the key name and a
        // closing single quote.
        StringBuilder withName = builder.append(new String(prefix, prefixCharset)).append(keyName).append('\'');

        // XOR-decode the obfuscated separator literal in place
        byte[] separator = {};
        // Same cyclic XOR as the prefix loop, but with its own two-byte mask and separate indices,
        // so the two decodings do not affect each other.
        byte[] separatorMask = {-54, 31};
        int separatorLength = separator.length;
        int separatorMaskLength = separatorMask.length;
        int separatorIndex = 0;
        int separatorMaskIndex = 0;
        while (separatorIndex < separatorLength)
        {
            if (separatorMaskIndex >= separatorMaskLength)
            {
                separatorMaskIndex = 0;
            }
            separator[separatorIndex] ^= separatorMask[separatorMaskIndex];
            separatorIndex++;
            separatorMaskIndex++;
        }
        Charset separatorCharset = StandardCharsets.UTF_8;
        // append(Object) uses Class.toString, so a String key contributes text such as class
        // java.lang.String before the closing brace.
        return withName.append(new String(separator, separatorCharset)).append(valueType).append('}').toString();
    }
}
