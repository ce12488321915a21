/*
 * Looks up the device's advertising info once per process and shares the result across threads.
 * The first caller of a(Context) becomes the loader: c tries the Play services client in d, falls
 * back to the secure settings in e, and caches the result in e. The flag d and the latch set c are
 * guarded by lock b. Callers that arrive during the load add a latch and block on it for at most
 * 60 seconds. Once d is set, later calls return the cached value straight away.
 */
package com.applovin.impl.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.CryptoTables;

/**
 * Utility class responsible for fetching advertising info.
 */
public class d_2
{
    // Guards the loaded flag, the cached info and the pending latches
    private static final Object b = new Object();
    // Latches of the callers waiting for the advertising info
    private static final Collection<CountDownLatch> c = new HashSet<>();
    // Whether the advertising info has been loaded
    private static boolean d = false;
    // Cached advertising info
    private static com.applovin.impl.sdk.o_2.a_2 e = null;

    // Whether reading the advertising info from the system settings is still tried
    private static boolean a = true;

    /**
     * Checks to see if the Advertising library is available.
     *
     * @return true if the AdvertisingID APIs are available.
     */
    public static boolean a()
    {
        // Decode the class name by XOR with a repeating key
        byte[] classNameBytes = {};
        byte[] classNameKey = {47, 7};
        // The key index k wraps back to 0 when it reaches the key length, so the key repeats; with
        // a two-byte key, byte 2 is XORed with key[0] again.
        for ( int i = 0, k = 0; i < classNameBytes.length; i++, k++ )
        {
            if ( k >= classNameKey.length )
            {
                k = 0;
            }
            classNameBytes[i] ^= classNameKey[k];
        }
        // d only calls AdvertisingIdClient when this check passes, so builds without that class
        // skip straight to the settings fallback.
        return Utils.checkClassExistence( new String( classNameBytes, StandardCharsets.UTF_8 ) );
    }

