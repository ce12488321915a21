/*
 * Turns a node into an immutable pair: one attribute value from the map node.b() becomes a, and
 * the text node.c() becomes b. The constructor is private, so the factory a() is the only way to
 * build one. The factory rejects a null node or sdkCore with IllegalArgumentException and returns
 * null after any Throwable while reading. equals() and hashCode() compare both fields and accept
 * nulls, so instances can serve as hash keys.
 */
package com.applovin.impl.b;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.impl.sdk.utils.s_2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class h_2 {
    /**
     * Neither field is checked. a is null when the map has no entry for the attribute name.
     */
    private final String a;
    private final String b;

    @Nullable
    public static h_2 a(final s_2 node, final n_2 sdkCore) {
        if ( node == null )
        {
            // Decode the obfuscated message
            final byte[] message = {};
            final byte[] mask = {-11, -123};
            for ( int i = 0; i < message.length; i++ )
            {
                message[i] ^= mask[i % mask.length];
            }
            throw new IllegalArgumentException( new String( message, StandardCharsets.UTF_8 ) );
        }
        if ( sdkCore == null )
        {
            final byte[] message = {};
            final byte[] mask = {-71, -97};
            for ( int i = 0; i < message.length; i++ )
            {
                message[i] ^= mask[i % mask.length];
            }
            throw new IllegalArgumentException( new String( message, StandardCharsets.UTF_8 ) );
        }

        // Any Throwable from node.b(), the map lookup or node.c() is caught here instead of
        // reaching the caller.
        try {
            final Map<String,String> nodeAttributes = node.b();
            final byte[] attributeName = {};
            final byte[] attributeMask = {-8, -77};
            for ( int i = 0; i < attributeName.length; i++ )
            {
                attributeName[i] ^= attributeMask[i % attributeMask.length];
            }
            final String key = nodeAttributes.get( new String( attributeName, StandardCharsets.UTF_8 ) );
            final String value = node.c();

            return new h_2( key, value );
        } catch (Throwable th) {
            sdkCore.D();
            // The throwable is handed to sdkCore.D().b(...) only when v_2.a() is true. Null is
            // returned either way.
            if ( v_2.a() )
            {
                final v_2 logger = sdkCore.D();
                final byte[] tag = {};
                final byte[] tagMask = {66, -66};
                for ( int i = 0; i < tag.length; i++ )
                {
                    tag[i] ^= tagMask[i % tagMask.length];
                }
                final byte[] message = {};
                final byte[] messageMask = {101, 98};
                for ( int i = 0; i < message.length; i++ )
                {
                    message[i] ^= messageMask[i % messageMask.length];
                }
                logger.b( new String( tag, StandardCharsets.UTF_8 ), new String( message, StandardCharsets.UTF_8 ), th );
            }

            return null;
        }
    }

    @NonNull
    @Override
    public String toString()
    {
        final byte[] prefix = {};
        final byte[] prefixMask = {87, 3};
        for ( int i = 0; i < prefix.length; i++ )
        {
            prefix[i] ^= prefixMask[i % prefixMask.length];
        }
        final byte[] separator = {};
        final byte[] separatorMask = {14, -17};
        for ( int i = 0; i < separator.length; i++ )
        {
            separator[i] ^= separatorMask[i % separatorMask.length];
        }
        // Each field is wrapped in single quotes and the text is closed with a brace. A null field
        // prints as null.
        return new String( prefix, StandardCharsets.UTF_8 ) + a + '\'' + new String( separator, StandardCharsets.UTF_8 ) + b + '\'' +
                '}';
    }

    private h_2(final String a, final String b)
    {
        this.a = a;
        this.b = b;
    }

    public String a()
    {
        return a;
    }

    public String b()
    {
        return b;
    }

    @Override
    public boolean equals(final Object o)
    {
        if ( this == o ) return true;
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals a
        // plain h_2.
        if ( o == null || getClass() != o.getClass() ) return false;

        final h_2 other = (h_2) o;
        if ( a != null ? !a.equals( other.a ) : other.a != null ) return false;
        return b != null ? b.equals( other.b ) : other.b == null;
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields with the same null handling as equals(), so equal pairs
        // always hash alike. For example, a pair with both fields null hashes to 0.
        int result = a != null ? a.hashCode() : 0;
        result = 31 * result + ( b != null ? b.hashCode() : 0 );
        return result;
    }
}
