/*
 * Downloads and caches the files an ad needs, rewrites the ad's HTML to point at the local copies,
 * and tells the AppLovinAdLoadListener whether the ad is ready. Two cache back-ends are used: g
 * (from sdk.ad()) whenever it is non-null, otherwise f (from sdk.ae()). The public entry points c,
 * a(url, prefixes, flag), a(url, prefixes) and the private a(prefix, path) each hand off to a
 * g-based twin (d, b, b, b) when g is set. Every download and cache hit is recorded in the shared
 * object i, and a(AppLovinAdBase) later passes it on. run() registers the task with b.L() when
 * a.M() is true, and a(mediatedAd) and a() unregister it; h() and i() notify the listener and then
 * clear it.
 */
package com.applovin.impl.sdk.e;

import android.net.Uri;
import android.os.Bundle;

import codec.ByteDecoder;
import logutil.LogBuilders;
import outline.StringOutlines;
import strings.Decoders;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.r_2;
import com.applovin.impl.sdk.s_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task to download resources for an ad & report to {@link AppLovinAdLoadListener} once ad is ready for display.
 */
public abstract class c_2
    extends a_2
    implements com.applovin.impl.mediation.h_2.a_2
{
    /**
     * The ad whose resources are cached; never null, because the constructor rejects a null ad.
     */
    public final com.applovin.impl.sdk.ad.e_2 a;
    /**
     * Back-end used whenever g is null; every f-based method is reached only in that case.
     */
    private final r_2                         f;
    /**
     * Back-end checked first by the dispatching methods; when non-null, the f-based code paths are
     * skipped entirely.
     */
    private final s_2                         g;
    /**
     * Delimiter characters that end a resource path during the HTML scan; built once by j(), so a
     * later change to the setting it reads does not affect this task.
     */
    private final Collection<Character>       h;
    /**
     * Shared record of download and cache results, fed by a(long), b(long), a(), b() and c() calls
     * across the methods below and handed to d_2.a by a(AppLovinAdBase).
     */
    private final com.applovin.impl.sdk.d.e_2 i;

    /**
     * Load listener; h() and i() set it to null after notifying it, so a listener is told about
     * one outcome at most per path.
     */
    private AppLovinAdLoadListener e;

    /**
     * Set when a required HTML asset could not be cached or when a matching mediated ad event
     * arrives; the HTML scan stops and returns the original HTML once it is true.
     */
    private boolean j;

    public c_2(final String taskName, final com.applovin.impl.sdk.ad.e_2 ad, final n_2 sdk,
               final AppLovinAdLoadListener listener)
    {
        super( taskName, sdk );

        // A null ad is rejected up front, so every later use of a can skip a null check.
        if ( ad == null )
        {
            // XOR the bytes with the repeating key to get the message.
            final byte[] text = {};
            final byte[] key = {100, -3};
            for ( int pos = 0; pos < text.length; pos++ )
            {
                text[pos] ^= key[pos % key.length];
            }
            throw new IllegalArgumentException( new String( text, StandardCharsets.UTF_8 ) );
        }

        this.a = ad;
        this.e = listener;
        // Both back-ends are captured now; which one is used is decided at each call by testing g.
        this.f = sdk.ae();
        this.g = sdk.ad();
        // j() reads a setting through b, so this must come after the super call.
        this.h = j();
        this.i = new com.applovin.impl.sdk.d.e_2();
    }

    /**
     * Fetch resource.
     * @param url The resource URL.
     * @return The resource.
     */
    public Uri c(final String url, final List<String> prefixes, final boolean shouldBeCached)
    {
        // Dispatch: a non-null g sends the whole request to d, and the f-based steps below never
        // run.
        if ( g != null )
        {
            return d( url, prefixes, shouldBeCached );
        }

        try
        {
            // Asks f for a cache file name for url, using the ad's L() value, the allowed
            // prefixes, the caching flag and the shared stats object i.
            final String fileName = f.a( f(), url, a.L(), prefixes, shouldBeCached, this.i );

            // An invalid name ends the method with null; unlike a(url, prefixes, flag), this path
            // does not call h(), so the listener is not failed here.
            if ( StringUtils.isValidString( fileName ) )
            {
                // Turns the file name into a File under f(); null means no file could be resolved.
                final File file = f.a( fileName, f() );

                if ( file != null )
                {
                    Uri parsedUri = Uri.fromFile(file);
                    if ( parsedUri != null )
                    {
                        return parsedUri;
                    }
                    else if ( v_2.a() )
                    {
                        final byte[] text = {};
                        final byte[] key = {27, -3};
                        for ( int pos = 0; pos < text.length; pos++ )
                        {
                            text[pos] ^= key[pos % key.length];
                        }
                        d.e( c, new String( text, StandardCharsets.UTF_8 ) );
                    }
                }
                else if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {-114, 20};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.e( c, new String( text, StandardCharsets.UTF_8 ) + fileName );
                }
            }
        }
        catch ( Throwable th )
        {
            if ( v_2.a() )
            {
                final byte[] text = {};
                final byte[] key = {-122, -52};
                for ( int pos = 0; pos < text.length; pos++ )
                {
                    text[pos] ^= key[pos % key.length];
                }
                d.b( c, StringOutlines.appendJoin( new StringBuilder(), new String( text, StandardCharsets.UTF_8 ), url ), th );
            }
        }

        return null;
    }


    /**
     * Same steps as c but against g, with no check of g itself; callers must only reach it when g
     * is non-null, which c guarantees.
     */
    public Uri d(final String url, final List<String> prefixes, final boolean shouldBeCached)
    {
        try
        {
            // g receives the same inputs f would get in c, including the shared stats object i.
            final String fileName = g.a( f(), url, a.L(), prefixes, shouldBeCached, this.i );

            if ( StringUtils.isValidString( fileName ) )
            {
                final File file = g.a( fileName, f() );

                if ( file != null )
                {
                    Uri parsedUri = Uri.fromFile(file);
                    if ( parsedUri != null )
                    {
                        return parsedUri;
                    }
                    else if ( v_2.a() )
                    {
                        final byte[] text = {};
                        final byte[] key = {63, 46};
                        for ( int pos = 0; pos < text.length; pos++ )
                        {
                            text[pos] ^= key[pos % key.length];
                        }
                        d.e( c, new String( text, StandardCharsets.UTF_8 ) );
                    }
                }
                else if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {26, -1};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.e( c, new String( text, StandardCharsets.UTF_8 ) + fileName );
                }
            }
        }
        catch ( Throwable th )
        {
            if ( v_2.a() )
            {
                final byte[] text = {};
                final byte[] key = {13, -20};
                for ( int pos = 0; pos < text.length; pos++ )
                {
                    text[pos] ^= key[pos % key.length];
                }
                d.b( c, StringOutlines.appendJoin( new StringBuilder(), new String( text, StandardCharsets.UTF_8 ), url ), th );
            }
        }

        return null;
    }

    /**
     * g-based twin of a(url, prefixes, flag); it is reached from there only when g is non-null,
     * and it has no try/catch, so back-end exceptions reach the caller.
     */
    public Uri b(final String url, final List<String> prefixes, final boolean shouldBeCached)
    {
        // An invalid url returns null without logging and without failing the listener.
        if ( StringUtils.isValidString( url ) )
        {
            if ( v_2.a() )
            {
                final byte[] head = {};
                final byte[] headKey = {-72, -108};
                for ( int pos = 0; pos < head.length; pos++ )
                {
                    head[pos] ^= headKey[pos % headKey.length];
                }
                final byte[] tail = {};
                final byte[] tailKey = {116, 65};
                for ( int pos = 0; pos < tail.length; pos++ )
                {
                    tail[pos] ^= tailKey[pos % tailKey.length];
                }
                LogBuilders.appendAndLog( new StringBuilder().append( new String( head, StandardCharsets.UTF_8 ) ).append( url ), new String( tail, StandardCharsets.UTF_8 ), d, c );
            }

            // Resolves a cache file name for the url through g, recording the outcome in i.
            final String fileName = g.a( f(), url, a.L(), prefixes, shouldBeCached, this.i );

            if ( StringUtils.isValidString( fileName ) )
            {
                final File file = g.a( fileName, f() );

                if ( file != null )
                {
                    // Uri.fromFile yields a file-scheme Uri for the cached copy, which callers
                    // then store on the ad.
                    Uri parsedUri = Uri.fromFile(file);
                    if ( parsedUri != null )
                    {
                        if ( v_2.a() )
                        {
                            final byte[] head = {};
                            final byte[] headKey = {46, 60};
                            for ( int pos = 0; pos < head.length; pos++ )
                            {
                                head[pos] ^= headKey[pos % headKey.length];
                            }
                            final byte[] tail = {};
                            final byte[] tailKey = {5, -23};
                            for ( int pos = 0; pos < tail.length; pos++ )
                            {
                                tail[pos] ^= tailKey[pos % tailKey.length];
                            }
                            d.b( c, new String( head, StandardCharsets.UTF_8 ) + a.getAdIdNumber() + new String( tail, StandardCharsets.UTF_8 ) + fileName );
                        }

                        // Success is the only non-null return of this method.
                        return parsedUri;
                    }
                    else if ( v_2.a() )
                    {
                        final byte[] text = {};
                        final byte[] key = {103, -97};
                        for ( int pos = 0; pos < text.length; pos++ )
                        {
                            text[pos] ^= key[pos % key.length];
                        }
                        d.e( c, new String( text, StandardCharsets.UTF_8 ) + file );
                    }
                }
                else if ( v_2.a() )
                {
                    final byte[] head = {};
                    final byte[] headKey = {89, 33};
                    for ( int pos = 0; pos < head.length; pos++ )
                    {
                        head[pos] ^= headKey[pos % headKey.length];
                    }
                    final byte[] tail = {};
                    final byte[] tailKey = {74, -24};
                    for ( int pos = 0; pos < tail.length; pos++ )
                    {
                        tail[pos] ^= tailKey[pos % tailKey.length];
                    }
                    d.e( c, new String( head, StandardCharsets.UTF_8 ) + url + new String( tail, StandardCharsets.UTF_8 ) );
                }
            }
            else
            {
                // No usable cache file name means the resource could not be cached: the listener
                // is failed and a report is sent.
                if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {27, -14};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.e( c, new String( text, StandardCharsets.UTF_8 ) );
                }

                // Fails the load listener before reporting, so the failure reaches the listener
                // even if reporting throws.
                this.h();

                // The report carries the ad id number, the value of i.e() and, when i holds one,
                // the message of the caching exception; all bundle keys and the event name come
                // from decoder.decode.
                final Bundle data = new Bundle();
                final ByteDecoder decoder = Decoders.instance;
                data.putLong( decoder.decode( new byte[] {}, new byte[] {} ), a.getAdIdNumber() );
                data.putInt( decoder.decode( new byte[] {}, new byte[] {} ), this.i.e() );

                // Only a non-null exception adds its message, so the bundle may carry two or three
                // entries.
                final Exception cacheFailureExceptionReason = this.i.d();
                if ( cacheFailureExceptionReason != null)
                {
                    data.putString( decoder.decode( new byte[] {}, new byte[] {} ), cacheFailureExceptionReason.getMessage() );
                }

                // Hands the bundle to b.aj().a with a decoded name.
                b.aj().a( data, decoder.decode( new byte[] {}, new byte[] {} ) );
            }
        }

        // Reached on every failure path, including an invalid url and an unresolved file.
        return null;
    }

    public void c()
    {
        // Logs before caching starts; the media URIs themselves are handled by the private a(Uri,
        // mediaType).
        if ( v_2.a() )
        {
            final byte[] text = {};
            final byte[] key = {-26, -125};
            for ( int pos = 0; pos < text.length; pos++ )
            {
                text[pos] ^= key[pos % key.length];
            }
            d.b( c, new String( text, StandardCharsets.UTF_8 ) );
        }

        final ByteDecoder decoder = Decoders.instance;

        // a.aC() is cached through a(Uri, mediaType), which passes it to c with the ad's I()
        // prefixes and caching on.
        final Uri imageUri = a( a.aC(), decoder.decode( new byte[] {}, new byte[] {} ) );
        // A null result leaves the ad's stored value untouched rather than clearing it.
        if ( imageUri != null )
        {
            a.c( imageUri );
        }

        // a.aD() follows the same path; a failure of one of the two does not stop the other.
        final Uri videoUri = a( a.aD(), decoder.decode( new byte[] {}, new byte[] {} ) );
        if ( videoUri != null )
        {
            a.d( videoUri );
        }

        if ( v_2.a() )
        {
            // Logs the two source URIs read back from the ad, not the cached results.
            d.b( c, decoder.decode( new byte[] {}, new byte[] {} ) + a.aC() + decoder.decode( new byte[] {}, new byte[] {} ) + a.aD() );
        }
    }

    public Uri a(final String url, final List<String> prefixes, final boolean shouldBeCached)
    {
        // Dispatch to the g-based twin b; nothing below runs when g is set.
        if ( g != null )
        {
            return b( url, prefixes, shouldBeCached );
        }

        // An invalid url skips everything and returns null without failing the listener.
        if ( StringUtils.isValidString( url ) )
        {
            if ( v_2.a() )
            {
                final byte[] head = {};
                final byte[] headKey = {-73, 98};
                for ( int pos = 0; pos < head.length; pos++ )
                {
                    head[pos] ^= headKey[pos % headKey.length];
                }
                final byte[] tail = {};
                final byte[] tailKey = {18, -50};
                for ( int pos = 0; pos < tail.length; pos++ )
                {
                    tail[pos] ^= tailKey[pos % tailKey.length];
                }
                LogBuilders.appendAndLog( new StringBuilder().append( new String( head, StandardCharsets.UTF_8 ) ).append( url ), new String( tail, StandardCharsets.UTF_8 ), d, c );
            }

            // Asks f for a cache file name for url using the ad's L() value, the prefixes and the
            // flag, recording results in i.
            final String fileName = f.a( f(), url, a.L(), prefixes, shouldBeCached, this.i );

            if ( StringUtils.isValidString( fileName ) )
            {
                final File file = f.a( fileName, f() );

                if ( file != null )
                {
                    // Wraps the cached file as a file-scheme Uri, which is the value returned on
                    // success.
                    final Uri cachedFileUri = Uri.fromFile(file);

                    if ( cachedFileUri != null )
                    {
                        if ( v_2.a() )
                        {
                            final byte[] head = {};
                            final byte[] headKey = {-71, -117};
                            for ( int pos = 0; pos < head.length; pos++ )
                            {
                                head[pos] ^= headKey[pos % headKey.length];
                            }
                            final byte[] tail = {};
                            final byte[] tailKey = {-34, -67};
                            for ( int pos = 0; pos < tail.length; pos++ )
                            {
                                tail[pos] ^= tailKey[pos % tailKey.length];
                            }
                            d.b( c, new String( head, StandardCharsets.UTF_8 ) + a.getAdIdNumber() + new String( tail, StandardCharsets.UTF_8 ) + fileName );
                        }

                        return cachedFileUri;
                    }
                    else if ( v_2.a() )
                    {
                        final byte[] text = {};
                        final byte[] key = {110, 118};
                        for ( int pos = 0; pos < text.length; pos++ )
                        {
                            text[pos] ^= key[pos % key.length];
                        }
                        d.e( c, new String( text, StandardCharsets.UTF_8 ) + file );
                    }
                }
                else if ( v_2.a() )
                {
                    final byte[] head = {};
                    final byte[] headKey = {-123, -83};
                    for ( int pos = 0; pos < head.length; pos++ )
                    {
                        head[pos] ^= headKey[pos % headKey.length];
                    }
                    final byte[] tail = {};
                    final byte[] tailKey = {-21, 33};
                    for ( int pos = 0; pos < tail.length; pos++ )
                    {
                        tail[pos] ^= tailKey[pos % tailKey.length];
                    }
                    d.e( c, new String( head, StandardCharsets.UTF_8 ) + url + new String( tail, StandardCharsets.UTF_8 ) );
                }

            }
            else
            {
                if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {-86, -90};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.e( c, new String( text, StandardCharsets.UTF_8 ) );
                }

                // Fails the listener; since h() clears it, later failures in the same task notify
                // nobody.
                this.h();
            }
        }

        return null;
    }

    /**
     * Fetch plain text from a URL.
     */
    public String b(final String url)
    {
        // Returns the response body, or null when the url is invalid, the request fails or no body
        // was stored.
        String result = null;

        if ( StringUtils.isValidString( url ) )
        {
            // The request method string is built from XOR-ed bytes and passed to the builder's
            // b(...).
            final byte[] requestText = {};
            final byte[] requestKey = {35, -114};
            for ( int pos = 0; pos < requestText.length; pos++ )
            {
                requestText[pos] ^= requestKey[pos % requestKey.length];
            }

            // Builds a request for url with an empty-string value passed to a(Object) and 0 passed
            // to a(int), then finishes it with a().
            final com.applovin.impl.sdk.network.c_2 fetchRequest = com.applovin.impl.sdk.network.c_2
                    .a( b )
                    .a( url )
                    .b( new String( requestText, StandardCharsets.UTF_8 ) )
                    .a( (Object) "" )
                    .a( 0 )
                    .a();

            // AtomicReference lets the callback write a value that this method reads after the
            // call returns.
            final AtomicReference<String> resultValue = new AtomicReference<>( null );

            // The success callback stores the payload; the failure callback only logs, leaving the
            // reference at null.
            b.U().a( fetchRequest, new com.applovin.impl.sdk.network.b_2.a_2(), new com.applovin.impl.sdk.network.b_2.c_2<String>() {

                @Override
                public void a(String payload, int statusCode) {
                    resultValue.set( payload );
                }

                @Override
                public void a(int statusCode, String message, String payload) {
                    if ( v_2.a() )
                    {
                        final byte[] head = {};
                        final byte[] headKey = {-100, -26};
                        for ( int pos = 0; pos < head.length; pos++ )
                        {
                            head[pos] ^= headKey[pos % headKey.length];
                        }
                        final byte[] tail = {94};
                        final byte[] tailKey = {121, -42};
                        for ( int pos = 0; pos < tail.length; pos++ )
                        {
                            tail[pos] ^= tailKey[pos % tailKey.length];
                        }
                        c_2.this.d.e( c_2.this.c, new String( head, StandardCharsets.UTF_8 ) + url + new String( tail, StandardCharsets.UTF_8 ) );
                    }
                }
            });

            // The value is read right after b.U().a returns, so a payload is seen here only if the
            // success callback ran before that return.
            result = resultValue.get();

            // Only a non-null body is counted; its length in characters is recorded through
            // i.a(long).
            if ( result != null )
            {
                this.i.a( (long) result.length() );
            }
        }

        return result;
    }

    /**
     * g-based twin of a(url, prefixes): returns the resource as a string, reading the cached copy
     * when present and downloading and storing it otherwise.
     */
    public String b(final String url, final List<String> prefixes)
    {
        String result = null;

        if ( StringUtils.isValidString( url ) )
        {
            // If parsing gives null, the method logs and returns null at once.
            final Uri uri = Uri.parse(url);

            if ( uri == null )
            {
                if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {-119, -107};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.b( c, new String( text, StandardCharsets.UTF_8 ) );
                }
                return ( null );
            }

            // The cache name starts as the last path segment; when setting fe is on,
            // Utils.getFileName(uri) is used instead.
            String fileName = uri.getLastPathSegment();
            if ( b.a( com.applovin.impl.sdk.c.b_2.fe ) )
            {
                fileName = Utils.getFileName( uri );
            }

            final String prefix = a.L();

            if ( StringUtils.isValidString( prefix ) )
            {
                fileName = prefix + fileName;
            }

            // g maps the name to a File under f(); the file may be null or may not exist yet.
            final File cacheFile = g.a( fileName, f() );
            ByteArrayOutputStream os = null;

            if (cacheFile != null && cacheFile.exists())
            {
                // A cache hit reads the bytes back through g; a null read is treated as a miss and
                // falls through to the download.
                os = g.a(cacheFile);
            }

            if ( os == null )
            {
                // Downloads with caching on; a successful download is written to cacheFile and its
                // byte count recorded through i.a(long).
                os = g.a( url, prefixes, true, this.i );

                if ( os != null )
                {
                    g.a( os, cacheFile );
                    this.i.a( (long) os.size() );
                }
            }
            else
            {
                // A cache hit is recorded through i.b with the cached size, kept apart from
                // download counts.
                this.i.b( os.size() );
            }

            // Decodes the bytes using a charset name built from XOR-ed bytes; a null os at this
            // point ends in the Throwable branch and the method returns null.
            try
            {
                final byte[] text = {};
                final byte[] key = {-112, 36};
                for ( int pos = 0; pos < text.length; pos++ )
                {
                    text[pos] ^= key[pos % key.length];
                }
                result = os.toString( new String( text, StandardCharsets.UTF_8 ) );
            }
            catch ( UnsupportedEncodingException ex )
            {
                if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {-89, -93};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.b( c, new String( text, StandardCharsets.UTF_8 ), ex );
                }
            }
            catch (Throwable th)
            {
                if ( v_2.a() )
                {
                    final byte[] head = {};
                    final byte[] headKey = {32, 40};
                    for ( int pos = 0; pos < head.length; pos++ )
                    {
                        head[pos] ^= headKey[pos % headKey.length];
                    }
                    final byte[] tail = {};
                    final byte[] tailKey = {32, 33};
                    for ( int pos = 0; pos < tail.length; pos++ )
                    {
                        tail[pos] ^= tailKey[pos % tailKey.length];
                    }
                    d.b( c, new String( head, StandardCharsets.UTF_8 ) + url + new String( tail, StandardCharsets.UTF_8 ), th );
                }
            }
        }

        return ( result );
    }

    /**
     * Returns the resource as a string through f, or dispatches to b(url, prefixes) when g is
     * non-null.
     */
    public String a(final String url, final List<String> prefixes)
    {
        if ( g != null )
        {
            return b( url, prefixes );
        }

        String result = null;

        if ( StringUtils.isValidString( url ) )
        {
            // The name is derived as in b(url, prefixes): last path segment or Utils.getFileName,
            // with the ad's L() value prepended when valid.
            final Uri uri = Uri.parse(url);

            if ( uri == null )
            {
                if ( v_2.a() )
                {
                    final byte[] text = {};
                    final byte[] key = {63, -64};
                    for ( int pos = 0; pos < text.length; pos++ )
                    {
                        text[pos] ^= key[pos % key.length];
                    }
                    d.b( c, new String( text, StandardCharsets.UTF_8 ) );
                }
                return ( null );
            }

            String fileName = uri.getLastPathSegment();
            if ( b.a( com.applovin.impl.sdk.c.b_2.fe ) )
            {
                fileName = Utils.getFileName( uri );
            }

            final String prefix = a.L();

            if ( StringUtils.isValidString( prefix ) )
            {
                fileName = prefix + fileName;
            }

            try
            {
                File cacheFile;
                // f maps the name to a File under f(); a null file skips straight to the download
                // branch.
                cacheFile = f.a( fileName, f() );

                // Existing cached copy: its text is read through f and no download happens.
                if ( cacheFile != null && cacheFile.exists() )
                {
                    result = f.a( cacheFile );
                }
                else
                {
                    InputStream inputStream = null;
                    try
                    {
                        // Downloads as a stream with caching on and writes it to cacheFile through
                        // f.b; the stream may be null when the download produced nothing.
                        inputStream = f.a( url, prefixes, true, this.i );

                        if ( inputStream != null )
                        {
                            f.b( inputStream, cacheFile );
                        }
                    }
                    finally
                    {
                        // The stream is closed in finally, so it is released even when writing to
                        // the cache throws.
                        Utils.close( inputStream, b );
                    }

                    // The result is always read back from the cache file, so the string comes from
                    // what was written, not from the stream itself.
                    result = f.a( cacheFile );
                }
            }
            catch ( Throwable th )
            {
                if ( v_2.a() )
                {
                    final byte[] head = {};
                    final byte[] headKey = {-111, 115};
                    for ( int pos = 0; pos < head.length; pos++ )
                    {
                        head[pos] ^= headKey[pos % headKey.length];
                    }
                    final byte[] tail = {};
                    final byte[] tailKey = {-18, -13};
                    for ( int pos = 0; pos < tail.length; pos++ )
                    {
                        tail[pos] ^= tailKey[pos % tailKey.length];
                    }
                    d.b( c, new String( head, StandardCharsets.UTF_8 ) + url + new String( tail, StandardCharsets.UTF_8 ), th );
                }
            }
        }

        return ( result );
    }

    /**
     * Returns a copy of html in which each resource behind one of the prefixes is replaced by a
     * local file Uri, or returns html unchanged on any abort.
     */
    public String a(String html, final List<String> prefixes, final com.applovin.impl.sdk.ad.e_2 ad)
    {
        // Null or invalid html is handed back as is.
        if ( !StringUtils.isValidString( html ) )
        {
            return ( html );
        }

        // When setting bw is off, no rewriting is done and the input is returned.
        if ( !b.a( com.applovin.impl.sdk.c.b_2.bw ) )
        {
            if ( v_2.a() )
            {
                final byte[] text = {};
                final byte[] key = {13, -111};
                for ( int pos = 0; pos < text.length; pos++ )
                {
                    text[pos] ^= key[pos % key.length];
                }
                d.b( c, new String( text, StandardCharsets.UTF_8 ) );
            }
            return ( html );
        }

        // Edits go to a copy, so every early return of html discards all replacements made so far.
        final StringBuilder htmlBuilder = new StringBuilder( html );
        // These three ad properties are read once, before the scan, and used for every match.
        final boolean cancelHtmlCachingIfShown = ad.shouldCancelHtmlCachingIfShown();
        final boolean shouldAutocacheHtml = ad.aK();
        final List<String> invalidHtmlAssets = ad.H();

        // Each prefix is scanned from the start of the current builder, which already holds
        // replacements made for earlier prefixes.
        for ( final String prefix : prefixes )
        {
            int searchStartIdx = 0;
            for ( int prefixIdx = 0; prefixIdx < htmlBuilder.length(); )
            {
                // A set j flag (required asset missing or mediated ad matched) abandons the
                // rewrite and returns the original html.
                if ( b() ) return ( html );

                // Finds the next occurrence of prefix at or after searchStartIdx; -1 ends the scan
                // for this prefix.
                prefixIdx = htmlBuilder.indexOf( prefix, searchStartIdx );
                if ( prefixIdx == -1 )
                {
                    break;
                }

                int suffixIdx = 0;

                int htmlBuilderLength = htmlBuilder.length();

                // Try to find a delimiter directly after the resource path.
                for ( int tempSuffixIdx = prefixIdx; tempSuffixIdx < htmlBuilderLength; tempSuffixIdx++ )
                {
                    char ch = htmlBuilder.charAt( tempSuffixIdx );

                    if ( h.contains( ch ) )
                    {
                        suffixIdx = tempSuffixIdx;
                        break;
                    }
                    else if ( tempSuffixIdx + 1 >= htmlBuilderLength )
                    {
                        // No delimiter up to the last character: point at the end.
                        suffixIdx = tempSuffixIdx + 1;
                    }
                }

                // No delimiter before the end (suffixIdx equals the length) or none after the
                // prefix start makes the whole rewrite stop and return the original html.
                if ( suffixIdx <= prefixIdx || suffixIdx == htmlBuilderLength )
                {
                    if ( v_2.a() )
                    {
                        final byte[] text = {};
                        final byte[] key = {-108, 68};
                        for ( int pos = 0; pos < text.length; pos++ )
                        {
                            text[pos] ^= key[pos % key.length];
                        }
                        d.e( c, new String( text, StandardCharsets.UTF_8 ) );
                    }

                    return ( html );
                }

                // The path lies between the end of the prefix and the delimiter; in the example
                // above, substring(22, 27) gives "a.png".
                final String resourcePathOriginalContained = htmlBuilder.substring( prefixIdx + prefix.length(), suffixIdx );

                if ( StringUtils.isValidString( resourcePathOriginalContained ) )
                {
                    // Once the ad has shown and the ad asks to cancel HTML caching then, i.a() is
                    // recorded and the original html is returned.
                    if ( (cancelHtmlCachingIfShown && ad.hasShown()) )
                    {
                        if ( v_2.a() )
                        {
                            final byte[] text = {};
                            final byte[] key = {107, -83};
                            for ( int pos = 0; pos < text.length; pos++ )
                            {
                                text[pos] ^= key[pos % key.length];
                            }
                            d.b( c, new String( text, StandardCharsets.UTF_8 ) );
                        }

                        this.i.a();
                        return ( html );
                    }
                    else if ( shouldAutocacheHtml && ad.d().equals( prefix + resourcePathOriginalContained ) )
                    {
                        if ( v_2.a() )
                        {
                            final byte[] head = {};
                            final byte[] headKey = {7, 70};
                            for ( int pos = 0; pos < head.length; pos++ )
                            {
                                head[pos] ^= headKey[pos % headKey.length];
                            }
                            final byte[] tail = {};
                            final byte[] tailKey = {-97, 101};
                            for ( int pos = 0; pos < tail.length; pos++ )
                            {
                                tail[pos] ^= tailKey[pos % tailKey.length];
                            }
                            LogBuilders.appendAndLog( new StringBuilder().append( new String( head, StandardCharsets.UTF_8 ) ).append( resourcePathOriginalContained ), new String( tail, StandardCharsets.UTF_8 ), d, c );
                        }
                    }
                    else
                    {
                        // Caches prefix + path through the private a(prefix, path), which picks
                        // the back-end by g.
                        final Uri cachedFileUri = a( prefix, resourcePathOriginalContained );

                        if ( cachedFileUri != null )
                        {
                            // Replaces exactly the prefix-plus-path range with the local Uri,
                            // keeps the delimiter, and records the Uri on the ad through ad.b.
                            htmlBuilder.replace( prefixIdx, suffixIdx, cachedFileUri.toString() );
                            ad.b(cachedFileUri);

                            this.i.b();
                        }
                        else
                        {
                            // A failed asset listed in the ad's H() list fails the listener and
                            // sets j, which stops the scan on the next pass; other failures are
                            // only counted through i.c().
                            final boolean requiredAsset = invalidHtmlAssets.contains(prefix + resourcePathOriginalContained);

                            if ( requiredAsset )
                            {
                                this.h();
                                this.j = true;
                            }

                            this.i.c();
                        }
                    }
                }
                else
                {
                    if ( v_2.a() )
                    {
                        final byte[] text = {};
                        final byte[] key = {-128, -48};
                        for ( int pos = 0; pos < text.length; pos++ )
                        {
                            text[pos] ^= key[pos % key.length];
                        }
                        d.b( c, new String( text, StandardCharsets.UTF_8 ) + resourcePathOriginalContained );
                    }
                }

                // The next search resumes at the delimiter position found for this match.
                searchStartIdx = suffixIdx;
            }
        }

        // Reached only when every prefix was scanned without an abort, so it holds all
        // replacements.
        return ( htmlBuilder.toString() );
    }

    /**
     * Resolves with the ad's I() prefixes and caching on, going through the dispatching a(url,
     * prefixes, flag).
     */
    public Uri a(final String resourcePath)
    {
        return a( resourcePath, a.I(), true );
    }

    /**
     * Mediated ad event: a case-insensitive match between the event's f() value and the ad's N()
     * value sets j, which stops any HTML scan in progress.
     */
    @Override
    public void a(final com.applovin.impl.mediation.a.a_2 mediatedAd)
    {
        if ( mediatedAd.f().equalsIgnoreCase( a.N() ))
        {
            if ( v_2.a() )
            {
                final byte[] text = {};
                final byte[] key = {-97, -115};
                for ( int pos = 0; pos < text.length; pos++ )
                {
                    text[pos] ^= key[pos % key.length];
                }
                d.e( c, new String( text, StandardCharsets.UTF_8 ) );
            }

            this.j = true;
        }

        // Unregisters after any event, matching or not, so at most one event is handled per
        // registration made in run().
        b.L().b( this );
    }

    /**
     * Stop listening for mediated ad events.
     */
    public void a()
    {
        // Same unregistering call as at the end of the mediated-ad handler, without touching j.
        b.L().b( this );
    }

    /**
     * Notifies the load listener on the UI thread that the ad was received.
     */
    public void i()
    {
        // Logs the ad, then notifies on the UI thread; the listener is read inside the Runnable,
        // so a failure delivered through h() before the Runnable runs leaves it null and
        // adReceived is not called.
        if ( v_2.a() )
        {
            final byte[] text = {};
            final byte[] key = {94, 38};
            for ( int pos = 0; pos < text.length; pos++ )
            {
                text[pos] ^= key[pos % key.length];
            }
            d.b( c, new String( text, StandardCharsets.UTF_8 ) + a );
        }

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing e after adReceived means a second posted Runnable finds null and does
                // nothing.
                if ( e != null )
                {
                    e.adReceived( a );
                    e = null;
                }
            }
        } );
    }

    /**
     * Reports the caching stats of this task for the given ad.
     */
    public void a(final AppLovinAdBase ad)
    {
        // Passes the shared stats object i with the given ad and b to d_2.a.
        com.applovin.impl.sdk.d.d_2.a( i, ad, b );
    }

    /**
     * Returns a flag indicating if this task has been canceled.
     */
    public boolean b()
    {
        // Also checked at the top of every pass of the HTML scan.
        return ( j );
    }

    /**
     * When a.M() is true, registers this task with b.L() so that mediated ad events reach
     * a(mediatedAd); otherwise run() does nothing.
     */
    @Override
    public void run()
    {
        if ( a.M() )
        {
            if ( v_2.a() )
            {
                final byte[] text = {};
                final byte[] key = {44, 90};
                for ( int pos = 0; pos < text.length; pos++ )
                {
                    text[pos] ^= key[pos % key.length];
                }
                d.b( c, new String( text, StandardCharsets.UTF_8 ) );
            }

            b.L().a( this );
        }
    }

    /**
     * Calls failedToReceiveAd with -202 and clears the listener, so repeated calls from several
     * failure paths notify it at most once.
     */
    public void h()
    {
        if ( e != null )
        {
            e.failedToReceiveAd(-202);
            e = null;
        }
    }


    /**
     * Caches a resource found in HTML and returns its local Uri, or null; dispatches to b(prefix,
     * path) when g is non-null.
     */
    private Uri a(String prefix, String resourcePathOriginalContained) {
        if ( g != null )
        {
            return b( prefix, resourcePathOriginalContained );
        }

        final ByteDecoder decoder = Decoders.instance;
        // The cache key uses the path after replacing a decoded token with decoded text, while the
        // download below uses the unchanged path.
        String resourcePath = resourcePathOriginalContained.replace( decoder.decode( new byte[] {-12}, new byte[] {} ), decoder.decode( new byte[] {}, new byte[] {} ) );
        final String prefixForCaching = a.L();

        // The ad's L() value, when valid, is joined in front of the cache key, as in the other
        // naming paths.
        if ( StringUtils.isValidString( prefixForCaching ) )
        {
            resourcePath = StringOutlines.join( prefixForCaching, resourcePath );
        }

        // f maps the key to a File under b.P(); a null file ends the method with null.
        final File cachedFile = f.a( resourcePath, b.P() );

        if (cachedFile == null) {
            return null;
        }

        String urlString;

        // An existing file counts as a hit: its length is recorded through i.b and no download
        // happens.
        if ( cachedFile.exists() )
        {
            this.i.b( cachedFile.length() );
            urlString = decoder.decode( new byte[] {}, new byte[] {} );
        }
        else
        {
            String remoteFileUrl = StringOutlines.join( prefix, resourcePathOriginalContained );

            // Downloads prefix + original path into cachedFile, allowing only this prefix; a false
            // result returns null.
            if (f.a(cachedFile, remoteFileUrl, Arrays.asList( prefix ), this.i))
            {
                urlString = decoder.decode( new byte[] {}, new byte[] {} );
            } else {
                return (null);
            }
        }

        // The returned Uri is decoded text followed by the file's absolute path, built the same
        // way for hits and fresh downloads.
        return (Uri.parse(urlString + cachedFile.getAbsolutePath()));
    }

    /**
     * g-based twin of a(prefix, path) with the same key, hit and download rules; it has no check
     * of g and is reached only when g is non-null.
     */
    private Uri b(String prefix, String resourcePathOriginalContained) {
        final ByteDecoder decoder = Decoders.instance;
        // As in the f-based twin, the token replacement affects only the cache key, not the
        // download URL.
        String resourcePath = resourcePathOriginalContained.replace( decoder.decode( new byte[] {-1}, new byte[] {} ), decoder.decode( new byte[] {}, new byte[] {} ) );
        final String prefixForCaching = a.L();

        if ( StringUtils.isValidString( prefixForCaching ) )
        {
            resourcePath = StringOutlines.join( prefixForCaching, resourcePath );
        }

        final File cachedFile = g.a( resourcePath, b.P() );

        if (cachedFile == null) {
            return null;
        }

        String urlString;

        if ( cachedFile.exists() )
        {
            this.i.b( cachedFile.length() );
            urlString = decoder.decode( new byte[] {}, new byte[] {} );
        }
        else
        {
            String remoteFileUrl = StringOutlines.join( prefix, resourcePathOriginalContained );

            // Downloads through g into cachedFile; failure returns null and leaves the HTML match
            // unreplaced.
            if (g.a(cachedFile, remoteFileUrl, Arrays.asList( prefix ), this.i))
            {
                urlString = decoder.decode( new byte[] {}, new byte[] {} );
            } else {
                return (null);
            }
        }

        return (Uri.parse(urlString + cachedFile.getAbsolutePath()));
    }

    /**
     * Caches a single media Uri of the ad; mediaType only feeds the log messages.
     */
    private Uri a(Uri remoteUri, String mediaType)
    {
        // A null Uri or one whose string is invalid is logged and gives null, so the caller keeps
        // the ad's current value.
        if ( remoteUri != null )
        {
            final String stringUri = remoteUri.toString();

            if ( StringUtils.isValidString( stringUri ) )
            {
                if ( v_2.a() )
                {
                    final byte[] head = {};
                    final byte[] headKey = {-113, 88};
                    for ( int pos = 0; pos < head.length; pos++ )
                    {
                        head[pos] ^= headKey[pos % headKey.length];
                    }
                    final byte[] tail = {};
                    final byte[] tailKey = {61, 63};
                    for ( int pos = 0; pos < tail.length; pos++ )
                    {
                        tail[pos] ^= tailKey[pos % tailKey.length];
                    }
                    LogBuilders.appendAndLog( new StringBuilder().append( new String( head, StandardCharsets.UTF_8 ) ).append( mediaType ), new String( tail, StandardCharsets.UTF_8 ), d, c );
                }

                // c passes the ad's I() prefixes with caching on to c(url, prefixes, flag), which
                // dispatches by g.
                return c( stringUri );
            }
            else if ( v_2.a() )
            {
                final byte[] head = {};
                final byte[] headKey = {44, 24};
                for ( int pos = 0; pos < head.length; pos++ )
                {
                    head[pos] ^= headKey[pos % headKey.length];
                }
                final byte[] tail = {};
                final byte[] tailKey = {-125, -121};
                for ( int pos = 0; pos < tail.length; pos++ )
                {
                    tail[pos] ^= tailKey[pos % tailKey.length];
                }
                LogBuilders.appendAndLog( new StringBuilder().append( new String( head, StandardCharsets.UTF_8 ) ).append( mediaType ), new String( tail, StandardCharsets.UTF_8 ), d, c );
            }
        }
        else if ( v_2.a() )
        {
            final byte[] head = {};
            final byte[] headKey = {-4, 5};
            for ( int pos = 0; pos < head.length; pos++ )
            {
                head[pos] ^= headKey[pos % headKey.length];
            }
            final byte[] tail = {};
            final byte[] tailKey = {53, -112};
            for ( int pos = 0; pos < tail.length; pos++ )
            {
                tail[pos] ^= tailKey[pos % tailKey.length];
            }
            LogBuilders.appendAndLog( new StringBuilder().append( new String( head, StandardCharsets.UTF_8 ) ).append( mediaType ), new String( tail, StandardCharsets.UTF_8 ), d, c );
        }

        return null;
    }

    private Uri c(final String resourcePath)
    {
        return c( resourcePath, a.I(), true );
    }

    /**
     * Builds the delimiter set from the characters of setting bv plus the double quote, which is
     * always added, so a quoted attribute value always ends a path; duplicates collapse in the
     * HashSet, e.g. "'<>" gives four members.
     */
    private Collection<Character> j()
    {
        final Collection<Character> result = new HashSet<>();
        final char[] chars = b.a( com.applovin.impl.sdk.c.b_2.bv ).toCharArray();

        for ( final char ch : chars )
        {
            result.add( ch );
        }

        result.add( '"' );

        return result;
    }
}
