/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Neither factory checks its arguments, so a null partner or web view, or custom reference data
 * longer than 256 characters, is kept, where the OM SDK throws IllegalArgumentException.
 */
public final class AdSessionContext {

    public final Partner partner;
    public final WebView webView;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String contentUrl;
    public final String customReferenceData;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
            String customReferenceData) {
        return new AdSessionContext(partner, webView, null, new ArrayList<VerificationScriptResource>(), contentUrl,
                customReferenceData);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, null, omidJsScriptContent,
                new ArrayList<>(verificationScriptResources), contentUrl, customReferenceData);
    }
}
