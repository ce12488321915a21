/*
 * A screen that lists the mediation debugger's entries from a b_2 adapter and turns taps on its
 * rows into alerts or into launches of further debugger activities. setListAdapter must run before
 * onStart, which hands the adapter to the list and, while a.b() returns false, lays a loading
 * spinner over the content frame. A DataSetObserver registered on the adapter removes that spinner
 * on each change and may post a one-time alert taken from the adapter. A tap listener set on the
 * adapter sends each click, by its event codes, to an alert or to another activity that is
 * initialized from the adapter's lists and a.d(). The options menu adds an action that shares the
 * adapter's a.m() text through a chooser; onDestroy unregisters the observer and clears the
 * listener.
 */
package com.applovin.impl.mediation.debugger.ui.b;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.mediation.debugger.ui.d.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.mediation.MaxDebuggerAdUnitsListActivity;
import com.applovin.mediation.MaxDebuggerDetailActivity;
import com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity;
import com.applovin.mediation.MaxDebuggerTestModeNetworkActivity;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

public class a_2
    extends com.applovin.impl.mediation.debugger.ui.a_2
{

    /**
     * List view from the inflated layout; onStart attaches the adapter to it.
     */
    private ListView d;
    /**
     * The activity's android.R.id.content frame, which holds the inflated layout, so a child added
     * here draws over the list.
     */
    private FrameLayout c;
    /**
     * Adapter set by setListAdapter; null until then, and every method that reads it either checks
     * for null or runs only after it is set.
     */
    private b_2 a;
    /**
     * Observer registered on the current adapter; kept so it can be unregistered when the adapter
     * is replaced or the activity is destroyed.
     */
    private DataSetObserver b;
    /**
     * The spinner currently shown, or null when none is shown; b() and c() keep it in step with
     * the view tree.
     */
    private com.applovin.impl.adview.a_2 e;

    private void b()
    {
        // Removing any existing spinner first means repeated calls never stack two spinners in the
        // frame.
        c();

        // A size of 50 and the large progress bar style are passed to the spinner constructor.
        e = new com.applovin.impl.adview.a_2( this, 50, android.R.attr.progressBarStyleLarge );
        e.setColor( Color.LTGRAY );
        // -1 for both width and height is MATCH_PARENT, so with CENTER gravity the spinner covers
        // the whole content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( -1, -1, Gravity.CENTER );

        c.addView( e, layoutParams );
        // Raises the spinner above the inflated layout so it is drawn over the list.
        c.bringChildToFront( e );
        e.a();
    }

    private void c()
    {
        // The null check makes c() a no-op when no spinner is shown, so the observer can call it
        // on every data change.
        if ( e != null )
        {
            // e.b() is called before the view is detached; setting the field to null afterwards
            // lets b() add a new spinner later.
            e.b();
            c.removeView( e );
            e = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        // The title is XOR-encoded with a repeating key
        final byte[] titleBytes = {  };
        final byte[] titleKey = { 10, -36 };
        // The key index wraps with modulo, so a two-byte key is used as key[0], key[1], key[0],
        // key[1] and so on across the array.
        for (int index = 0, keyIndex = 0; index < titleBytes.length; index++, keyIndex = (keyIndex + 1) % titleKey.length)
            titleBytes[index] = (byte) (titleBytes[index] ^ titleKey[keyIndex]);

        setTitle( new String( titleBytes, StandardCharsets.UTF_8 ) );

        setContentView( R.layout.ceq );
        // Looked up after setContentView so that both the frame and the list exist.
        c = (FrameLayout) findViewById( android.R.id.content );
        d = (ListView) findViewById( R.id.fpq );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Skipped when no adapter was ever set, since there is then nothing to unregister.
        if ( a != null )
        {
            a.unregisterDataSetObserver( b );
            // Clearing the listener stops the adapter from calling back into this destroyed
            // activity.
            a.a( (d_2.a_2) null );
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // setAdapter runs even when a is null, which leaves the list empty; the spinner is only
        // considered when an adapter exists.
        d.setAdapter( a );
        // The spinner appears only while a.b() is false; the observer later removes it through
        // c().
        if ( a != null && !a.b() )
        {
            b();
        }
    }

    /**
     * Shows the alert a.h() and a.i() at most once per guard flag: it posts only when a.i() is a
     * valid string and a.c() is false, and it calls a.a(true) before posting.
     */
    private void a(final Context context)
    {
        if ( StringUtils.isValidString( a.i() ) && !a.c() )
        {
            // The flag is set before the alert is posted, so a second call that arrives before the
            // Runnable runs is also stopped by the a.c() check.
            a.a( true );
            // Posted to the UI thread because the data-change callback that calls this method may
            // not be running on it.
            runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    Utils.showAlert( a.h(), a.i(), context );
                }
            } );

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.c, menu );
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // Only the menu item foC is handled here; every other item goes to the superclass.
        if ( R.id.foC == item.getItemId() )
        {
            a();
            result = true;
        } else
        {
            result = super.onOptionsItemSelected( item );
        }
        // Every selected item is reported to the tracking helper, whether it was handled here or
        // not.
        SensorsDataAutoTrackHelper.trackMenuItem( this, item );
        return result;
    }

    /**
     * Shares the adapter's a.m() text through a system chooser and does nothing when that text is
     * empty.
     */
    private void a()
    {
        String title = a.m();
        // TextUtils.isEmpty is true for both null and "", so neither of them starts a share.
        if ( TextUtils.isEmpty( title ) )
        {
            return;
        }
        final byte[] actionBytes = {  };
        final byte[] actionKey = {  };
        // The intent action, the MIME type and the extra keys and values are all produced by
        // CryptoTables.tableI.decode from byte and key arrays.
        Intent shareIntent = new Intent( CryptoTables.tableI.decode( actionBytes, actionKey ) );

        final byte[] typeBytes = {  };
        final byte[] typeKey = {  };
        shareIntent.setType( CryptoTables.tableI.decode( typeBytes, typeKey ) );

        final byte[] textKeyBytes = {  };
        final byte[] textKeyKey = {  };
        // The adapter's a.m() text is the only value taken from the screen's data; the other
        // extras come from the tables.
        shareIntent.putExtra( CryptoTables.tableI.decode( textKeyBytes, textKeyKey ), title );

        final byte[] firstExtraKeyBytes = {  };
        final byte[] firstExtraKeyKey = {  };
        final byte[] firstExtraValueBytes = {  };
        final byte[] firstExtraValueKey = {  };
        shareIntent.putExtra( CryptoTables.tableI.decode( firstExtraKeyBytes, firstExtraKeyKey ), CryptoTables.tableI.decode( firstExtraValueBytes, firstExtraValueKey ) );

        final byte[] secondExtraKeyBytes = {  };
        final byte[] secondExtraKeyKey = {  };
        final byte[] secondExtraValueBytes = {  };
        final byte[] secondExtraValueKey = {  };
        shareIntent.putExtra( CryptoTables.tableI.decode( secondExtraKeyBytes, secondExtraKeyKey ), CryptoTables.tableI.decode( secondExtraValueBytes, secondExtraValueKey ) );
        // A null chooser title leaves the chooser's heading to the system.
        startActivity( Intent.createChooser( shareIntent, null ) );
    }

    /**
     * Replaces the adapter, wires a fresh observer and tap listener to it, and is given
     * sdkContext, which every activity launch below passes on.
     */
    public void setListAdapter(b_2 adapter, final com.applovin.impl.sdk.a_2 sdkContext)
    {
        // The old observer is detached from the previous adapter before the field is overwritten,
        // so a replaced adapter no longer drives this screen.
        if ( this.a != null && b != null )
        {
            this.a.unregisterDataSetObserver( b );
        }

        this.a = adapter;

        // On each data change the observer first removes the spinner through the static accessor
        // and then gives the one-time alert another chance, since a.i() may have become valid.
        b = new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                a_2.a( a_2.this );
                a_2.a( a_2.this, a_2.this );
            }
        };

        // Checked at once as well, so an alert the adapter can already supply is shown without
        // waiting for a data change.
        a( (Context) this );
        this.a.registerDataSetObserver( b );
        this.a.a( new d_2.a_2()
        {
            @Override
            public void a(com.applovin.impl.mediation.debugger.ui.d.a_2 event,
                          final c_2 item)
            {
                // event.a() is compared against the ordinals of b_2.b_3: a and b show the row's
                // own alert, d dispatches on event.b(), and e or f open a detail screen when the
                // item is a ui.b.a.a_2.
                int type = event.a();
                if ( type == b_2.b_3.a.ordinal() || type == b_2.b_3.b.ordinal() )
                {
                    // item.l() is used as the title and item.m() as the message.
                    Utils.showAlert( item.l(), item.m(), a_2.this );
                } else if ( type == b_2.b_3.d.ordinal() )
                {
                    if ( event.b() == b_2.a_2.a.ordinal() )
                    {
                        // When f() holds entries, the ad unit list is opened with f() and false;
                        // an empty f() shows an alert built from the arrays below.
                        if ( a_2.b( a_2.this ).f().size() > 0 )
                        {
                            // The callback is given an instance of the activity type and
                            // initializes it from the current adapter, read at call time through
                            // b(a_2).
                            com.applovin.impl.sdk.utils.b_2.a( a_2.this,
                                                               MaxDebuggerAdUnitsListActivity.class,
                                                               sdkContext,
                                                               new com.applovin.impl.sdk.utils.b_2.a_2<MaxDebuggerAdUnitsListActivity>()
                                                               {
                                                                   @Override
                                                                   public void a(MaxDebuggerAdUnitsListActivity activity)
                                                                   {
                                                                       activity.initialize( a_2.b( a_2.this ).f(),
                                                                                            false,
                                                                                            a_2.b( a_2.this ).d() );
                                                                   }
                                                               } );
                        } else
                        {
                            final byte[] titleBytes = {  };
                            final byte[] titleKey = { -79, 43 };
                            for (int index = 0, keyIndex = 0; index < titleBytes.length; index++, keyIndex = (keyIndex + 1) % titleKey.length)
                                titleBytes[index] = (byte) (titleBytes[index] ^ titleKey[keyIndex]);
                            String title = new String( titleBytes, StandardCharsets.UTF_8 );
                            final byte[] messageBytes = {  };
                            final byte[] messageKey = { 79, 92 };
                            for (int index = 0, keyIndex = 0; index < messageBytes.length; index++, keyIndex = (keyIndex + 1) % messageKey.length)
                                messageBytes[index] = (byte) (messageBytes[index] ^ messageKey[keyIndex]);
                            String message = new String(messageBytes, StandardCharsets.UTF_8);
                            Utils.showAlert( title, message, a_2.this );
                        }
                    } else if ( event.b() == b_2.a_2.b.ordinal() )
                    {
                        // Either list j() or k() being non-empty is enough to go further; only
                        // when both are empty does the alert below appear.
                        if ( a_2.b( a_2.this ).j().size() > 0
                                || a_2.b( a_2.this ).k().size() > 0 )
                        {
                            // When d().N().a() is true, the row's item.m() text is shown in an
                            // alert and the live network test screen is not opened.
                            if ( a_2.b( a_2.this ).d().N().a() )
                            {
                                final byte[] titleBytes = {  };
                                final byte[] titleKey = { -13, -73 };
                                for (int index = 0, keyIndex = 0; index < titleBytes.length; index++, keyIndex = (keyIndex + 1) % titleKey.length)
                                    titleBytes[index] = (byte) (titleBytes[index] ^ titleKey[keyIndex]);
                                String title = new String( titleBytes, StandardCharsets.UTF_8 );
                                Utils.showAlert( title, item.m(), a_2.this );
                            } else
                            {
                                com.applovin.impl.sdk.utils.b_2.a( a_2.this,
                                                                   MaxDebuggerTestLiveNetworkActivity.class,
                                                                   sdkContext,
                                                                   new com.applovin.impl.sdk.utils.b_2.a_2<MaxDebuggerTestLiveNetworkActivity>()
                                                                   {
                                                                       @Override
                                                                       public void a(MaxDebuggerTestLiveNetworkActivity activity)
                                                                       {
                                                                           activity.initialize( a_2.b( a_2.this ).j(),
                                                                                                a_2.b( a_2.this ).k(),
                                                                                                a_2.b( a_2.this ).d() );
                                                                       }
                                                                   } );
                            }
                        } else
                        {
                            final byte[] titleBytes = {  };
                            final byte[] titleKey = { 119, 50 };
                            for (int index = 0, keyIndex = 0; index < titleBytes.length; index++, keyIndex = (keyIndex + 1) % titleKey.length)
                                titleBytes[index] = (byte) (titleBytes[index] ^ titleKey[keyIndex]);
                            String title = new String( titleBytes, StandardCharsets.UTF_8 );
                            final byte[] messageBytes = {  };
                            final byte[] messageKey = { -78, 74 };
                            for (int index = 0, keyIndex = 0; index < messageBytes.length; index++, keyIndex = (keyIndex + 1) % messageKey.length)
                                messageBytes[index] = (byte) (messageBytes[index] ^ messageKey[keyIndex]);
                            String message = new String( messageBytes, StandardCharsets.UTF_8 );
                            Utils.showAlert( title, message, a_2.this );

                        }
                    } else if ( event.b() == b_2.a_2.c.ordinal() )
                    {
                        // Here the test mode screen is reached only when d().N().a() is true; the
                        // same flag blocks the live test screen in the branch above.
                        if ( a_2.b( a_2.this ).d().N().a() )
                        {
                            // Only a non-empty l() opens the test mode screen; otherwise an alert
                            // is shown instead.
                            if ( a_2.b( a_2.this ).l().size() > 0 )
                            {
                                com.applovin.impl.sdk.utils.b_2.a( a_2.this,
                                                                   MaxDebuggerTestModeNetworkActivity.class,
                                                                   sdkContext,
                                                                   new com.applovin.impl.sdk.utils.b_2.a_2<MaxDebuggerTestModeNetworkActivity>()
                                                                   {
                                                                       @Override
                                                                       public void a(MaxDebuggerTestModeNetworkActivity activity)
                                                                       {
                                                                           activity.initialize( a_2.b( a_2.this ).l(),
                                                                                                a_2.b( a_2.this ).d() );
                                                                       }
                                                                   } );
                            } else
                            {
                                final byte[] titleBytes = {  };
                                final byte[] titleKey = { -10, -110 };
                                for (int index = 0, keyIndex = 0; index < titleBytes.length; index++, keyIndex = (keyIndex + 1) % titleKey.length)
                                    titleBytes[index] = (byte) (titleBytes[index] ^ titleKey[keyIndex]);
                                String title = new String( titleBytes, StandardCharsets.UTF_8 );
                                final byte[] messageBytes = {  };
                                final byte[] messageKey = { 87, 85 };
                                for (int index = 0, keyIndex = 0; index < messageBytes.length; index++, keyIndex = (keyIndex + 1) % messageKey.length)
                                    messageBytes[index] = (byte) (messageBytes[index] ^ messageKey[keyIndex]);
                                String message = new String( messageBytes, StandardCharsets.UTF_8 );
                                Utils.showAlert( title, message, a_2.this );

                            }
                        } else
                        {
                            // getSdk() cannot be null here, because this listener exists only
                            // after an adapter was set; N().d() is called before the alert with
                            // item.m() is shown.
                            a_2.this.getSdk().N().d();
                            final byte[] titleBytes = {  };
                            final byte[] titleKey = { -77, -91 };
                            for (int index = 0, keyIndex = 0; index < titleBytes.length; index++, keyIndex = (keyIndex + 1) % titleKey.length)
                                titleBytes[index] = (byte) (titleBytes[index] ^ titleKey[keyIndex]);
                            String title = new String( titleBytes, StandardCharsets.UTF_8 );
                            Utils.showAlert( title, item.m(), a_2.this );
                        }
                    } else if ( event.b() == b_2.a_2.d.ordinal() )
                    {
                        com.applovin.impl.sdk.utils.b_2.a( a_2.this,
                                                           MaxDebuggerAdUnitsListActivity.class,
                                                           sdkContext,
                                                           new com.applovin.impl.sdk.utils.b_2.a_2<MaxDebuggerAdUnitsListActivity>()
                                                           {
                                                               @Override
                                                               public void a(MaxDebuggerAdUnitsListActivity activity)
                                                               {
                                                                   // The same ad unit list activity as the f() branch,
                                                                   // but given g() and true, and opened with no check
                                                                   // for an empty list.
                                                                   activity.initialize( a_2.b( a_2.this ).g(),
                                                                                        true,
                                                                                        a_2.b( a_2.this ).d() );
                                                               }
                                                           } );
                    }
                } else if ( (type == b_2.b_3.e.ordinal() || type == b_2.b_3.f
                                                                             .ordinal()) && item instanceof com.applovin.impl.mediation.debugger.ui.b.a.a_2 )
                {
                    com.applovin.impl.sdk.utils.b_2.a( a_2.this,
                                                       MaxDebuggerDetailActivity.class,
                                                       sdkContext,
                                                       new com.applovin.impl.sdk.utils.b_2.a_2<MaxDebuggerDetailActivity>()
                                                       {
                                                           @Override
                                                           public void a(MaxDebuggerDetailActivity activity)
                                                           {
                                                               // The detail screen receives only f() of the clicked
                                                               // item.
                                                               activity.initialize( ( (com.applovin.impl.mediation.debugger.ui.b.a.a_2) item ).f() );
                                                           }
                                                       } );
                }
            }
        } );
    }

    /**
     * Static bridge used by the observer to run the private one-time alert check with the given
     * context.
     */
    public static void a(a_2 activity, Context context)
    {
        activity.a( context );
    }

    /**
     * Static bridge used by the observer to remove the spinner through the private c().
     */
    public static void a(a_2 activity)
    {
        activity.c();
    }

    /**
     * Gives the listener callbacks the current adapter field rather than a copy taken at
     * registration, so they follow any later setListAdapter call.
     */
    public static b_2 b(a_2 activity)
    {
        return activity.a;
    }

    @Override
    public n_2 getSdk()
    {
        // Comes from the adapter, so it is null until setListAdapter has been called.
        return a != null ? a.d() : null;
    }
}
