/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** One measured ad: its view, the views over it, and whether it runs. */
public class AdSession {

    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final List<View> friendlyObstructions = new ArrayList<>();
    public View adView;
    public boolean started;
    public boolean finished;
    public String lastError;

    AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.applovin.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new InternalAdSession(configuration, context);
    }

    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
        adView = null;
        friendlyObstructions.clear();
    }

    public void registerAdView(View view) {
        adView = view;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        if (!friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void removeAllFriendlyObstructions() {
        friendlyObstructions.clear();
    }

    public void error(ErrorType type, String message) {
        lastError = type + ": " + message;
    }
}
