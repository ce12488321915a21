/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.webkit.WebView;

import com.applovin.impl.sdk.n_2;
import com.applovin.sdk.AppLovinPostbackListener;

/** The web view that an ad's HTML loads in. */
public class d_2 extends WebView {

    private final n_2 sdk;

    public d_2(e_2 client, n_2 sdk, Context context) {
        super(context);
        this.sdk = sdk;
        setWebViewClient(client);
    }

    /** Fires a postback through a web view: no ad server is reached, so it fails. */
    public static void a(com.applovin.impl.sdk.network.i_2<?> postback, n_2 sdk, AppLovinPostbackListener listener) {
        if (listener != null) {
            listener.onPostbackFailure(postback.a(), -1);
        }
    }
}
