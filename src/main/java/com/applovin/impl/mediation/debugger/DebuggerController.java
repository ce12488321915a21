/*
 * Drives a debugger screen for mediation. showDebugger starts one network request for debug data
 * and launches MaxDebuggerActivity unless one is already alive or a launch is pending. The
 * controller is also the request's callback through the two a methods. On success they parse ad
 * units and networks from the JSON, hand them to the list adapter, and then either schedule
 * another showDebugger call or check whether to warn. On failure they clear the adapter and allow
 * a new request. Lifecycle callbacks, registered once per controller, attach the adapter to a
 * created debugger activity and clear the static reference when it is destroyed. The launching
 * flag and the activity reference are static, so every instance shares them.
 */
package com.applovin.impl.mediation.debugger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.applovin.impl.mediation.debugger.request.c_2;
import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.StringCodec;
import app.crypto.Strings;

public class DebuggerController implements com.applovin.impl.sdk.network.b_2.c_2<JSONObject> {

    /**
     * Set to true just before the launch intent is sent and cleared when any MaxDebuggerActivity
     * is created. This stops a second startActivity while the first is still pending.
     */
    private static final AtomicBoolean launching = new AtomicBoolean();
    /**
     * Held weakly so the controller does not keep a destroyed activity in memory. Null when no
     * debugger activity has been recorded.
     */
    private static WeakReference<MaxDebuggerActivity> debuggerActivity;

    private final Context context;
    private final n_2 sdk;

    private final v_2 logger;
    /**
     * Filled by parseAdUnits, keyed by each unit's m() value, and passed to every network that
     * parseNetworks builds. This class only adds or overwrites entries, so units with the same key
     * from later responses replace earlier ones.
     */
    private final Map<String, com.applovin.impl.mediation.debugger.b.c.b_2> adUnitsById = CollectionUtils.map();
    /**
     * True from the moment a request is queued. Only the failure callback resets it to false.
     */
    private final AtomicBoolean initRequested = new AtomicBoolean();

    private final com.applovin.impl.mediation.debugger.ui.b.b_2 listAdapter;
    private final a_2 actionHandler;
    private boolean listenerRegistered;

    @Nullable
    private Map<String, List<?>> extraData;
    /**
     * Read when a successful response arrives. The default of 2 schedules the next showDebugger
     * 2000 ms later.
     */
    private int refreshDelaySeconds = 2;
    private boolean shouldRefresh;

    /**
     * actionHandler is built around the same listAdapter instance that the response callbacks
     * fill.
     */
    public DebuggerController(n_2 sdk) {
        this.sdk = sdk;
        this.logger = sdk.D();
        this.context = sdk.P();
        this.listAdapter = new com.applovin.impl.mediation.debugger.ui.b.b_2( context );
        this.actionHandler = new a_2( sdk, listAdapter );
    }

