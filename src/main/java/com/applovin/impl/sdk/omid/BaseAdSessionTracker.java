/*
 * Wraps one Open Measurement ad session for a single ad. startSessionWithView runs on the UI
 * thread. It asks the subclass hooks for a configuration and context, then creates the AdSession
 * and its AdEvents, lets prepareSession adjust the session, starts it and sets sessionStarted.
 * Every later call (view registration, loaded, impression, error, end) goes through
 * runSessionAction, which posts to the UI thread and runs the action only while sessionStarted is
 * true. The fields adSession, adEvents and sessionStarted are shared state written and read inside
 * those UI-thread runnables, so a session must be started before other calls take effect, and
 * endSession clears all three.
 */
package com.applovin.impl.sdk.omid;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.text.TextBuilder;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.Logger2;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinSdkUtils;
import com.iab.omid.library.applovin.adsession.AdEvents;
import com.iab.omid.library.applovin.adsession.AdSession;
import com.iab.omid.library.applovin.adsession.AdSessionConfiguration;
import com.iab.omid.library.applovin.adsession.AdSessionContext;
import com.iab.omid.library.applovin.adsession.ErrorType;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * A base ad session tracker for ads shown over OM SDK.
 */
public abstract class BaseAdSessionTracker
{
    /**
     * Tag passed to every logger call. It is built once in the constructor from a byte-table
     * string plus the ad's id number, with a separator and the DSP name added when that name is
     * valid.
     */
    public final String sessionTag;
    public final AppLovinAdBase adBase;
    public final SdkCore sdk;
    public final Logger2 logger;
    /**
     * Set true only after adSession.start() returns in startSessionWithView, and set false only by
     * endSession. runSessionAction reads it to decide whether an action runs or is dropped.
     */
    public boolean sessionStarted;
    /**
     * While this is non-null, startSessionWithView refuses to create another session, so
     * endSession must clear it before a restart can succeed.
     */
    public AdSession adSession;
    /**
     * Created from adSession in step 4 of startSessionWithView. It is read by trackLoaded and
     * trackImpression.
     */
    public AdEvents adEvents;

