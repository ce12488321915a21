/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.a;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.omid.BaseAdSessionTracker;
import com.applovin.impl.sdk.omid.FriendlyObstruction;
import com.applovin.impl.sdk.v_2;
import com.iab.omid.library.applovin.adsession.AdEvents;
import com.iab.omid.library.applovin.adsession.AdSession;
import com.iab.omid.library.applovin.adsession.AdSessionConfiguration;
import com.iab.omid.library.applovin.adsession.AdSessionContext;

import java.util.ArrayList;
import java.util.List;

/** The Open Measurement tracker base (BaseAdSessionTracker) under the names its VAST subclass and callers use. */
public abstract class b_2 extends BaseAdSessionTracker {

    protected final n_2 b;
    protected final v_2 c;
    protected final String d;
    /** The session's ad events, set once the session is created. */
    protected AdEvents g;

    public b_2(AppLovinAdBase ad) {
        super(ad);
        b = sdk;
        c = logger;
        d = sessionTag;
    }

    public abstract AdSessionConfiguration a();

    public abstract AdSessionContext a(@Nullable WebView webView);

    /** Called once the session and its ad events exist. */
    public void a(AdSession adSession) {
    }

    @Override
    public AdSessionConfiguration createSessionConfiguration() {
        return a();
    }

    @Override
    public AdSessionContext createSessionContext(@Nullable WebView webView) {
        return a(webView);
    }

    @Override
    public void prepareSession(AdSession adSession) {
        g = adEvents;
        a(adSession);
    }

    /** Starts the session. */
    public void b() {
        startSession();
    }

    /** Reports the ad loaded. */
    public void c() {
        trackLoaded();
    }

    /** Reports the impression. */
    public void d() {
        trackImpression();
    }

    /** Ends the session. */
    public void e() {
        endSession();
    }

    /** Reports an error. */
    public void a(String message) {
        trackError(message);
    }

    /** Registers the ad view, with nothing over it. */
    public void a(View view) {
        registerViewWithObstructions(view, new ArrayList<FriendlyObstruction>());
    }

    /** Registers the ad view and the views that lie over it. */
    public void a(View view, List<? extends FriendlyObstruction> obstructions) {
        registerViewWithObstructions(view, new ArrayList<FriendlyObstruction>(obstructions));
    }

    /** Runs an action on the session once it has started. */
    public void a(String operation, Runnable action) {
        runSessionAction(operation, action);
    }
}
