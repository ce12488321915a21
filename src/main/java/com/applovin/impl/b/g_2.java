/*
 * Builds a media-file value from a parsed node. It reads a required URL, an optional second URL,
 * and width and height attributes, then scales the size against a maximum taken from sdkCore. The
 * static factory a() is the only code in this class that sets the URIs and the size. The two sets
 * start empty and are shared through both their public fields and their getters.
 */
package com.applovin.impl.b;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.utils.s_2;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.util.CryptoTables;

public class g_2
{
    /**
     * Both sets are created empty by the constructor. e() returns a and f() returns b as the same
     * objects, so a change made through a field is seen through its getter too.
     */
    public final Set<k_2> a;
    public final Set<k_2> b;

    /**
     * Width and height after the scaling in a(). They stay 0 on an instance built directly with
     * the constructor.
     */
    private int e;
    private int f;
    /**
     * Primary URL, which a() sets only when it passes URLUtil.isValidUrl. Otherwise a() returns
     * null, so an instance from a() has it set.
     */
    private Uri c;
    /**
     * Optional second URL. It stays null when it is absent or invalid.
     */
    private Uri d;

    // MARK: - Construction

    public g_2() {

        a = new HashSet<>();
        b = new HashSet<>();
    }

    /**
     * Throws IllegalArgumentException on a null node or sdkCore. Returns null when the primary URL
     * is missing or invalid, calling sdkCore.D().e(...) first only when v_2.a() is true.
     */
    @Nullable
    public static g_2 a(final s_2 node, final n_2 sdkCore) {
        if ( node == null )
        {
            // Decode the obfuscated message
            final byte[] message = {};
            final byte[] mask = {100, -79};
            for ( int i = 0; i < message.length; i++ )
            {
                message[i] ^= mask[i % mask.length];
            }
            throw new IllegalArgumentException( new String( message, StandardCharsets.UTF_8 ) );
        }
        if ( sdkCore == null )
        {
            final byte[] message = {};
            final byte[] mask = {-69, -36};
            for ( int i = 0; i < message.length; i++ )
            {
                message[i] ^= mask[i % mask.length];
            }
            throw new IllegalArgumentException( new String( message, StandardCharsets.UTF_8 ) );
        }

        final g_2 mediaFile = new g_2();

        // A valid primary URL is required
        final s_2 mediaNode = node.b(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

        // Both the node and its text must be present and URL-shaped, otherwise the whole media
        // file is rejected.
        if ( mediaNode != null && URLUtil.isValidUrl( mediaNode.c() ) )
        {
            mediaFile.c = Uri.parse( mediaNode.c() );
        } else {

            sdkCore.D();
            if ( v_2.a() )
            {
                sdkCore.D().e(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            }

            return null;
        }

        // Optional second URL
        final s_2 fallbackNode = node.c( CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) );
        // Unlike the primary URL, a bad or missing second URL is not an error.
        if ( fallbackNode != null && URLUtil.isValidUrl( fallbackNode.c() ) )
        {
            mediaFile.d = Uri.parse( fallbackNode.c() );
        }

        int mediaWidth;
        String widthString = node.b().get( CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) );
        // A missing or non-positive attribute gives 0, which later sends the size to the
        // maximum-for-both branch.
        if ( widthString != null && Integer.parseInt( widthString ) > 0 ) {
            mediaWidth = Integer.parseInt( widthString );
        } else {

            mediaWidth = 0;
        }

        int mediaHeight;
        String heightString = node.b().get( CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) );
        if ( heightString != null && Integer.parseInt( heightString ) > 0 ) {
            mediaHeight = Integer.parseInt( heightString );
        } else {

            mediaHeight = 0;
        }

        final int maxSize = sdkCore.a( b_2.ey );

        // If both a width and a height are set, scale to fit the configured maximum
        if ( mediaWidth > 0 && mediaHeight > 0 ) {
            // Example: with 1600x800 and a maximum of 1000 the ratio is 2.0, so width becomes 1000
            // and height becomes (int)(1000 / 2.0) = 500. With 800x1600 the height becomes 1000
            // and the width 500. A size of 600x300 stays 600x300, since min(600, 1000) = 600.
            final double aspectRatio = ( (float) mediaWidth ) / mediaHeight;

            // To maintain aspect ratio, the larger dimension is capped at the maximum
            // and the other one follows; dimensions below the maximum stay as they are
            final int largestVideoDimension = Math.max( mediaWidth, mediaHeight );
            final int largestMaxSetting = Math.min( largestVideoDimension, maxSize );

            // Square sizes take this branch. The cast truncates the derived side instead of
            // rounding it.
            if ( mediaWidth >= mediaHeight ) {
                mediaFile.e = largestMaxSetting;
                mediaFile.f = (int) ( largestMaxSetting / aspectRatio );
            } else {
                mediaFile.f = largestMaxSetting;
                mediaFile.e = (int) ( largestMaxSetting * aspectRatio );
            }

            // No width, no height, or neither: use the maximum for both
        } else {
            // Reached when either dimension is 0, so a node with only a width still gets maxSize
            // by maxSize.
            mediaFile.e = maxSize;
            mediaFile.f = maxSize;
        }

        return mediaFile;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins fixed labels with the primary URI, second URI, width and height, in that order.
        return CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + a() + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + b() +  CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + c() + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + d() + CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    }

    // MARK: - Getters

    @NonNull
    public Uri a() {
        return c;
    }

    @Nullable
    public Uri b() {
        return d;
    }

    public int c() {
        return e;
    }

    public int d() {
        return f;
    }

    @NonNull
    public Set<k_2> e() {
        return a;
    }

    @NonNull
    public Set<k_2> f() {
        return b;
    }
}
