/*
 * Runs one SDK startup pass on the SDK object given to the constructor. run calls that object's
 * components in a fixed order inside one try block, sets a(true) when every step returns, and sets
 * a(false) when any step throws. A finally block always runs the closing calls and, when enabled,
 * logs the total time. The helper a attaches an activity now or schedules a retry one second
 * later, and b logs a multi-section startup report. Every step shares the single field a.
 */
package com.applovin.impl.sdk.task;

import android.app.Activity;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.e.a_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import app.dialog3.CommonHelper;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * SDK initialization task.
 */

public class n_2 extends a_2
{
    /**
     * XORs the encoded bytes with the repeating key and returns the result as a UTF-8 string.
     */
    private static String decode(byte[] encoded, byte[] key)
    {
        // The output has the same length as the input, and j walks the key cyclically; with a
        // 2-byte key, input bytes 0, 1, 2, 3 use key indices 0, 1, 0, 1. An empty key works only
        // with empty input, since key[0] is then read.
        byte[] decoded = new byte[encoded.length];
        int keyLen = key.length;
        int j = 0;
        for (int i = 0; i < encoded.length; i++)
        {
            if (j >= keyLen)
            {
                j = 0;
            }
            decoded[i] = (byte)(encoded[i] ^ key[j]);
            j++;
        }
        // The String constructor with an explicit charset replaces malformed UTF-8 sequences
        // instead of throwing.
        return new String(decoded, StandardCharsets.UTF_8);
    }

    /**
     * The same instance is passed to super; every step in run, a and b reads it.
     */
    private final com.applovin.impl.sdk.n_2 a;

    public n_2(com.applovin.impl.sdk.n_2 sdk)
    {
        // decode is static, so it can run in the super call before the instance exists.
        super(decode(new byte[] {}, new byte[] {120, 18}), sdk);
        this.a = sdk;
    }

