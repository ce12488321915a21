/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.impl.sdk.n_2;

/** Hands each link that an ad's web view opens to a(); the link is followed only when a() says no. */
public class e_2 extends WebViewClient {

    protected final Object controller;
    protected final n_2 sdk;

    public e_2(Object controller, n_2 sdk) {
        this.controller = controller;
        this.sdk = sdk;
    }

    /** Whether the link was taken care of. */
    public boolean a(WebView webView, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return a(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return a(view, url);
    }
}