    /**
     * Read advertising info from settings.
     */
    @Nullable
    private static com.applovin.impl.sdk.o_2.a_2 e(Context context)
    {
        // Cleared at the end only after a failed read, since a successful read returns early; once
        // it is false, later calls skip the settings and return null.
        if ( a )
        {
            try
            {
                ContentResolver contentResolver = context.getContentResolver();
                com.applovin.impl.sdk.o_2.a_2 advertisingInfo = new com.applovin.impl.sdk.o_2.a_2();

                // Setting names are decoded by XOR with a repeating key
                byte[] idNameBytes = {};
                byte[] idNameKey = {-118, -48};
                for ( int i = 0, k = 0; i < idNameBytes.length; i++, k++ )
                {
                    if ( k >= idNameKey.length )
                    {
                        k = 0;
                    }
                    idNameBytes[i] ^= idNameKey[k];
                }
                advertisingInfo.b = StringUtils.emptyIfNull( Settings.Secure.getString( contentResolver, new String( idNameBytes, StandardCharsets.UTF_8 ) ) );

                byte[] limitNameBytes = {};
                byte[] limitNameKey = {-22, -60};
                for ( int i = 0, k = 0; i < limitNameBytes.length; i++, k++ )
                {
                    if ( k >= limitNameKey.length )
                    {
                        k = 0;
                    }
                    limitNameBytes[i] ^= limitNameKey[k];
                }
                // getInt without a default throws SettingNotFoundException when the setting is
                // missing, which goes to the first catch; any nonzero value counts as limited.
                advertisingInfo.a = Settings.Secure.getInt( contentResolver, new String( limitNameBytes, StandardCharsets.UTF_8 ) ) != 0;
                return advertisingInfo;
            }
            catch ( Settings.SettingNotFoundException e )
            {
                byte[] tagBytes = {};
                byte[] tagKey = {105, -16};
                for ( int i = 0, k = 0; i < tagBytes.length; i++, k++ )
                {
                    if ( k >= tagKey.length )
                    {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String( tagBytes, StandardCharsets.UTF_8 );

                byte[] messageBytes = {};
                byte[] messageKey = {-75, -43};
                for ( int i = 0, k = 0; i < messageBytes.length; i++, k++ )
                {
                    if ( k >= messageKey.length )
                    {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                String message = new String( messageBytes, StandardCharsets.UTF_8 );

                // The exception is passed to v_2.c, and control falls through to clear a and
                // return null.
                v_2.c( tag, message, e );
            }
            catch ( Throwable th )
            {
                byte[] tagBytes = {};
                byte[] tagKey = {36, 70};
                for ( int i = 0, k = 0; i < tagBytes.length; i++, k++ )
                {
                    if ( k >= tagKey.length )
                    {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String( tagBytes, StandardCharsets.UTF_8 );

                byte[] messageBytes = {};
                byte[] messageKey = {106, -1};
                for ( int i = 0, k = 0; i < messageBytes.length; i++, k++ )
                {
                    if ( k >= messageKey.length )
                    {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                String message = new String( messageBytes, StandardCharsets.UTF_8 );

                v_2.c( tag, message, th );
            }
        }

        a = false;
        return null;
    }

    @Nullable
    public static com.applovin.impl.sdk.o_2.a_2 a(final Context context)
    {
        // Every public lookup goes through the shared, latch-guarded path in b.
        return b(context);
    }

    @Nullable
    private static com.applovin.impl.sdk.o_2.a_2 b(final Context context)
    {
        /*
         * Only the first caller loads the advertising info; every other caller
         * waits on its own latch until the result has been cached.
         */

        final boolean shouldExecuteTask;
        // Every caller, the loader included, gets its own single-count latch, so the same await
        // below serves both roles.
        final CountDownLatch syncObject = new CountDownLatch( 1 );

        synchronized ( b )
        {
            if ( d )
            {
                return e;
            }

            // An empty set means no load is in progress. For example, thread A finds the set empty
            // and loads, while thread B arrives later, sees A's latch and only waits.
            shouldExecuteTask = c.isEmpty();
            c.add( syncObject );
        }

        if ( shouldExecuteTask )
        {
            com.applovin.impl.sdk.o_2.a_2 adInfo = c( context );

            // Set the cache and fetched variables before signaling any latches
            final Collection<CountDownLatch> latchesToSignal;

            synchronized ( b )
            {
                // d and e are written before any latch is released, so a woken waiter reading e
                // under b sees the result.
                d = true;
                e = adInfo;

                // Grab all the latches waiting on information to become available
                latchesToSignal = new HashSet<>( c );
                c.clear();
            }

            // Signal all pending tasks that were waiting for ad info to become available
            for ( final CountDownLatch latch : latchesToSignal )
            {
                latch.countDown();
            }
        }

        // Wait up to 60 seconds for the loading caller to publish the result
        try
        {
            // For the loader, its latch is already counted down, so this returns at once. A waiter
            // that times out still falls through and reads e, which is null if the load has not
            // finished.
            boolean success = syncObject.await( 60, TimeUnit.SECONDS );
            if ( !success )
            {
                v_2.i(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            }
        }
        catch ( InterruptedException ex )
        {
            // After an interrupt the method also falls through and returns whatever is cached,
            // possibly null.
            v_2.c(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), ex);
        }

        synchronized ( b )
        {
            // Reading under b pairs with the writes at the load, so a late or timed-out caller
            // sees either null or the published result.
            return e;
        }
    }

    private static com.applovin.impl.sdk.o_2.a_2 c(final Context context)
    {
        com.applovin.impl.sdk.o_2.a_2 advertisingInfo = d(context);
        if ( advertisingInfo == null )
        {
            advertisingInfo = e(context);
        }

        // Never returns null, so after a load b hands out a non-null object even when both sources
        // failed. Because d stays true, that empty result stays cached for the process.
        return advertisingInfo != null ? advertisingInfo : new com.applovin.impl.sdk.o_2.a_2();
    }

    /**
     * Fetch advertising info from GMS
     */
    @Nullable
    private static com.applovin.impl.sdk.o_2.a_2 d(Context context)
    {
        // When a() fails, d returns null right away, with a v_2.i call unless the device is on
        // Fire OS.
        if ( a() )
        {
            try
            {
                com.applovin.impl.sdk.o_2.a_2 advertisingInfo = new com.applovin.impl.sdk.o_2.a_2();
                // This call blocks while it reaches Google Play services and throws if made on the
                // main thread; any such failure lands in the catch below.
                AdvertisingIdClient.Info   idInfo         = AdvertisingIdClient.getAdvertisingIdInfo( context );

                advertisingInfo.a = idInfo.isLimitAdTrackingEnabled();
                // Field c is set to one of two o_2.d_2 constants, chosen by the limit flag read
                // just above.
                advertisingInfo.c = advertisingInfo.a ? com.applovin.impl.sdk.o_2.d_2.b : com.applovin.impl.sdk.o_2.d_2.c;
                advertisingInfo.b = idInfo.getId();

                return advertisingInfo;
            }
            catch ( Throwable th )
            {
                // On Fire OS a failure here skips v_2.c and quietly returns null, so c moves on to
                // the settings read.
                if ( !AppLovinSdkUtils.isFireOS( context ) )
                {
                    v_2.c( CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), th );
                }
            }
        }
        else if ( !AppLovinSdkUtils.isFireOS( context ) )
        {
            v_2.i( CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}) );
        }

        return null;
    }
}
