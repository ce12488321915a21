/*
 * Keeps up to ten recent ad events for a creative debugger, shows a temporary floating button
 * after a callback sequence, and opens MaxCreativeDebuggerActivity with the recorded events. a()
 * creates j_2 with this object as its listener, and the j_2.a_2 callbacks d() and e() advance a
 * counter. Once the sequence completes, j() runs on the UI thread and adds the button for five
 * seconds, and a click calls b(). b() copies the event list under lock, hands it to b_2, registers
 * activity lifecycle callbacks once, and starts the activity. The static fields f and l are shared
 * by all instances: f tracks the live debugger activity, and l blocks repeat launches until that
 * activity is created.
 */
package com.applovin.impl.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.applovin.creative.MaxCreativeDebuggerActivity;
import com.applovin.impl.a.a.b.a.b_2;
import com.applovin.impl.mediation.adapters.c_2;
import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.h_2;
import com.applovin.impl.sdk.utils.j_2;
import com.applovin.impl.sdk.utils.l_2;
import com.applovin.impl.sdk.utils.p_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import codec.StringDecoder;
import app.codec.StringCodec;

public class a_2
    implements j_2.a_2 {

    /**
     * Launch guard: b() sets it with compareAndSet, and the onActivityCreated callback clears it,
     * so a second click before the activity appears is ignored.
     */
    private static final AtomicBoolean l = new AtomicBoolean();
    private final n_2 a;
    /**
     * Context returned by the SDK core's P(); b() launches the debugger activity from it and
     * a(event) reads the package name from it.
     */
    private final Context b;
    /**
     * Built once from the context; b() passes each new snapshot of recorded events to it, and the
     * debugger activity receives it through its a(...) call.
     */
    private final b_2 e;
    /**
     * Recorded events, newest at index 0, never more than ten after a(Object) returns; every read
     * and write holds the lock d.
     */
    private final List<com.applovin.impl.a.a.a.a_2> c = new ArrayList<>( 10 );
    private final Object d = new Object();
    /**
     * Created lazily by a() and never replaced, so repeated a() calls do not start a second
     * instance.
     */
    private j_2 h;
    /**
     * Handle returned by p_2.a in d(); its runnable resets j to 0 after three seconds, and e()
     * calls i.d() on it when the sequence completes.
     */
    private p_2 i;
    /**
     * Sequence counter: an odd value means d() was seen and e() is awaited, and each completed
     * d()/e() pair adds two.
     */
    private int j;
    /**
     * Set after the first launch so the lifecycle callbacks from i() are registered only once per
     * instance.
     */
    private boolean k;
    /**
     * Current floating button; a non-empty reference stops j() from adding a second one, and the
     * delayed removal clears it.
     */
    private WeakReference<View> g = new WeakReference<>( null );
    /**
     * Debugger activity that is currently alive, set in onActivityCreated and set to null in
     * onActivityDestroyed; h() reads it.
     */
    private static WeakReference<MaxCreativeDebuggerActivity> f;

    public a_2(n_2 sdkCore) {
        a = sdkCore;
        b = sdkCore.P();
        e = new b_2( b );
    }

    public void a() {
        // Does nothing while the debugger is disabled; c() is re-checked on every call, so a later
        // call can still start it.
        if ( !c() ) return;

        if ( h == null ) {
            h = new j_2( a, this );
            h.a();
        }
    }

    /**
     * Shares the report of a recorded event.
     *
     * If {@code toEmail} is set, a direct intent is tried first; otherwise, or if no activity handles it,
     * a chooser is shown.
     * @param share   Recorded event to share
     * @param context Context to open the share activity
     * @param toEmail Whether to try the direct intent first
     * */
    public void a(com.applovin.impl.a.a.a.a_2 share, Context context, boolean toEmail) {
        // The recorded ad object; its type decides the branch taken in the extras below.
        Object ad = share.c();
        String shareText = a( share );

        // Decide share information
        l_2 sharedInfoBuilder = new l_2();
        // With toEmail, an extra leading line is added ahead of the event report.
        if ( toEmail ) {
            sharedInfoBuilder.b( StringCodec.decode( new byte[]{}, new byte[]{} ) );
        }
        sharedInfoBuilder.b( shareText );
        // When no response JSON is available for the ad, only the event report is shared.
        JSONObject originalResponse = a.an().b( ad );
        if ( originalResponse != null ) {
            String originalResponseString = originalResponse.toString();
            sharedInfoBuilder.a( StringCodec.decode( new byte[]{}, new byte[]{} ) );
            sharedInfoBuilder.a( originalResponseString );
        }

        // Use external share intent
        Intent intent = new Intent( StringCodec.decode( new byte[]{}, new byte[]{} ) )
            .setType( StringCodec.decode( new byte[]{}, new byte[]{} ) )
            .putExtra( StringCodec.decode( new byte[]{}, new byte[]{} ), ad instanceof e_2 ?
                StringCodec.decode( new byte[]{}, new byte[]{} ) :
                StringCodec.decode( new byte[]{}, new byte[]{} ) )
            .putExtra( StringCodec.decode( new byte[]{}, new byte[]{} ), sharedInfoBuilder.toString() )
            .setPackage( null );
        // The chooser is built up front so both the plain path and the failed direct path reach
        // the same fallback.
        Intent chooser = Intent.createChooser( intent, StringCodec.decode( new byte[]{}, new byte[]{} ) );

        if ( toEmail ) {
            try {
                // This direct intent is pinned to a fixed package. If no activity handles it,
                // ActivityNotFoundException is caught and control falls through to the chooser.
                context.startActivity( new Intent( StringCodec.decode( new byte[]{}, new byte[]{} ),
                        Uri.parse( StringCodec.decode( new byte[]{}, new byte[]{} ) ) )
                    .putExtra( StringCodec.decode( new byte[]{}, new byte[]{} ), ad instanceof e_2 ?
                        StringCodec.decode( new byte[]{}, new byte[]{} ) :
                        StringCodec.decode( new byte[]{}, new byte[]{} ) )
                    .putExtra( StringCodec.decode( new byte[]{}, new byte[]{} ), sharedInfoBuilder.toString() )
                    .setPackage( StringCodec.decode( new byte[]{}, new byte[]{} ) ) );
                // Open successfully
                return;
            } catch (ActivityNotFoundException e) {
                // No activity for the direct intent, continue with the chooser below
            }
        }
        context.startActivity( chooser );
    }

    public void a(Object ad) {
        if ( !c() ) return;

        if ( ad == null ) return;

        // Two filters from c_2 drop an ad: it is dropped if c_2.a accepts it but it is not
        // fullscreen, or if c_2.b accepts it and it is fullscreen.
        if ( c_2.a( ad ) && !c( ad ) ) return;

        if ( c_2.b( ad ) && c( ad ) ) return;

        synchronized (d) {
            // New events go to the front with the current wall-clock time, so index 0 is always
            // the newest.
            c.add(
                0, new com.applovin.impl.a.a.a.a_2( ad, System.currentTimeMillis() )
            );
            // Holds the cap at ten: an eleventh insert removes the last, oldest entry, so the list
            // never grows past ten.
            if ( this.c.size() > 10 ) {
                c.remove( c.size() - 1 );
            }
        }
    }

    @Nullable
    public JSONObject b(Object ad) {
        // Only the two known ad types carry a full response; any other object, including null,
        // gives null.
        if (ad instanceof e_2) {
            return ( (e_2) ad ).getOriginalFullResponse();
        } else if (ad instanceof com.applovin.impl.mediation.a.a_2) {
            return ( (com.applovin.impl.mediation.a.a_2) ad ).P();
        } else {
            return null;
        }
    }

    public boolean c() {
        // Both the server-side setting bP and the SDK settings flag must be on; either one off
        // disables recording, the button and j_2 startup.
        return a.a( com.applovin.impl.sdk.c.b_2.bP ) && a.q().isCreativeDebuggerEnabled();
    }

    // Two full d()/e() cycles within three seconds show the floating button
    @Override
    public void e() {
        // Counts e() only when d() came first (odd j), so a repeated e() or an e() without a
        // preceding d() changes nothing. Trace: d() makes j 0→1, e() makes it 1→2, d() 2→3, e()
        // 3→4, and 4/2 == 2 fires.
        if ( j % 2 == 1 ) {
            j++;
        }

        if ( j / 2 == 2 ) {
            // j() touches views, so it is posted to the UI thread instead of running on the
            // callback's thread.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    a_2.d( a_2.this );
                }
            });
            // Resetting j here, and calling i.d() on the timer handle, lets the next sequence
            // start fresh at j == 0.
            j = 0;
            i.d();
        }
    }

    @Override
    public void d() {
        // The first d() of a sequence arms a three-second window; if two pairs do not finish in
        // time, the runnable sets j back to 0.
        if ( j == 0 ) {
            i = p_2.a(
                TimeUnit.SECONDS.toMillis( 3 ), a,
                new Runnable() {
                    @Override
                    public void run() {
                        j = 0;
                    }
                }
            );
        }

        // Counts d() only on even j, so two d() calls in a row still count as one step.
        if ( j % 2 == 0 ) {
            j++;
        }
    }

    private void j() {
        // Skips showing a button when one is already on screen or the debugger activity is alive.
        if (g.get() != null || h())
            return;

        Activity currentActivity = a.ai().a();
        if (currentActivity == null) {
            a.D();
            // Without a current activity there is nowhere to attach the button, so it only logs,
            // and only when v_2.a() allows it.
            if ( v_2.a() ) {
                v_2 logger = a.D();
                // Decode the log tag and message
                byte[] tagData = {};
                // Builds the log tag by XOR-ing each data byte with the key byte at the same
                // position modulo the key length, then reading the bytes as UTF-8; the same scheme
                // recurs for every tag, message and label below.
                byte[] tagKey = { 31, 83 };
                int tagLength = tagData.length;
                int tagKeyLength = tagKey.length;
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while ( tagIndex < tagLength ) {
                    if ( tagKeyIndex >= tagKeyLength ) {
                        tagKeyIndex = 0;
                    }
                    tagData[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String( tagData, charset );
                byte[] messageData = {};
                byte[] messageKey = { 79, -95 };
                int messageLength = messageData.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while ( messageIndex < messageLength ) {
                    if ( messageKeyIndex >= messageKeyLength ) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                logger.e( tag, new String( messageData, messageCharset ) );
            }
            return;
        }

        View rootView = currentActivity.findViewById(android.R.id.content);
        // The button is laid out with FrameLayout.LayoutParams, so any other kind of content root
        // is skipped silently.
        if (!(rootView instanceof FrameLayout)) {
            return;
        }
        final FrameLayout frame = (FrameLayout) rootView;

        final View button = a( currentActivity );
        frame.addView(button);

        // set entry animation
        AlphaAnimation alphaAnimation = new AlphaAnimation( 0f, 1f );
        alphaAnimation.setDuration( 150 );
        button.startAnimation( alphaAnimation );

        // The observer is captured once so the delayed task removes the listener from the same
        // observer it was added to.
        final ViewTreeObserver observer = rootView.getViewTreeObserver();

        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-attach the button if a layout pass removed it while it is still shown
                if (button.getParent() == null && g.get() != null) {
                    frame.addView( button );
                }
            }
        };
        observer.addOnGlobalLayoutListener( layoutListener );

        // The button stays for five seconds. Clearing g afterwards lets a later sequence show it
        // again, and isAlive() is checked because removing a listener from a dead ViewTreeObserver
        // throws IllegalStateException.
        AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Hide at the designated time
                frame.removeView( button );

                // Clear reference
                g = new WeakReference<>( null );

                // Clear OnLayout listener
                if ( observer.isAlive() ) {
                    observer.removeOnGlobalLayoutListener( layoutListener );
                }
            }
        }, TimeUnit.SECONDS.toMillis( 5 ) );
        // Set after scheduling. Both this method and the delayed task run on the UI thread, so the
        // task cannot observe g before this assignment.
        g = new WeakReference<>( button );
    }

    private View a(Activity activity) {
        // A 40 dp square with a margin of a tenth of its size; at a density of 2 that is 80 px
        // with 8 px margins, pinned to the end edge and centred vertically.
        int size = AppLovinSdkUtils.dpToPx( activity, 40 );
        int margin = size / 10;

        // Set its layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL );
        params.setMargins( margin, margin, margin, margin );

        View fabView;
        try {
            // Prefer an image button with the bundled icon
            ImageButton ibtn = new ImageButton( activity );
            // Resources.getDrawable throws when the bundled drawable is missing, which sends
            // control to the plain-button fallback below.
            ibtn.setImageDrawable( activity.getResources()
                    .getDrawable( R.drawable.rg ) );
            ibtn.setScaleType( ImageView.ScaleType.FIT_CENTER );
            // The bottom padding is double the other sides, which shifts the icon upward inside
            // the circle.
            ibtn.setPadding( margin, margin, margin, margin * 2 );
            fabView = ibtn;
        } catch (Throwable e) {
            // Use simple Button if not found any resources
            Button btn = new Button( activity );
            byte[] labelData = {};
            byte[] labelKey = { -5, 91 };
            int labelLength = labelData.length;
            int labelKeyLength = labelKey.length;
            int labelIndex = 0;
            int labelKeyIndex = 0;
            while ( labelIndex < labelLength ) {
                if ( labelKeyIndex >= labelKeyLength ) {
                    labelKeyIndex = 0;
                }
                labelData[labelIndex] ^= labelKey[labelKeyIndex];
                labelIndex++;
                labelKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            btn.setText( new String( labelData, charset ) );
            btn.setTextColor( Color.WHITE );
            btn.setAllCaps( false );
            btn.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
            btn.setPadding( 0, 0, 0, 0 );
            fabView = btn;
        }

        fabView.setLayoutParams( params );
        // Both variants share the same circular state-list background from k(), so only the
        // content differs.
        fabView.setBackground( k() );
        fabView.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click opens the debugger through b(); the analytics call afterwards only
                // reports the click.
                a_2.this.b();
                SensorsDataAutoTrackHelper.trackViewOnClick( view );
            }
        } );

        // Elevation is applied only when h_2.d() returns true.
        if ( h_2.d() ) {
            fabView.setElevation( AppLovinSdkUtils.dpToPx( activity, 5 ) );
        }

        return fabView;
    }

    public void b() {

        // Ignored when the debugger activity is already alive or a launch is in flight. When h()
        // is true, the || short-circuits and l is left unchanged.
        if ( h() || !l.compareAndSet( false, true ) ) {
            byte[] tagData = {};
            byte[] tagKey = { 62, -11 };
            int tagLength = tagData.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while ( tagIndex < tagLength ) {
                if ( tagKeyIndex >= tagKeyLength ) {
                    tagKeyIndex = 0;
                }
                tagData[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String( tagData, charset );
            byte[] messageData = {};
            byte[] messageKey = { -72, 70 };
            int messageLength = messageData.length;
            int messageKeyLength = messageKey.length;
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while ( messageIndex < messageLength ) {
                if ( messageKeyIndex >= messageKeyLength ) {
                    messageKeyIndex = 0;
                }
                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            v_2.i( tag, new String( messageData, messageCharset ) );
            return;
        }

        List<com.applovin.impl.a.a.a.a_2> recentEventsArrayList;
        synchronized (d) {
            // The copy is made under the lock, so b_2 gets a stable snapshot even if a(Object)
            // adds events later.
            recentEventsArrayList = new ArrayList<>( c );
        }
        e.a( recentEventsArrayList, a );

        // The lifecycle callbacks are registered on the first launch only; every later launch
        // relies on them to clear l and f.
        if ( !k ) {
            i();
            k = true;
        }

        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
        Intent intent = new Intent( b, MaxCreativeDebuggerActivity.class ).
            setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        byte[] tagData = {};
        byte[] tagKey = { -122, 125 };
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while ( tagIndex < tagLength ) {
            if ( tagKeyIndex >= tagKeyLength ) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String( tagData, charset );
        byte[] messageData = {};
        byte[] messageKey = { -127, -96 };
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while ( messageIndex < messageLength ) {
            if ( messageKeyIndex >= messageKeyLength ) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        v_2.f( tag, new String( messageData, messageCharset ) );

        b.startActivity( intent );
    }

    private void i() {
        // These callbacks are registered through a.ai(), the same object j() asks for the current
        // activity.
        a.ai().a(new com.applovin.impl.sdk.utils.a_2() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the debugger activity matters; every other activity's lifecycle passes
                // through untouched.
                if ( activity instanceof MaxCreativeDebuggerActivity ) {
                    byte[] tagData = {};
                    byte[] tagKey = { -114, -92 };
                    int tagLength = tagData.length;
                    int tagKeyLength = tagKey.length;
                    int tagIndex = 0;
                    int tagKeyIndex = 0;
                    while ( tagIndex < tagLength ) {
                        if ( tagKeyIndex >= tagKeyLength ) {
                            tagKeyIndex = 0;
                        }
                        tagData[tagIndex] ^= tagKey[tagKeyIndex];
                        tagIndex++;
                        tagKeyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String tag = new String( tagData, charset );
                    byte[] messageData = {};
                    byte[] messageKey = { -124, 57 };
                    int messageLength = messageData.length;
                    int messageKeyLength = messageKey.length;
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while ( messageIndex < messageLength ) {
                        if ( messageKeyIndex >= messageKeyLength ) {
                            messageKeyIndex = 0;
                        }
                        messageData[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    Charset messageCharset = StandardCharsets.UTF_8;
                    v_2.f( tag, new String( messageData, messageCharset ) );
                    // Binds the new screen to b_2 and a.ai() unless it is already the stored live
                    // instance, then stores it in f through the static helpers.
                    if ( !a_2.a( a_2.this )
                        || a_2.f().get() != activity ) {
                        com.applovin.impl.a.a.b.a.a_2 debuggerScreen = (MaxCreativeDebuggerActivity) activity;
                        a_2.a( new WeakReference( debuggerScreen ) );
                        debuggerScreen.a(
                                a_2.b( a_2.this ), a_2.c( a_2.this ).ai() );
                    }
                    // Clearing the guard here, not in b(), keeps launches blocked until the screen
                    // actually exists.
                    a_2.g().set( false );
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if ( activity instanceof MaxCreativeDebuggerActivity ) {
                    byte[] tagData = {};
                    byte[] tagKey = { -73, 98 };
                    int tagLength = tagData.length;
                    int tagKeyLength = tagKey.length;
                    int tagIndex = 0;
                    int tagKeyIndex = 0;
                    while ( tagIndex < tagLength ) {
                        if ( tagKeyIndex >= tagKeyLength ) {
                            tagKeyIndex = 0;
                        }
                        tagData[tagIndex] ^= tagKey[tagKeyIndex];
                        tagIndex++;
                        tagKeyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String tag = new String( tagData, charset );
                    byte[] messageData = {};
                    byte[] messageKey = { 22, 105 };
                    int messageLength = messageData.length;
                    int messageKeyLength = messageKey.length;
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while ( messageIndex < messageLength ) {
                        if ( messageKeyIndex >= messageKeyLength ) {
                            messageKeyIndex = 0;
                        }
                        messageData[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    Charset messageCharset = StandardCharsets.UTF_8;
                    v_2.f( tag, new String( messageData, messageCharset ) );
                    // Clearing f makes h() false again, so the floating button and b() work once
                    // the debugger closes.
                    a_2.a( (WeakReference) null );
                }
            }
        });
    }

    private Drawable k() {
        // Both states are ovals, and the pressed one is a darker shade of the same hue.
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setShape(GradientDrawable.OVAL);
        gradientDrawableNormal.setColor( Color.rgb( 5, 131, 170 ) );

        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        gradientDrawablePressed.setShape(GradientDrawable.OVAL);
        gradientDrawablePressed.setColor( Color.rgb( 2, 98, 127 ) );

        StateListDrawable stateListBg = new StateListDrawable();
        // The pressed state must be added first: StateListDrawable picks the first matching entry,
        // and the empty state set matches every state.
        stateListBg.addState( new int[]{ android.R.attr.state_pressed }, gradientDrawablePressed );
        stateListBg.addState( new int[]{}, gradientDrawableNormal );
        return stateListBg;
    }

    /**
     * These static accessors let the anonymous callbacks and runnables reach private members and
     * the static fields.
     */
    public static boolean a(a_2 debugger) {
        return debugger.h();
    }

    public static b_2 b(a_2 debugger) {
        return debugger.e;
    }

    public static n_2 c(a_2 debugger) {
        return debugger.a;
    }

    public static void d(a_2 debugger) {
        debugger.j();
    }

    public static WeakReference a(WeakReference ref) {
        f = ref;
        return ref;
    }

    public static WeakReference f() {
        return f;
    }

    public static AtomicBoolean g() {
        return l;
    }

    public static WeakReference e(a_2 debugger) {
        return debugger.g;
    }

    public static int a(a_2 debugger, int nextCount) {
        debugger.j = nextCount;
        return nextCount;
    }

    public static WeakReference a(a_2 debugger, WeakReference ref) {
        debugger.g = ref;
        return ref;
    }

    private boolean h(){
        // Reads f once, so the null check and get() see the same reference even if a callback
        // swaps f in between.
        WeakReference<MaxCreativeDebuggerActivity> activityRef = f;
        return activityRef != null && activityRef.get() != null;
    }

    // Check if the ad is to show fullscreen
    private boolean c(Object ad) {

        // Takes the format from the ad zone for e_2 and from the mediation ad itself otherwise;
        // any other type leaves it null, which counts as not fullscreen.
        MaxAdFormat adFormat = null;
        if ( ad instanceof e_2 ) {
            adFormat = ( (e_2) ad ).getAdZone().b();
        } else if ( ad instanceof com.applovin.impl.mediation.a.a_2 ) {
            adFormat = ( (com.applovin.impl.mediation.a.a_2) ad ).getFormat();
        }

        return adFormat != null && adFormat.isFullscreenAd();
    }

    // Extras stored for the ad's serve id, with keys made human-readable
    @Nullable
    private Bundle d(Object ad) {
        // Looks up stored extras by the ad's serve id and rewrites every key into a human-readable
        // form. The looked-up bundle itself is changed and returned, and null means nothing was
        // stored.
        String adServedId = Utils.getAdServeId( ad );
        Bundle extras = a.E().a( adServedId );
        if ( extras != null ) {
            for ( String key : extras.keySet() ) {
                Object value = extras.get( key );
                extras.remove( key );
                BundleUtils.put( StringUtils.toHumanReadableString( key ), value, extras );
            }
            return extras;
        } else {
            return null;
        }
    }

    public String a(com.applovin.impl.a.a.a.a_2 ev) {
        Object ad = ev.c();

        // Builds the plain-text report that the share method sends, as a header then sections
        // specific to the ad type.
        l_2 debugInfo = new l_2();
        byte[] headerData = {};
        StringDecoder decoder = StringCodec.decoder;
        debugInfo.b( decoder.decode( headerData, new byte[]{} ) );
        // A direct e_2 ad gets a labelled line plus two sections filled from the ad; a mediation
        // ad gets a single section; any other object gets neither.
        if ( ad instanceof e_2 ) {
            e_2 registeredAd = (e_2) ad;
            debugInfo
                .a( decoder.decode( new byte[]{}, new byte[]{} ), decoder.decode( new byte[]{}, new byte[]{} ) )
                .a( registeredAd )
                .b( registeredAd );
        } else if ( ad instanceof com.applovin.impl.mediation.a.a_2 ) {
            debugInfo.a( (com.applovin.impl.mediation.a.a_2) ad );
        }

        // Lines common to every event follow: SDK core details, then ev.d() under its own label.
        debugInfo.a( a );
        debugInfo.a( decoder.decode( new byte[]{}, new byte[]{} ), ev.d() );
        l_2 details = debugInfo.a( decoder.decode( new byte[]{}, new byte[]{} ) );
        String flagLabel = decoder.decode( new byte[]{}, new byte[]{} );
        // Compares a fixed string with a.Y().f(); the result picks which of the two seven-byte
        // arrays is decoded into the flag value.
        boolean matches = decoder.decode( new byte[]{}, new byte[]{} ).equals( a.Y().f() );
        byte[] flagData = new byte[7];
        String flag;
        if ( matches ) {
            flagData[0] = 97;
            flagData[1] = -25;
            flagData[2] = 85;
            flagData[3] = -21;
            flagData[4] = 7;
            flagData[5] = -63;
            flagData[6] = 116;
            flag = decoder.decode( flagData, new byte[]{} );
        } else {
            flagData[0] = -114;
            flagData[1] = 120;
            flagData[2] = -85;
            flagData[3] = 100;
            flagData[4] = -96;
            flagData[5] = 127;
            flagData[6] = -85;
            flag = decoder.decode( flagData, new byte[]{} );
        }
        // Adds the flag, the SDK version, setting dI, the package name, a brand/model/device line
        // built with a format string, the OS release, a.p(), e_2.a(), and finally the extras from
        // d(ad), which may be null.
        details.a( flagLabel, flag )
            .a( decoder.decode( new byte[]{}, new byte[]{} ), AppLovinSdk.VERSION )
            .a( decoder.decode( new byte[]{}, new byte[]{} ), a.a( com.applovin.impl.sdk.c.b_2.dI ) )
            .a( decoder.decode( new byte[]{}, new byte[]{} ), b.getPackageName() )
            .a( decoder.decode( new byte[]{}, new byte[]{} ),
                String.format( decoder.decode( new byte[]{}, new byte[]{} ), Build.BRAND, Build.MODEL, Build.DEVICE ) )
            .a( decoder.decode( new byte[]{}, new byte[]{} ), Build.VERSION.RELEASE )
            .a( decoder.decode( new byte[]{}, new byte[]{} ), a.p() )
            .a( decoder.decode( new byte[]{}, new byte[]{} ), com.applovin.impl.sdk.e_2.a() )
            .a( d( ad ) );
        return debugInfo.toString();
    }
}