    // Strings are stored XOR-ed with a repeating key
    private static String xorDecode(final byte[] data, final byte[] key) {
        // Changes data in place. The key index wraps to 0 once it reaches the key length, so a
        // 3-byte input with a 2-byte key uses key bytes 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if ( k >= key.length ) k = 0;
            data[i] ^= key[k];
        }
        return new String( data, StandardCharsets.UTF_8 );
    }

    @Override
    public String toString() {
        // Puts the adapter's string form between two decoded strings.
        return new StringBuilder(xorDecode(new byte[] {}, new byte[] { (byte) 0x02, (byte) 0x75 })).append( listAdapter )
                .append(xorDecode(new byte[] { (byte) 0x3b }, new byte[] { (byte) 0x46, (byte) 0xba })).toString();
    }

    /**
     * Static, so it replaces the reference seen by all controllers. Passing null marks that no
     * debugger activity is alive, and the argument is returned unchanged.
     */
    public static WeakReference setDebuggerActivity(final WeakReference newDebuggerActivity) {
        debuggerActivity = newDebuggerActivity;
        return newDebuggerActivity;
    }

    /**
     * Ad units must be parsed first, because parseNetworks reads adUnitsById, which parseAdUnits
     * fills.
     */
    @Override
    public void a(final JSONObject response, final int statusCode) {
        final List<com.applovin.impl.mediation.debugger.b.c.b_2> adUnits = parseAdUnits( response, sdk );
        final List<com.applovin.impl.mediation.debugger.b.a.a_2> adNetworks = parseNetworks( response, adUnits, sdk );

        // A subset of adNetworks, in the same sorted order. It is empty when the SDK has no
        // initialization ad unit ids.
        final List<com.applovin.impl.mediation.debugger.b.a.a_2> availableAdNetworks = filterByInitializationIds( adNetworks, sdk );
        final com.applovin.impl.mediation.debugger.b.b.b_2 parsedSpec = createSpec( response );
        final StringCodec codec = Strings.codec;
        final JSONObject details = JsonUtils.getJSONObject(response, codec.decode(new byte[] {}, new byte[] {}), null);
        final String firstDetail = JsonUtils.getString(details, codec.decode(new byte[] {}, new byte[] {}), null);
        final String secondDetail = JsonUtils.getString(details, codec.decode(new byte[] {}, new byte[] {}), null);
        final String responseValue = JsonUtils.getString(response, codec.decode(new byte[] {}, new byte[] {}), null);
        listAdapter.a( adUnits, adNetworks, availableAdNetworks, parsedSpec, firstDetail, secondDetail, responseValue, sdk );

        if ( parsedSpec.e() ) {
            actionHandler.a();
        }

        // The warning check runs only when automatic refresh is off. With refresh on, showDebugger
        // is called again after refreshDelaySeconds have been converted to milliseconds.
        if ( getShouldRefresh() ) {
            AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            }, TimeUnit.SECONDS.toMillis( refreshDelaySeconds ) );
        } else {
            maybeShowWarning( adUnits );
        }
    }

    /**
     * Failure callback: it logs the status code, fills the adapter with nulls, and resets
     * initRequested so the next fetchDebugData call can send a new request.
     */
    @Override
    public void a(final int statusCode, final String errorMessage, final JSONObject errorResponse) {
        if ( v_2.a() ) logger.e(xorDecode(new byte[] {}, new byte[] { (byte) 0xea, (byte) 0x45 }), new StringBuilder( xorDecode(new byte[] {}, new byte[] { (byte) 0x4b, (byte) 0x5a }) ).append( statusCode ).toString());

        v_2.i(xorDecode(new byte[] {}, new byte[] { (byte) 0x86, (byte) 0xba }), xorDecode(new byte[] {}, new byte[] { (byte) 0x7e, (byte) 0xda }));

        listAdapter.a( null, null, null, null, null, null, null, sdk );
        initRequested.set( false );
    }

    /**
     * The fetch starts even if a debugger activity is already showing. The launch happens only
     * when no live activity is recorded and launching flips from false to true; otherwise only a
     * log line is written.
     */
    public void showDebugger(@Nullable final Map<String, List<?>> data) {
        this.extraData = data;

        fetchDebugData();

        if ( !isActivityAlive() && launching.compareAndSet( false, true ) ) {
            // Callbacks are registered at most once per controller, so repeated launches do not
            // stack listeners.
            if ( !listenerRegistered ) {
                registerActivityCallbacks();
                listenerRegistered = true;
            }

            final Intent launchIntent = new Intent( context, MaxDebuggerActivity.class );

            // context need not be an Activity, and Android requires this flag to start an activity
            // from a non-Activity context.
            launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

            v_2.f(xorDecode(new byte[] {}, new byte[] { (byte) 0x5c, (byte) 0x78 }), xorDecode(new byte[] {}, new byte[] { (byte) 0x96, (byte) 0xc9 }));
            context.startActivity(launchIntent);
        } else {
            v_2.i(xorDecode(new byte[] {}, new byte[] { (byte) 0x4d, (byte) 0xd1 }), xorDecode(new byte[] {}, new byte[] { (byte) 0x95, (byte) 0xc1 }));
        }
    }

    private com.applovin.impl.mediation.debugger.b.b.b_2 createSpec(final JSONObject response) {
        // When the key is missing, an empty string reaches the constructor, never null.
        final String value = JsonUtils.getString( response, xorDecode(new byte[] {}, new byte[] { (byte) 0x53, (byte) 0x9d }), "" );
        return new com.applovin.impl.mediation.debugger.b.b.b_2( value );
    }

    @Nullable
    public List<?> getExtraList(final String key) {
        // Returns null when no map was given (reload passes null) or the map is empty. Otherwise
        // it returns the map's value, which is null for an absent key.
        if ( extraData == null || extraData.isEmpty() ) return null;

        return extraData.get( key );
    }

    public void fetchDebugData() {
        // compareAndSet lets only one caller queue a request. The request is given this
        // controller, so the result comes back through the a callbacks.
        if ( initRequested.compareAndSet( false, true ) ) {

            final c_2 request = new c_2( this, sdk );
            sdk.V().a( request, o_2.a_2.j );
        }
    }

    private List<com.applovin.impl.mediation.debugger.b.c.b_2> parseAdUnits(final JSONObject response, final n_2 sdk) {
        // A missing array gives an empty JSONArray and so an empty list. Entries that are not JSON
        // objects come back as null and are skipped, so an array of 3 with one bad entry yields 2
        // units.
        final JSONArray serializedAdUnits = JsonUtils.getJSONArray(response, xorDecode(new byte[] {}, new byte[] { (byte) 0xc0, (byte) 0x22 }), new JSONArray());
        final List<com.applovin.impl.mediation.debugger.b.c.b_2> adUnits = new ArrayList<com.applovin.impl.mediation.debugger.b.c.b_2>( serializedAdUnits.length() );

        for (int i = 0; i < serializedAdUnits.length(); i++) {
            final JSONObject serializedAdUnit = JsonUtils.getJSONObject(serializedAdUnits, i, null);

            if ( serializedAdUnit == null ) continue;

            final com.applovin.impl.mediation.debugger.b.c.b_2 adUnit = new com.applovin.impl.mediation.debugger.b.c.b_2( serializedAdUnit, sdk );
            adUnits.add( adUnit );
            adUnitsById.put( adUnit.m(), adUnit );
        }

        // Uses the natural ordering of the ad unit class, so the list is in that order, not in the
        // order of the response.
        Collections.sort( adUnits );
        return adUnits;
    }

    private List<com.applovin.impl.mediation.debugger.b.a.a_2> parseNetworks(final JSONObject response, final List<com.applovin.impl.mediation.debugger.b.c.b_2> adUnitInfos, final n_2 sdk) {
        // Each network receives adUnitsById, which is why this must run after parseAdUnits.
        // Entries that are not objects are skipped, as with ad units.
        final JSONArray serializedAdNetworks = JsonUtils.getJSONArray(response, xorDecode(new byte[] {}, new byte[] { (byte) 0x46, (byte) 0x61 }), new JSONArray());
        final List<com.applovin.impl.mediation.debugger.b.a.a_2> adNetworks = new ArrayList<com.applovin.impl.mediation.debugger.b.a.a_2>( serializedAdNetworks.length() );

        for (int i = 0; i < serializedAdNetworks.length(); i++) {
            final JSONObject serializedAdNetwork = JsonUtils.getJSONObject(serializedAdNetworks, i, null);

            if ( serializedAdNetwork == null ) continue;

            adNetworks.add( new com.applovin.impl.mediation.debugger.b.a.a_2( serializedAdNetwork, adUnitsById, sdk ) );
        }

        Collections.sort( adNetworks );
        return adNetworks;
    }

    private void registerActivityCallbacks() {
        sdk.ai()
                .a( new com.applovin.impl.sdk.utils.a_2() {
                    @Override
                    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
                        // Only MaxDebuggerActivity instances are handled; all other activities
                        // pass through untouched.
                        if ( activity instanceof MaxDebuggerActivity ) {
                            v_2.f( xorDecode(new byte[] {}, new byte[] { (byte) 0x58, (byte) 0x27 }), xorDecode(new byte[] {}, new byte[] { (byte) 0x82, (byte) 0xa6 }) );

                            final MaxDebuggerActivity debuggerActivity = ( (MaxDebuggerActivity) activity );
                            // When no live activity is recorded, the condition short-circuits, so
                            // get() is only called on a non-null reference. A different instance,
                            // such as one created after recreation, also gets the adapter
                            // attached.
                            if ( !isDebuggerShowing( DebuggerController.this ) || getDebuggerActivity().get() != activity ) {
                                // If the debugger is new or recreated, attach the adapter to the debugger list
                                DebuggerController.setDebuggerActivity( new WeakReference( debuggerActivity ) );
                                debuggerActivity.setListAdapter(getListAdapter(DebuggerController.this), getSdk(DebuggerController.this).ai() );
                            }
                            // Cleared whether or not the adapter was attached, so a later
                            // showDebugger can launch again.
                            getLaunching().set( false );
                        }
                    }

                    @Override
                    public void onActivityDestroyed(final Activity activity) {
                        if ( activity instanceof MaxDebuggerActivity ) {
                            v_2.f( xorDecode(new byte[] {}, new byte[] { (byte) 0x3e, (byte) 0x23 }), xorDecode(new byte[] {}, new byte[] { (byte) 0x54, (byte) 0xec }) );
                            // With the reference cleared, isActivityAlive returns false, so the
                            // next showDebugger may start a new activity.
                            DebuggerController.setDebuggerActivity( null );
                        }
                    }
                } );
    }

    /**
     * Takes effect at the next successful response. The delay is used as given, without any range
     * check.
     */
    public void setRefreshSettings(final boolean shouldRefresh, final int refreshDelaySeconds) {
        this.shouldRefresh = shouldRefresh;
        this.refreshDelaySeconds = refreshDelaySeconds;
    }

    public boolean getShouldRefresh() {
        return shouldRefresh;
    }

    private List<com.applovin.impl.mediation.debugger.b.a.a_2> filterByInitializationIds(final List<com.applovin.impl.mediation.debugger.b.a.a_2> adNetworks, final n_2 sdk) {
        final List<String> initIds = sdk.q().getInitializationAdUnitIds();

        // Returns the shared immutable empty list, so callers must not add to the result.
        if ( initIds == null || initIds.isEmpty() ) return Collections.emptyList();

        final List<com.applovin.impl.mediation.debugger.b.a.a_2> availableAdNetworks = new ArrayList<com.applovin.impl.mediation.debugger.b.a.a_2>( initIds.size() );

        for (final com.applovin.impl.mediation.debugger.b.a.a_2 adNetwork : adNetworks) {
            // Keeps a network when its a() value is among the ids. For example, ids [x, y] and
            // networks with a() values x and z keep only the x network.
            if ( initIds.contains( adNetwork.a() ) ) {
                availableAdNetworks.add( adNetwork );
            }
        }

        return availableAdNetworks;
    }

    private void maybeShowWarning(final List<com.applovin.impl.mediation.debugger.b.c.b_2> adUnits) {
        boolean showWarning = false;

        for (final com.applovin.impl.mediation.debugger.b.c.b_2 adUnit : adUnits) {
            // Stops at the first ad unit whose e() is true and whose a() equals constant c of
            // b_2.a_2. One match is enough to show the dialog.
            if ( adUnit.e() && adUnit.a() == com.applovin.impl.mediation.debugger.b.c.b_2.a_2.c ) {
                showWarning = true;
                break;
            }
        }

        if ( !showWarning ) return;

        // The dialog is built on the UI thread 2000 ms later, using the activity returned at that
        // moment by the SDK's ar().
        AppLovinSdkUtils.runOnUiThreadDelayed( new Runnable() {
            @Override
            public void run() {
                final Activity activity = getSdk(DebuggerController.this).ar();
                // A dialog needs a live activity window. If there is none, or it is finishing,
                // only a log line is written.
                if ( activity == null || activity.isFinishing() ) {
                    v_2.i(
                            Strings.DECODER.decode(new byte[] {}, new byte[] {}),
                            Strings.DECODER.decode(new byte[] {}, new byte[] {})
                    );
                    return;
                }

                new AlertDialog.Builder( activity )
                        .setTitle(Strings.DECODER.decode(new byte[] {}, new byte[] {}))
                        .setMessage(Strings.DECODER.decode(new byte[] {}, new byte[] {}))
                        .setPositiveButton(Strings.DECODER.decode(new byte[] {}, new byte[] {}), new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The positive button calls showDebugger again with no extra data.
                                // The negative button has no listener, so it only closes the
                                // dialog.
                                reload();
                                SensorsDataAutoTrackHelper.trackDialog( dialog, which );
                            }
                        } )
                        .setNegativeButton(Strings.DECODER.decode(new byte[] {}, new byte[] {}), null )
                        .create().show();
            }
        }, TimeUnit.SECONDS.toMillis( 2 ) );
    }

    private boolean isActivityAlive() {
        // Reads the static field once, so the null check and get() use the same reference even if
        // another thread replaces it meanwhile.
        final WeakReference<MaxDebuggerActivity> reference = debuggerActivity;
        return reference != null && reference.get() != null;
    }

    public void reload() {
        // Passing null drops any extra data given by an earlier showDebugger call.
        showDebugger( null );
    }

    //region Accessors (for Nested Class)

    public static com.applovin.impl.mediation.debugger.ui.b.b_2 getListAdapter(DebuggerController debuggerController) {
        // These static accessors let the anonymous lifecycle callbacks reach the controller's
        // private state and the shared static fields.
        return debuggerController.listAdapter;
    }

    public static n_2 getSdk(DebuggerController debuggerController) {
        return debuggerController.sdk;
    }

    public static boolean isDebuggerShowing(DebuggerController debuggerController) {
        return debuggerController.isActivityAlive();
    }

    /**
     * May return null when no debugger activity is recorded, so callers must check before calling
     * get().
     */
    public static WeakReference getDebuggerActivity() {
        return debuggerActivity;
    }

    public static AtomicBoolean getLaunching() {
        return launching;
    }

    //endregion
}