    public BaseAdSessionTracker(AppLovinAdBase adBase)
    {
        this.adBase = adBase;
        // sdk and logger both come from the ad, so every tracker logs through the ad's own SDK
        // instance.
        sdk = adBase.getSdk();
        logger = adBase.getSdk().getLogger();

        String temp;
        {
            byte[] temp2 = {6, -64, 2, -46, 34, -54, 51, -16, 53, -59, 36, -49, 34, -42, 125};
            byte[] key = new byte[2];
            key[0] = (byte) 71;
            key[1] = (byte) -92;
            int keyLength = key.length;
            // The key is cycled by j, which wraps to 0 at the key length, so byte i is XORed with
            // key[i % 2]. For example, byte 2 uses key[0] again and byte 3 uses key[1]. The UTF-8
            // result is followed by the ad id number.
            for (int i = 0, j = 0; i < temp2.length; i++) {
                if (j >= keyLength) {
                    j = 0;
                }
                temp2[i] ^= key[j];
                j++;
            }

            temp = new StringBuilder().append(new String(temp2, StandardCharsets.UTF_8)).append(adBase.getAdIdNumber()).toString();
        };
        // Only a valid DSP name extends the tag, with a one-byte separator and then the name.
        // Otherwise the tag ends at the ad id number.
        if (StringUtils.isValidString(adBase.getDspName()))
        {
            final StringBuilder sb = TextBuilder.newBuilderWith(temp);
            {
                byte[] temp2 = {3};
                byte[] key = new byte[2];
                key[0] = (byte) 57;
                key[1] = (byte) 102;
                int keyLength = key.length;
                // The one-byte table is XORed with key[0] only, because the loop stops before j
                // reaches 1.
                for (int i = 0, j = 0; i < temp2.length; i++) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    temp2[i] ^= key[j];
                    j++;
                }

                temp = sb
                        .append(new String(temp2, StandardCharsets.UTF_8))
                        .append(adBase.getDspName())
                        .toString();
            };
        }
        sessionTag = temp;
    }

    /**
     * Prepare the {@link AdSession} before we start it (if we have to)
     */
    public void prepareSession(AdSession adSession) {}

    /**
     * Create a configuration for a particular ad type, and subclasses must override this.
     */
    @Nullable
    public abstract AdSessionConfiguration createSessionConfiguration();

    /**
     * Create a session context for a particular ad type, and subclasses must override this.
     */
    @Nullable
    public abstract AdSessionContext createSessionContext(@Nullable WebView webView);

    /**
     * Register the view so OM can start measuring the viewability.
     */
    public void registerView(View view)
    {
        // An empty list means only the ad view is registered, and any friendly obstructions added
        // earlier are removed by the inner removeAllFriendlyObstructions call.
        registerViewWithObstructions(view, Collections.emptyList());
    }

    /**
     * Register the view and list of views that obstruct the view of our ad.
     */
    public void registerViewWithObstructions(final View view, final List<FriendlyObstruction> obstructions)
    {
        // The operation label is a byte-table string followed by view.toString(); runSessionAction
        // uses it only in log messages.
        runSessionAction(new StringBuilder().append(tX(new byte[]{-126, 93, -109, 76, -125, 72, -41, 64, -106, 68, -103, 13, -127, 68, -110, 90, -51, 13}, new byte[]{-9, 45})).append(view).toString(), new Runnable()
        {
            @Override
            public void run()
            {
                // This runs only after sessionStarted was seen as true, and in that state
                // adSession is always non-null, because endSession clears both together.
                adSession.registerAdView(view);

                // remove all the friendly obstructions before adding
                adSession.removeAllFriendlyObstructions();

                // add each of our friendly obstructions
                for (FriendlyObstruction obstruction : obstructions)
                {
                    // Entries whose view is null are skipped without any log.
                    if (obstruction.getView() == null) continue;

                    // A failure on one obstruction is logged at debug level and the loop carries
                    // on with the remaining entries, so one bad view does not block the others.
                    try
                    {
                        adSession.addFriendlyObstruction(obstruction.getView(), obstruction.getPurpose(), obstruction.getReason());
                    }
                    catch (Throwable th)
                    {
                        if (Logger2.isEnabled())
                        {
                            logger.logDebug(sessionTag, new StringBuilder().append(tX(new byte[]{-61, -74, -20, -69, -32, -77, -91, -93, -22, -9, -28, -77, -31, -9, -29, -91, -20, -78, -21, -77, -23, -82, -91, -72, -25, -92, -15, -91, -16, -76, -15, -66, -22, -71, -91, -1}, new byte[]{-123, -41})).append(obstruction).append(tX(new byte[]{19}, new byte[]{58, 83})).toString(), th);
                        }
                    }
                }
            }
        });
    }

    public void trackLoaded()
    {
        // Reports adEvents.loaded(). If the session has not started when the posted runnable
        // executes, the event is dropped and only an error is logged.
        runSessionAction(tX(new byte[]{-107, -81, -128, -66, -118, -3, -115, -78, -128, -71, -124, -71}, new byte[]{-31, -35}), new Runnable()
        {
            @Override
            public void run()
            {
                adEvents.loaded();
            }
        });
    }

    public void trackImpression()
    {
        // Reports adEvents.impressionOccurred(), under the same started-session rule as
        // trackLoaded.
        runSessionAction(tX(new byte[]{13, 126, 24, 111, 18, 44, 16, 97, 9, 126, 28, 127, 10, 101, 22, 98, 89, 105, 15, 105, 23, 120}, new byte[]{121, 12}), new Runnable()
        {
            @Override
            public void run()
            {
                adEvents.impressionOccurred();
            }
        });
    }

    /**
     * Finish our session and release it together with its events
     */
    public void endSession()
    {
        // The flag is cleared, then the session is finished, then both references are nulled.
        // Nulling adSession is what lets a later startSessionWithView pass its existing-session
        // guard.
        runSessionAction(tX(new byte[]{71, 62, 91, 58, 20, 57, 81, 57, 71, 35, 91, 36}, new byte[]{52, 74}), new Runnable()
        {
            @Override
            public void run()
            {
                sessionStarted = false;
                adSession.finish();
                adSession = null;
                adEvents = null;
            }
        });
    }

    public void trackError(final String message)
    {
        // The message is always reported with ErrorType.VIDEO, whatever the ad type.
        runSessionAction(tX(new byte[]{-71, -116, -84, -99, -90, -34, -88, -116, -65, -111, -65}, new byte[]{-51, -2}), new Runnable()
        {
            @Override
            public void run()
            {
                adSession.error(ErrorType.VIDEO, message);
            }
        });
    }

    /**
     * Will run a session action on the UI thread if the session was started, logging it beforehand.
     */
    public void runSessionAction(final String operationType, final Runnable action)
    {
        // The caller returns before the action runs. sessionStarted is checked inside the posted
        // runnable, so it reflects the state when that runnable executes, not when the action was
        // requested.
        AppLovinSdkUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // When the session is not started, the action is discarded rather than queued,
                    // and an error is logged with the operation label.
                    if (!sessionStarted)
                    {
                        if (Logger2.isEnabled())
                        {
                            logger.logError(sessionTag, new StringBuilder().append(tX(new byte[]{-12, 30, -37, 19, -41, 27, -110, 11, -35, 95, -64, 10, -36, 95, -35, 15, -41, 13, -45, 11, -37, 16, -36, 69, -110}, new byte[]{-78, 127})).append(operationType).toString());
                        }
                    }
                    else
                    {
                        if (Logger2.isEnabled())
                        {
                            logger.logDebug(sessionTag, new StringBuilder().append(tX(new byte[]{46, 120, 18, 99, 21, 99, 27, 45, 19, 125, 25, 127, 29, 121, 21, 98, 18, 55, 92}, new byte[]{124, 13})).append(operationType).toString());
                        }

                        // Any Throwable from the action is caught below and logged at debug level,
                        // so failures never reach the caller.
                        action.run();
                    }
                }
                catch (Throwable th)
                {
                    if (Logger2.isEnabled())
                    {
                        logger.logDebug(sessionTag, new StringBuilder().append(tX(new byte[]{-71, -123, -106, -120, -102, -128, -33, -112, -112, -60, -115, -111, -111, -60, -112, -108, -102, -106, -98, -112, -106, -117, -111, -34, -33}, new byte[]{-1, -28})).append(operationType).toString(), th);
                    }
                }
            }
        });
    }

    /**
     * Start the session on the UI thread
     */
    public void startSession()
    {
        // Passing null means the HTML subclass builds its context with a null WebView, while the
        // native subclass ignores the argument.
        startSessionWithView(null);
    }

    /**
     * Start the session after creating it
     */
    public void startSessionWithView(@Nullable final WebView webView)
    {
        AppLovinSdkUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The guards run in order. If OM is disabled for this ad, it logs at info level
                // and stops. If a session already exists, it warns and stops. Neither case changes
                // any state.
                if (!adBase.isOpenMeasurementEnabled())
                {
                    if (Logger2.isEnabled())
                    {
                        logger.logInfo(sessionTag, tX(new byte[]{85, -105, 111, -116, 38, -113, 114, -99, 116, -120, 111, -110, 97, -36, 117, -103, 117, -113, 111, -109, 104, -36, 43, -36, 73, -116, 99, -110, 38, -79, 99, -99, 117, -119, 116, -103, 107, -103, 104, -120, 38, -104, 111, -113, 103, -98, 106, -103, 98}, new byte[]{6, -4}));
                    }

                    return;
                }

                // Any non-null adSession blocks creation, whether or not it was started, until
                // endSession sets it to null.
                if (adSession != null)
                {
                    if (Logger2.isEnabled())
                    {
                        logger.logWarning(sessionTag, new StringBuilder().append(tX(new byte[]{-127, -109, -76, -126, -83, -105, -76, -114, -82, -128, -32, -109, -81, -57, -77, -109, -95, -107, -76, -57, -77, -126, -77, -108, -87, -120, -82, -57, -95, -128, -95, -114, -82, -57, -90, -120, -78, -57, -95, -125, -6, -57}, new byte[]{-64, -25})).append(adBase).toString());
                    }

                    return;
                }

                if (Logger2.isEnabled())
                {
                    logger.logDebug(sessionTag, tX(new byte[]{54, -31, 4, -25, 17, -4, 11, -14, 69, -26, 0, -26, 22, -4, 10, -5}, new byte[]{101, -107}));
                }

                // STEP 1: Create config
                final AdSessionConfiguration adSessionConfiguration = createSessionConfiguration();

                // quit if we're missing this config!
                if (adSessionConfiguration == null) return;

                // STEP 2: Get ad session context
                final AdSessionContext adSessionContext = createSessionContext(webView);

                // quit if we're missing this context!
                if (adSessionContext == null) return;

                // STEP 3: Create our ad session
                try
                {
                    // If this throws, the assignment never happens, so adSession stays null and a
                    // later start attempt can try again.
                    adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
                }
                catch (Throwable th)
                {
                    if (Logger2.isEnabled())
                    {
                        logger.logDebug(sessionTag, tX(new byte[]{-99, 110, -78, 99, -66, 107, -5, 123, -76, 47, -72, 125, -66, 110, -81, 106, -5, 124, -66, 124, -88, 102, -76, 97}, new byte[]{-37, 15}), th);
                    }

                    // quit - our ad session wasn't created
                    return;
                }

                // STEP 4: Create ad events
                try
                {
                    // If this throws, adSession stays assigned while sessionStarted stays false.
                    // Later actions are then dropped, and further start attempts stop at the
                    // non-null guard.
                    adEvents = AdEvents.createAdEvents(adSession);
                }
                catch (Throwable th)
                {
                    if (Logger2.isEnabled())
                    {
                        logger.logDebug(sessionTag, tX(new byte[]{86, -19, 121, -32, 117, -24, 48, -8, 127, -84, 115, -2, 117, -19, 100, -23, 48, -19, 116, -84, 117, -6, 117, -30, 100, -1}, new byte[]{16, -116}), th);
                    }

                    // quit - our ad events weren't created
                    return;
                }

                // STEP 5: Ask subclass to prepare the session
                prepareSession(adSession);

                // STEP 6: Start our ad session
                adSession.start();
                // This line is reached only after every earlier step succeeded. From here on,
                // runSessionAction executes actions instead of dropping them.
                sessionStarted = true;

                if (Logger2.isEnabled())
                {
                    logger.logDebug(sessionTag, tX(new byte[]{116, 69, 84, 83, 78, 79, 73, 0, 84, 84, 70, 82, 83, 69, 67}, new byte[]{39, 32}));
                }
            }
        });
    }

    /**
     * XORs t in place with k, repeating k as needed, and decodes the result as UTF-8. The array is
     * mutated, and each call site passes a new array literal, so repeated calls start from the
     * same bytes.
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