    @Override
    public void run()
    {
        // Captured before any step, so the time logged in finally covers failed runs too.
        final long startTime = System.currentTimeMillis();

        if ( com.applovin.impl.sdk.v_2.a() )
        {
            CommonHelper.appendAndLogWarning(new StringBuilder(decode(new byte[] {}, new byte[] {-15, -5}) + AppLovinSdk.VERSION), decode(new byte[] {}, new byte[] {47, 38}), d, c);
        }

        try
        {
            // These steps run strictly in sequence; if one throws, the steps after it are skipped
            // and control jumps to the catch block.
            a.W().d();
            a.W().c(com.applovin.impl.sdk.d.f_2.e);
            a.W().c(com.applovin.impl.sdk.d.f_2.f);

            a.ae().a( f() );
            a.ae().b( f() );

            // b_2 is handed to V() with selector o_2.a_2.a rather than run inline.
            a.V().a( new b_2( a ), o_2.a_2.a );

            a.Y().e();
            a.ak().a();

            a.an().a();

            if ( Utils.isPubInDebugMode( f(), a ) )
            {
                a.h();
            }

            a.aq().collectAppHubData();

            // The report is produced after collectAppHubData and before a.a(true), so it logs
            // state from before initialization is marked.
            b();

            if ( a.a( com.applovin.impl.sdk.c.b_2.ec ) )
            {
                // The posted runnable runs aa_2.a(a) on the main thread, later than the steps that
                // follow here.
                AppLovinSdkUtils.runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        com.applovin.impl.sdk.aa_2.a( a );
                    }
                } );
            }

            a();

            // Reached only when all earlier steps returned normally; the catch block stores false
            // instead.
            a.a( true );

            a.X().c();

            ( (EventServiceImpl) a.x() ).maybeTrackAppOpenEvent();

            // True either when K().b() holds and e() does not, or when setting h is on, debug mode
            // holds for P(), and f() holds.
            if ( ( a.K().b() && !a.e() ) || ( a.a( com.applovin.impl.sdk.c.a_2.h ) && Utils.isPubInDebugMode( a.P(), a ) && a.f() ) )
            {
                a.K().a();
            }
        }
        catch ( Throwable th )
        {
            // Catching Throwable also covers Errors; nothing is rethrown, so run returns normally
            // after a failure.
            com.applovin.impl.sdk.v_2.c( CryptoTables.tableI.decode( new byte[] {}, new byte[] {34, -59} ), CryptoTables.tableI.decode( new byte[] {}, new byte[] {} ), th );
            a.a( false );

        }
        finally
        {
            // Runs after both success and failure.
            a.ao().a();

            if ( a.a( com.applovin.impl.sdk.c.b_2.aI ) )
            {
                // The delay is read from setting aJ only when aI is on.
                final long delayMillis = a.a( com.applovin.impl.sdk.c.b_2.aJ );

                a.a( delayMillis );
            }

            if ( com.applovin.impl.sdk.v_2.a() )
            {
                // The elapsed time is now minus startTime; a start at 1000 ms and an end at 1250
                // ms logs 250.
                CommonHelper.appendAndLogWarning(new StringBuilder(CryptoTables.tableI.decode( new byte[] {}, new byte[] {} ) + AppLovinSdk.VERSION
                        + CryptoTables.tableI.decode( new byte[] {}, new byte[] {} ) +
                        ( a.d() ? CryptoTables.tableI.decode( new byte[] {}, new byte[] {} ) : CryptoTables.tableI.decode( new byte[] {}, new byte[] {} ) ) + CryptoTables.tableI.decode( new byte[] {}, new byte[] {} )
                        + ( System.currentTimeMillis() - startTime )), CryptoTables.tableI.decode( new byte[] {}, new byte[] {} ), d, c);
            }
        }
    }

    private void a()
    {
        // Returns at once when G().a() already reports true, so repeated calls do nothing.
        if ( a.G().a() )
        {
            return;
        }

        final Activity topActivity = a.ar();

        if ( topActivity != null )
        {
            a.G().a( topActivity );
        }
        else
        {
            // With no top activity available, z_2 retries after TimeUnit.SECONDS.toMillis(1),
            // which is 1000 ms, using whatever ai().a() returns then, which can still be null.
            a.V().a( new z_2( a, true, new Runnable()
            {
                @Override
                public void run()
                {
                    a.G().a( a.ai().a() );
                }
            } ), o_2.a_2.a, TimeUnit.SECONDS.toMillis( 1 ) );
        }
    }

    /**
     * Logs startup info unless the SDK is disabled.
     */
    private void b()
    {
        // When e() is true, nothing is built or logged.
        if ( a.e() ) return;

        final boolean consentGiven = a.O().d();
        // Y().k().b is read only when O().d() is true; the same flag is also logged at the end of
        // the report.
        final String advertisingId = consentGiven ? TextBuilder.appendDecoded2( new byte[] {}, new byte[] {}, new StringBuilder().append( a.Y().k().b ) ) : CryptoTables.decodeViaI( new byte[] {}, new byte[] {} );

        // Each map is fetched once and then read by key; a key that is absent yields null, which
        // goes into the report as is.
        final Map<String, Object> stateMap = a.Y().d();
        final Map<String, Object> secondaryStateMap = a.Y().c();

        // The report is built in groups: each single-argument a(...) starts a group and is
        // followed by key/value a(..., ...) calls, with the no-argument a() called before the
        // first group and after the last.
        final com.applovin.impl.sdk.utils.l_2 builder = new com.applovin.impl.sdk.utils.l_2();
        builder.a().a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) );
        builder.a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), AppLovinSdk.VERSION ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.a( com.applovin.impl.sdk.c.b_2.dI ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), com.applovin.impl.sdk.e_2.a() ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.ao().c() );
        builder.a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), Utils.getAndroidOSInfo() ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), advertisingId ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), stateMap.get( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), stateMap.get( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), stateMap.get( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), stateMap.get( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ) );
        builder.a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), secondaryStateMap.get( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), secondaryStateMap.get( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), Utils.getExoPlayerVersionCode() );
        builder.a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.C() ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.u() ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), com.applovin.impl.sdk.utils.q_2.a( a ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.a( com.applovin.impl.sdk.c.b_2.au ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.a( com.applovin.impl.sdk.c.b_2.av ) ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), a.N().a() ).a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), consentGiven );
        builder.a( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ) ).a( com.applovin.impl.sdk.k_2.a( f() ) );
        builder.a();

        // The finished text is passed to v_2.f with the builder's toString().
        com.applovin.impl.sdk.v_2.f( CryptoTables.decodeViaI( new byte[] {}, new byte[] {} ), builder.toString() );
    }
}
