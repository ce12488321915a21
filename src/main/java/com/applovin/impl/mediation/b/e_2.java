/*
 * Turns the ad entries of a JSON response into an ordered list of mediated ads and loads them one
 * at a time as a waterfall. When run, it either reports a no-fill error, which may be delayed, or
 * queues the inner task for position 0. Each inner task asks the mediation service to load its ad.
 * On failure that task queues the task for the next position, and on success it stops the chain.
 * The inner tasks record one network response per ad in the shared networkResponses list. The
 * notify helpers compute total time from the requestStartTime that run sets, and attach that list
 * to the loaded ad or to the error before calling the listener.
 */
package com.applovin.impl.mediation.b;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.applovin.impl.mediation.MaxAdWaterfallInfoImpl;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.impl.mediation.MaxMediatedNetworkInfoImpl;
import com.applovin.impl.mediation.MaxNetworkResponseInfoImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.k_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.TextBuilder;
import app.util.CryptoTables;

/**
 * Loads the mediated ads of a waterfall one after another for a given ad unit and format.
 */
public class e_2 extends com.applovin.impl.sdk.e.a_2
{
    /**
     * Static, so it is shared by every instance; compareAndSet lets the alert be shown at most
     * once in the process.
     */
    private static final AtomicBoolean alertShown = new AtomicBoolean();

    private final MaxAdFormat                               adFormat;
    private final com.applovin.impl.mediation.ads.a_2.a_3   listener;
    private final String                                    adUnitId;
    /**
     * Held weakly so a queued waterfall does not keep the context alive; once it is cleared, the
     * inner task falls back to b.ar() for the activity.
     */
    private final WeakReference<Context>                    contextRef;
    private final JSONObject                                response;
    /**
     * The list keeps the JSON array order, and that order is the waterfall order the inner tasks
     * walk by index.
     */
    private final List<com.applovin.impl.mediation.a.a_2>   mediatedAds;
    /**
     * Filled by the inner tasks and read by both notify helpers; once a load succeeds it has one
     * entry for every ad in the list.
     */
    private final List<MaxNetworkResponseInfo>              networkResponses;

    /**
     * Set at the start of run; both notify helpers subtract it, so they give a correct time only
     * after run has executed.
     */
    private long requestStartTime;

    public e_2(String adUnitId, MaxAdFormat adFormat, Map<String, Object> requestParams, JSONObject response, Context context, n_2 sdk, com.applovin.impl.mediation.ads.a_2.a_3 listener)
    {
        super( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) + adUnitId + CryptoTables.CODEC.decode( new byte[]{ 101 }, new byte[]{} ) + adFormat.getLabel(), sdk );

        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.response = response;
        this.listener = listener;
        this.contextRef = new WeakReference<Context>( context );
        // The capacity comes from the number of keys in the response, not the array length, so it
        // is only a sizing hint.
        this.mediatedAds = new ArrayList<>( response.length() );

