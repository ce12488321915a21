/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.a.a.b.a;

import android.app.Activity;
import android.widget.ListView;

/** The creative debugger's page: the list of recorded ads. */
public class a_2 extends Activity {

    public void a(b_2 listAdapter, com.applovin.impl.sdk.a_2 activities) {
        ListView list = new ListView(this);
        list.setAdapter(listAdapter);
        setContentView(list);
    }
}
