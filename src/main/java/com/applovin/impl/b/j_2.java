/*
 * Fills a two-string record from a node, merging into an existing record when one is passed in.
 * Each field is set only while it does not yet hold a string that StringUtils.isValidString
 * accepts. So across repeated calls with the same record, the first valid value found wins. a() is
 * the only way to create an instance. It returns the record it changed, or null after any
 * Throwable.
 */
package com.applovin.impl.b;

import androidx.annotation.NonNull;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.s_2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class j_2 {
    private String a;
    private String b;

    /**
     * adMetadata is changed in place and returned, not copied, and a new record is made when it is
     * null. A null node or sdkCore throws IllegalArgumentException before anything changes.
     */
    public static j_2 a(final s_2 node, final j_2 adMetadata, final n_2 sdkCore) {
        if ( node == null )
        {
            // Decode the obfuscated message
            final byte[] message = {};
            final byte[] mask = {-26, 84};
            for ( int i = 0; i < message.length; i++ )
            {
                message[i] ^= mask[i % mask.length];
            }
            throw new IllegalArgumentException( new String( message, StandardCharsets.UTF_8 ) );
        }
        if ( sdkCore == null )
        {
            final byte[] message = {};
            final byte[] mask = {-116, -77};
            for ( int i = 0; i < message.length; i++ )
            {
                message[i] ^= mask[i % mask.length];
            }
            throw new IllegalArgumentException( new String( message, StandardCharsets.UTF_8 ) );
        }

        try {
            final j_2 metadata = ( adMetadata != null ) ? adMetadata : new j_2();

            // Example: a record whose a is already valid keeps it even when this node has
            // different text. A null or invalid a is replaced only by valid text, so invalid text
            // leaves it as it was.
            if ( !StringUtils.isValidString( metadata.a ) )
            {
                final String text = node.c();
                if ( StringUtils.isValidString( text ) )
                {
                    metadata.a = text;
                }
            }

            // The same first-valid-wins rule applies to b, using one attribute from the map
            // node.b().
            if ( !StringUtils.isValidString( metadata.b ) ) {
                final Map<String, String> nodeAttributes = node.b();
                final byte[] attributeName = {};
                final byte[] attributeMask = {107, 91};
                for ( int i = 0; i < attributeName.length; i++ )
                {
                    attributeName[i] ^= attributeMask[i % attributeMask.length];
                }
                final String parameter = nodeAttributes.get( new String( attributeName, StandardCharsets.UTF_8 ) );
                if (StringUtils.isValidString(parameter)) {
                    metadata.b = parameter;
                }
            }

            return metadata;
        } catch (Throwable th) {
            // If the Throwable comes after a was set, the passed-in record keeps that change even
            // though null is returned.
            sdkCore.D();
            if ( v_2.a() )
            {
                final v_2 logger = sdkCore.D();
                final byte[] tag = {};
                final byte[] tagMask = {18, -83};
                for ( int i = 0; i < tag.length; i++ )
                {
                    tag[i] ^= tagMask[i % tagMask.length];
                }
                final byte[] message = {};
                final byte[] messageMask = {-77, -36};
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
    public String toString() {
        final byte[] prefix = {};
        final byte[] prefixMask = {-108, -27};
        for ( int i = 0; i < prefix.length; i++ )
        {
            prefix[i] ^= prefixMask[i % prefixMask.length];
        }
        final byte[] separator = {};
        final byte[] separatorMask = {69, -31};
        for ( int i = 0; i < separator.length; i++ )
        {
            separator[i] ^= separatorMask[i % separatorMask.length];
        }
        // Each field is quoted and the text ends with a brace. A field not filled yet prints as
        // null.
        return new String( prefix, StandardCharsets.UTF_8 ) + a + '\'' + new String( separator, StandardCharsets.UTF_8 ) + b + '\'' +
                '}';
    }

    // Private
    private j_2() { }

    @Override
    public boolean equals(final Object o) {
        if ( this == o ) return true;
        // instanceof also rejects a null argument, so no separate null check is needed.
        if ( !( o instanceof j_2 ) ) return false;
        final j_2 that = (j_2) o;
        if ( a != null ? !a.equals( that.a ) : that.a != null ) return false;
        return ( b != null ) ? b.equals( that.b ) : (that.b == null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields and null handling as equals(), keeping the two consistent. Because
        // a() mutates these fields, a record should not be passed to a() while it sits in a
        // hash-based collection.
        int result = ( a != null ) ? a.hashCode() : 0;
        result = 31 * result + ( ( b != null ) ? b.hashCode() : 0 );
        return result;
    }
}