        JSONArray adsJsonArray = JsonUtils.getJSONArray( response, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ), new JSONArray() );
        for ( int i = 0; i < adsJsonArray.length(); i++ )
        {
            // An element that is not an object yields null here, and that null is passed on to the
            // factory.
            JSONObject adJson = JsonUtils.getJSONObject( adsJsonArray, i, null );
            com.applovin.impl.mediation.a.a_2 mediatedAd = com.applovin.impl.mediation.a.a_2.a( requestParams, adJson, response, sdk );
            mediatedAds.add( mediatedAd );
        }

        networkResponses = new ArrayList<>( mediatedAds.size() );
    }

    // XORs the data with the repeating key in place and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key)
    {
        // The key index wraps independently of the data index, e.g. 5 data bytes with a 2-byte key
        // use key bytes 0,1,0,1,0; the key must be non-empty, because key[0] is read even when
        // wrapping.
        for ( int i = 0, k = 0; i < data.length; i++, k++ )
        {
            if ( k >= key.length )
            {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String( data, StandardCharsets.UTF_8 );
    }

    @Override
    public void run()
    {
        // elapsedRealtime is monotonic, so the measured load times are not affected by wall-clock
        // changes.
        requestStartTime = SystemClock.elapsedRealtime();

        // Check if we should show an alert
        if ( this.response.optBoolean( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ), false ) && !b.N().a() && alertShown.compareAndSet( false, true ) )
        {
            // Because && short-circuits, the one-time flag is claimed only after the first two
            // checks pass, so responses that do not ask for the alert never use it up.
            AppLovinSdkUtils.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    Utils.showAlert( xorDecode( new byte[]{}, new byte[]{ 73, -63 } ), xorDecode( new byte[]{}, new byte[]{ 106, 45 } ), b.ar() );
                }
            } );
        }

        // An empty ad list skips the waterfall entirely and takes the no-fill path below.
        if ( mediatedAds.size() > 0 )
        {
            if ( v_2.a() ) { d.b( c, TextBuilder.appendDecoded( CryptoTables.CODEC, new byte[]{}, new byte[]{}, new StringBuilder().append( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) ).append( mediatedAds.size() ) ) ); }

            // Only position 0 is queued here; later positions are queued only from the failure
            // callback, so at most one adapter load is in flight per waterfall.
            final a_2 task = new a_2( 0, mediatedAds );
            b.V().a( task );
        }
        else
        {
            if ( v_2.a() ) { d.d( c, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) ); }

            Utils.maybeHandleNoFillResponseForPublisher( adUnitId, adFormat, response, b );

            // Optional delay before the failure is reported
            JSONObject networkResponseObj = JsonUtils.getJSONObject( response, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ), new JSONObject() );
            // A missing value defaults to 0, which reports the failure at once.
            long adLoadFailedDelaySeconds = JsonUtils.getLong( networkResponseObj, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ), 0L );

            // Code 204 is what notifyAdLoadFailed uses to pick the no-fill counter.
            final MaxError error = new MaxErrorImpl( 204, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) );

            if ( adLoadFailedDelaySeconds > 0 )
            {
                // For example, a delay of 3 seconds becomes 3000 ms.
                long adLoadFailedDelayMillis = TimeUnit.SECONDS.toMillis( adLoadFailedDelaySeconds );
                Runnable adLoadFailureCallback = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        notifyAdLoadFailed( error );
                    }
                };

                // Pick how the delayed failure callback gets scheduled
                Boolean shouldUseAppWideTimer = JsonUtils.getBoolean( networkResponseObj, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ), Boolean.FALSE );
                // The Boolean is unboxed here; the FALSE default means a missing key selects the
                // UI-thread delay.
                if ( shouldUseAppWideTimer )
                {
                    com.applovin.impl.sdk.utils.f_2.a( adLoadFailedDelayMillis, b, adLoadFailureCallback );
                }
                else
                {
                    AppLovinSdkUtils.runOnUiThreadDelayed( adLoadFailureCallback, adLoadFailedDelayMillis );
                }
            }
            else
            {
                notifyAdLoadFailed( error );
            }
        }
    }

    /**
     * One task per waterfall position; each carries its index and the shared ad list so it can
     * queue its successor.
     */
    public class a_2 extends com.applovin.impl.sdk.e.a_2
    {
        private final int index;
        private final com.applovin.impl.mediation.a.a_2 mediatedAd;
        private final List<com.applovin.impl.mediation.a.a_2> ads;

        // Keep track of when the ad load task was created so we can compute time it takes to load ad
        private final long creationTime = SystemClock.elapsedRealtime();

        /**
         * ads.get(index) throws when the index is out of range; callers pass 0 only for a
         * non-empty list and index + 1 only while index < size - 1.
         */
        public a_2(int index, List<com.applovin.impl.mediation.a.a_2> ads)
        {
            super( e_2.this.c, e_2.this.b );

            this.index = index;
            this.mediatedAd = ads.get( index );
            this.ads = ads;
        }

        @Override
        public void run()
        {
            // Logs a 1-based position, e.g. index 0 in a list of 3 logs position 1 of 3.
            if ( v_2.a() ) { d.b( c, CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) + ( index + 1 ) + CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) + ads.size() + CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) + mediatedAd.S() ); }
            log( xorDecode( new byte[]{}, new byte[]{ 43, -118 } ) );

            final Context context = contextRef.get();
            // A null context fails instanceof as well, so a cleared reference also takes the
            // fallback.
            final Activity activity = ( context instanceof Activity ) ? (Activity) context : b.ar();

            final MediationServiceImpl mediationService = b.H();
            mediationService.loadThirdPartyMediatedAd( adUnitId, mediatedAd, activity, new com.applovin.impl.mediation.c.a_2( listener )
            {
                @Override
                public void onAdLoaded(final MaxAd ad)
                {
                    log( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) );

                    // Measured from task creation, not from run, so the time includes any time the
                    // task waited in the queue.
                    final long adapterLoadTimeMs = SystemClock.elapsedRealtime() - creationTime;
                    if ( v_2.a() ) { a_2.this.d.b( a_2.this.c, TextBuilder.appendDecoded( CryptoTables.CODEC, new byte[]{}, new byte[]{}, new StringBuilder().append( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) ).append( adapterLoadTimeMs ) ) ); }

                    // The loaded ad from the callback is recorded and returned, not the mediatedAd
                    // field.
                    addNetworkResponse( (com.applovin.impl.mediation.a.a_2) ad, MaxNetworkResponseInfo.AdLoadState.AD_LOADED, adapterLoadTimeMs, null );

                    // Mark the remaining ads in the waterfall as not attempted
                    for ( int i = index + 1; i < ads.size(); i++ )
                    {
                        com.applovin.impl.mediation.a.a_2 nextAd = ads.get( i );
                        // Latency -1 marks skipped ads; e.g. if index 1 of 4 loads, entries for
                        // indices 2 and 3 follow its AD_LOADED entry.
                        addNetworkResponse( nextAd, MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED, -1, null );
                    }

                    notifyAdLoaded( (com.applovin.impl.mediation.a.a_2) ad );
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error)
                {
                    final long adapterLoadTimeMs = SystemClock.elapsedRealtime() - creationTime;
                    if ( v_2.a() ) { a_2.this.d.b( a_2.this.c, xorDecode( new byte[]{}, new byte[]{ -37, 116 } ) + adapterLoadTimeMs + xorDecode( new byte[]{}, new byte[]{ -74, 53 } ) + error ); }

                    log( xorDecode( new byte[]{}, new byte[]{ 13, -34 } ) + error.getCode() );
                    addNetworkResponse( mediatedAd, MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD, adapterLoadTimeMs, error );

                    // With 3 ads, failures at indices 0 and 1 queue the next task, and a failure
                    // at index 2 ends the waterfall with -5001.
                    if ( index < ( ads.size() - 1 ) )
                    {
                        // Start next ad in waterfall
                        final a_2 task = new a_2( index + 1, ads );
                        // Later positions are queued with a priority derived from the ad format,
                        // unlike the first task in run.
                        o_2.a_2 priority = com.applovin.impl.mediation.c.c_2.a( adFormat );
                        a_2.this.b.V().a( task, priority );
                    }
                    else
                    {
                        String errorMessage = xorDecode( new byte[]{}, new byte[]{ 26, -14 } );
                        MaxErrorImpl waterfallError = new MaxErrorImpl( -5001, errorMessage );
                        notifyAdLoadFailed( waterfallError );
                    }
                }
            } );
        }

        /**
         * Builds the entry from the adapter info JSON for ad.R() and from ad.i(); error is null
         * for loaded and skipped entries.
         */
        private void addNetworkResponse(com.applovin.impl.mediation.a.a_2 ad, MaxNetworkResponseInfo.AdLoadState adLoadState, long latencyMillis, @Nullable MaxError error)
        {
            JSONObject adapterInfoJson = com.applovin.impl.mediation.c.c_2.a( ad.R(), b );
            MaxMediatedNetworkInfoImpl mediatedNetworkInfo = new MaxMediatedNetworkInfoImpl( adapterInfoJson );
            MaxNetworkResponseInfo networkResponseInfo = new MaxNetworkResponseInfoImpl( adLoadState, ad.i(), mediatedNetworkInfo, latencyMillis, error );
            networkResponses.add( networkResponseInfo );
        }

        // Intentionally does nothing
        private void log(String message)
        {
        }
    }

    //region Notification Helpers

    private void notifyAdLoaded(com.applovin.impl.mediation.a.a_2 ad)
    {
        b.J().a( ad );

        // Total time since run started, which covers every adapter attempt, unlike the per-adapter
        // times in the entries.
        final long adLoadTimeMs = SystemClock.elapsedRealtime() - requestStartTime;
        if ( v_2.a() ) { d.c( c, xorDecode( new byte[]{}, new byte[]{ 60, -113 } ) + adLoadTimeMs + xorDecode( new byte[]{}, new byte[]{ 96, -82 } ) + ad.S() ); }

        // Attach waterfall information to the ad
        ad.a( new MaxAdWaterfallInfoImpl( ad, adLoadTimeMs, networkResponses ) );

        // Forward ad callback
        k_2.a( (MaxAdListener) listener, (MaxAd) ad );
    }

    /**
     * Called with 204 from the no-fill path, with -5001 when the waterfall is exhausted, and both
     * are MaxErrorImpl, which the casts below rely on.
     */
    private void notifyAdLoadFailed(final MaxError error)
    {
        // Chooses one of three counters by error code; any code other than 204 and -5001 falls to
        // the last.
        if ( error.getCode() == 204 )
        {
            b.W().a( com.applovin.impl.sdk.d.f_2.r );
        }
        else if ( error.getCode() == -5001 )
        {
            b.W().a( com.applovin.impl.sdk.d.f_2.s );
        }
        else
        {
            b.W().a( com.applovin.impl.sdk.d.f_2.t );
        }

        // Annotate the error with the networks that failed to load
        List<MaxNetworkResponseInfo> waterfallInfoList = new ArrayList<>( networkResponses.size() );
        // Only failed entries are summarized; on the no-fill path the list is empty, so no failure
        // info is set.
        for ( MaxNetworkResponseInfo networkResponse : networkResponses )
        {
            if ( networkResponse.getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD )
            {
                waterfallInfoList.add( networkResponse );
            }
        }
        if ( waterfallInfoList.size() > 0 )
        {
            StringBuilder errorBuilder = new StringBuilder( xorDecode( new byte[]{}, new byte[]{ 20, 72 } ) );
            errorBuilder.append( "" );
            for ( int i = 0; i < waterfallInfoList.size(); i++ )
            {
                MaxNetworkResponseInfo adapterResponse = waterfallInfoList.get( i );
                // Entries are numbered from 1, and each reads getError, which holds the error that
                // onAdLoadFailed recorded for FAILED_TO_LOAD.
                errorBuilder.append( i + 1 ).append( CryptoTables.CODEC.decode( new byte[]{ 86, -19 }, new byte[]{} ) ).append( adapterResponse.getMediatedNetwork().getName() ).append( "" ).append( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) ).append( adapterResponse.getError().getCode() ).append( "" ).append( CryptoTables.CODEC.decode( new byte[]{}, new byte[]{} ) ).append( adapterResponse.getError().getMessage() ).append( "" );
            }
            ( (MaxErrorImpl) error ).setAdLoadFailureInfo( errorBuilder.toString() );
        }

        final long adLoadTimeMs = SystemClock.elapsedRealtime() - requestStartTime;
        if ( v_2.a() ) { d.c( c, xorDecode( new byte[]{}, new byte[]{ 61, -96 } ) + adLoadTimeMs + xorDecode( new byte[]{}, new byte[]{ -74, 53 } ) + error ); }

        // Both names default to empty strings when the response lacks them.
        final String waterfallName = JsonUtils.getString( response, xorDecode( new byte[]{}, new byte[]{ -22, 54 } ), "" );
        final String waterfallTestName = JsonUtils.getString( response, xorDecode( new byte[]{}, new byte[]{ -95, 112 } ), "" );
        ( (MaxErrorImpl) error ).setWaterfall( new MaxAdWaterfallInfoImpl( null, waterfallName, waterfallTestName, adLoadTimeMs, networkResponses ) );

        // The listener gets the error only after its waterfall info and any failure summary are
        // attached.
        k_2.a( listener, adUnitId, error );
    }

    //endregion
}
