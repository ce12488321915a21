/*
 * Shows an activity listing the details of one ad unit and reacts to taps and to communicator
 * messages. The constructor registers two decoded topic names. initialize() must run before
 * onCreate(), since onCreate() hands the adapter it builds to the ListView. Incoming messages
 * refresh the adapter when their package name matches the ad unit's. Taps on a specific row kind
 * may open a multi-ad screen or trigger an SDK call; otherwise they show an alert.
 */
package com.applovin.impl.mediation.debugger.ui.c;

import android.os.Bundle;
import android.widget.ListView;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.mediation.debugger.ui.d.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.mediation.MaxDebuggerMultiAdActivity;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class a_2
        extends com.applovin.impl.mediation.debugger.ui.a_2 {

    private ListView b;
    private b_2 a;

    /**
     * Each topic name is XOR-decoded with its own repeating two-byte key and added to
     * communicatorTopics.
     */
    public a_2() {
        // XOR-decode the topic names with a repeating key
        byte[] data = {};
        byte[] key = {-82, 70};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        communicatorTopics.add(new String(data, StandardCharsets.UTF_8));

        byte[] data2 = {};
        byte[] key2 = {-122, -52};
        for (int i = 0, k = 0; i < data2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            data2[i] ^= key2[k];
        }
        communicatorTopics.add(new String(data2, StandardCharsets.UTF_8));
    }

    @Override
    public void onMessageReceived(AppLovinCommunicatorMessage message) {
        Bundle messageData = message.getMessageData();
        byte[] data = {};
        byte[] key = {112, -64};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Reads a string from the message bundle under a decoded key, with a default used when the
        // key is absent.
        String packageName = messageData.getString(new String(data, StandardCharsets.UTF_8), "");

        // Only a message whose value equals a.a().m() triggers a.b() and a.n(); this relies on
        // initialize() having set a.
        if (a.a().m().equals(packageName)) {
            a.b();
            a.n();
        }
    }

    public void initialize(com.applovin.impl.mediation.debugger.b.c.b_2 adUnitInfo) {
        setTitle(adUnitInfo.i());
        a = new b_2(adUnitInfo, this);
        // Only events on the row kind b_2.a_2.e that the adapter's a(itemEvent) accepts take the
        // special path; all other events fall through to the alert.
        a.a(new d_2.a_2() {
            @Override
            public void a(com.applovin.impl.mediation.debugger.ui.d.a_2 itemEvent, c_2 alertItem) {
                if (itemEvent.a() == b_2.a_2.e.ordinal()) {
                    final n_2 sdk = adUnitInfo.y();
                    final com.applovin.impl.mediation.debugger.b.c.b_2.b_3 action = adUnitInfo.c();

                    if (a_2.a(a_2.this).a(itemEvent)) {
                        // Action e opens MaxDebuggerMultiAdActivity for the same ad unit and
                        // returns early, so no alert is shown.
                        if (com.applovin.impl.mediation.debugger.b.c.b_2.b_3.e == action) {
                            com.applovin.impl.sdk.utils.b_2.a(a_2.this, MaxDebuggerMultiAdActivity.class, sdk.ai(), new com.applovin.impl.sdk.utils.b_2.a_2<MaxDebuggerMultiAdActivity>() {
                                @Override
                                public void a(MaxDebuggerMultiAdActivity activity) {
                                    activity.initialize(adUnitInfo);
                                }
                            });

                            return;
                        } else if (com.applovin.impl.mediation.debugger.b.c.b_2.b_3.d == action) {
                            // Action d calls sdk.N().d() and then still falls through to show the
                            // alert.
                            sdk.N().d();
                        }
                    }
                }

                // The alert's two strings come from the tapped item's l() and m().
                Utils.showAlert(alertItem.l(), alertItem.m(), a_2.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceq);
        b = findViewById(R.id.fpq);
        b.setAdapter(a);
    }

    /**
     * Static accessor that lets the anonymous listener reach the adapter field.
     */
    public static b_2 a(a_2 activity) {
        return activity.a;
    }

    @Override
    public n_2 getSdk() {
        // Returns null until initialize() has created the adapter.
        return a != null ? a.a().y() : null;
    }
}
