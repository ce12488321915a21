/*
 * Supplies the native-ad configuration and session context to BaseAdSessionTracker's start
 * sequence. Unlike the HTML tracker, it uses the BEGIN_TO_RENDER impression type and builds a
 * native context. That context carries the OM JavaScript content and the ad's verification script
 * resources instead of a WebView. Any failure is logged and returned as null, which stops
 * startSessionWithView before a session exists.
 */
package com.applovin.impl.sdk.omid;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.Logger2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.iab.omid.library.applovin.adsession.AdSessionConfiguration;
import com.iab.omid.library.applovin.adsession.AdSessionContext;
import com.iab.omid.library.applovin.adsession.CreativeType;
import com.iab.omid.library.applovin.adsession.ImpressionType;
import com.iab.omid.library.applovin.adsession.Owner;

import java.nio.charset.StandardCharsets;

/**
 * A concrete class that tracks ad sessions for native (i.e. non-HTML) ads.
 */
public class NativeAdSessionTracker
        extends BaseAdSessionTracker
{
    public NativeAdSessionTracker(AppLovinNativeAdImpl impl)
    {
        super(impl);
    }

    /**
     * Create a configuration for our native ad.
     */
    @Nullable
    @Override
    public AdSessionConfiguration createSessionConfiguration()
    {
        try
        {
            // The creative is native display. Impressions are owned by native code, there are no
            // video events, and verification scripts are not isolated.
            final CreativeType creativeType = CreativeType.NATIVE_DISPLAY;
            // The impression is counted when rendering begins, unlike the HTML tracker, which uses
            // LOADED.
            final ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
            final Owner impressionOwner = Owner.NATIVE;
            final Owner videoEventsOwner = Owner.NONE;
            final boolean isolateVerificationScripts = false;

            return AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, impressionOwner, videoEventsOwner, isolateVerificationScripts);
        }
        catch (Throwable th)
        {
            if (Logger2.isEnabled())
            {
                // The log text is produced by the class's own XOR helper, tagged with the
                // inherited sessionTag.
                logger.logDebug(sessionTag, tX(new byte[]{12, -97, 35, -110, 47, -102, 106, -118, 37, -34, 41, -116, 47, -97, 62, -101, 106, -97, 46, -34, 57, -101, 57, -115, 35, -111, 36, -34, 41, -111, 36, -104, 35, -103, 63, -116, 43, -118, 35, -111, 36}, new byte[]{74, -2}), th);
            }
        }

        // Reached only when configuration creation threw.
        return null;
    }

    /**
     * Create an ad session context for our native ad.
     */
    @Nullable
    @Override
    public AdSessionContext createSessionContext(@Nullable final WebView webView)
    {
        // The webView parameter is ignored here. The context is built from the partner and OM JS
        // content supplied by the SDK's OM service, plus the ad's verification script resources,
        // content URL and custom reference data.
        try
        {
            // native context
            return AdSessionContext.createNativeAdSessionContext(sdk.getOpenMeasurementService().d(), sdk.getOpenMeasurementService().e(), adBase.getOpenMeasurementVerificationScriptResources(), adBase.getOpenMeasurementContentUrl(), adBase.getOpenMeasurementCustomReferenceData());
        }
        catch (Throwable th)
        {
            if (Logger2.isEnabled())
            {
                logger.logDebug(sessionTag, tX(new byte[]{-75, 74, -102, 71, -106, 79, -45, 95, -100, 11, -112, 89, -106, 74, -121, 78, -45, 74, -105, 11, -128, 78, -128, 88, -102, 68, -99, 11, -112, 68, -99, 95, -106, 83, -121}, new byte[]{-13, 43}), th);
            }
        }

        // Reached only when context creation threw.
        return null;
    }

    /**
     * Same XOR-and-decode helper as in the base class, repeated because the base copy is private.
     * It mutates the passed array in place.
     */
    private static String tX(byte[] t, byte[] k) {
        int kLen = k.length;
        for (int i=0, j=0; i<t.length; i++) {
            if (j>=kLen) j = 0;
            t[i] ^= k[j];
            j++;
        }
        return new String(t, StandardCharsets.UTF_8);
    }
}
