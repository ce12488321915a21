/*
 * Supplies the HTML-ad configuration and session context that BaseAdSessionTracker's start
 * sequence asks for. Both factories catch any Throwable, log it at debug level and return null,
 * and a null result makes startSessionWithView stop without creating a session.
 */
package com.applovin.impl.sdk.omid;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.Logger2;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.iab.omid.library.applovin.adsession.AdSessionConfiguration;
import com.iab.omid.library.applovin.adsession.AdSessionContext;
import com.iab.omid.library.applovin.adsession.CreativeType;
import com.iab.omid.library.applovin.adsession.ImpressionType;
import com.iab.omid.library.applovin.adsession.Owner;

import java.nio.charset.StandardCharsets;

/**
 * A concrete class that tracks ad sessions for HTML ads.
 */
public class HtmlAdSessionTracker
        extends BaseAdSessionTracker
{
    public HtmlAdSessionTracker(AppLovinAdBase ad)
    {
        super(ad);
    }

    /**
     * Create a configuration for our HTML ad.
     */
    @Nullable
    @Override
    public AdSessionConfiguration createSessionConfiguration()
    {
        try
        {
            // The creative is HTML display. The impression is counted when the ad has loaded
            // (ImpressionType.LOADED), and impressions are owned by native code. There are no
            // video events, and verification scripts are not isolated.
            final CreativeType creativeType = CreativeType.HTML_DISPLAY;
            final ImpressionType impressionType = ImpressionType.LOADED;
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
                logger.logDebug(sessionTag, tX(new byte[]{82, 120, 125, 117, 113, 125, 52, 109, 123, 57, 119, 107, 113, 120, 96, 124, 52, 120, 112, 57, 103, 124, 103, 106, 125, 118, 122, 57, 119, 118, 122, 127, 125, 126, 97, 107, 117, 109, 125, 118, 122}, new byte[]{20, 25}), th);
            }
        }

        // Reached only when configuration creation threw.
        return null;
    }

    /**
     * Create an ad session context for our HTML ad.
     */
    @Nullable
    @Override
    public AdSessionContext createSessionContext(@Nullable final WebView webView)
    {
        // The context combines the partner from the SDK's OM service, the WebView passed to
        // startSessionWithView (null when started through startSession), and the ad's content URL
        // and custom reference data.
        try
        {
            // HTML context
            return AdSessionContext.createHtmlAdSessionContext(sdk.getOpenMeasurementService().d(), webView, adBase.getOpenMeasurementContentUrl(), adBase.getOpenMeasurementCustomReferenceData());
        }
        catch (Throwable th)
        {
            if (Logger2.isEnabled())
            {
                logger.logDebug(sessionTag, tX(new byte[]{123, -45, 84, -34, 88, -42, 29, -58, 82, -110, 94, -64, 88, -45, 73, -41, 29, -45, 89, -110, 78, -41, 78, -63, 84, -35, 83, -110, 94, -35, 83, -58, 88, -54, 73}, new byte[]{61, -78}), th);
            }
        }

        // Reached only when context creation threw, so the session is never created.
        return null;
    }

    /**
     * Same XOR-and-decode helper as in the base class; the base copy is private, so it is repeated
     * here.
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
