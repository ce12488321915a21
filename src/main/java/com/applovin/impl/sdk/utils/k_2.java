/*
 * Dispatches SDK events to developer-supplied listener callbacks, each through a static overload
 * that checks its inputs, wraps the listener call in a Runnable and hands it to
 * AppLovinSdkUtils.runOnUiThread. Overloads that take an AppLovinAd pass it through a(AppLovinAd),
 * which swaps in the ad's dummy ad when one is set; that swap happens when the Runnable runs, not
 * when it is queued. Every Runnable except the g_2 one catches any Throwable from the listener,
 * rebuilds a tag and message from byte arrays, and passes them with the throwable to v_2.c, so
 * listener failures stay inside the Runnable. The Max overloads that have no boolean parameter
 * forward false to their boolean counterparts. The class has no fields, so calls share no state
 * and each Runnable holds only its captured arguments.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.impl.sdk.ad.g_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Responsibility: calling developer-supplied callbacks for ad-driven events.
 * Log tags and messages for failing callbacks are stored XOR-encoded and decoded on use.
 */
public class k_2 {

    /**
     * Public entry to the dummy-ad swap in b(AppLovinAd). Every AppLovinAd callback below calls it
     * inside its try block, so a ClassCastException from an ad that is not an AppLovinAdImpl is
     * caught by that callback's catch. Callers must pass a non-null ad: the cast accepts null, but
     * the getDummyAd call that follows would then throw a NullPointerException, which is why each
     * caller checks ad first.
     */
    public static AppLovinAd a(AppLovinAd ad) {
        return b(ad);
    }

    /**
     * Reports that a full-screen view opened for an ad shown in adView. Nothing is scheduled when
     * either the ad or the listener is null. adView is not checked and is passed through as given.
     * The ad handed to adOpenedFullscreen comes from a(AppLovinAd) and is resolved only when the
     * Runnable runs.
     */
    public static void a(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView) {
        if (ad != null && listener != null) {
            // This uses the single-argument runOnUiThread overload, so callers of the
            // AppLovinAd-based dispatchers have no thread flag to choose, unlike the Max
            // overloads.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Catching Throwable rather than Exception keeps failures thrown by listener
                    // code, Error subclasses included, from escaping the Runnable. The dummy-ad
                    // lookup in k_2.a(ad) sits inside the same try, so it is covered too.
                    try {
                        listener.adOpenedFullscreen(k_2.a(ad), adView);
                    } catch (Throwable th) {
                        // The tag and message are rebuilt only on this failure path, so a listener
                        // that returns normally costs no decoding. Each array literal is created
                        // anew every time the catch block runs, so the in-place XOR below never
                        // applies twice to the same bytes.
                        byte[] tagBytes = {};
                        byte[] tagKey = {4, 8};
                        // Repeating-key XOR: i walks the data and k walks the key, and k is reset
                        // to 0 before use once it reaches the key length. With a two-byte key,
                        // data index 0 uses key[0], index 1 uses key[1], index 2 wraps back to
                        // key[0] and index 3 uses key[1].
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            // A compound XOR assignment on a byte narrows the int result back to
                            // byte implicitly, so every result fits the array whatever the signs
                            // of the data and key bytes, which range from -128 to 127.
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {46, -7};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        // The rebuilt bytes are read as UTF-8, and the caught throwable is passed
                        // along unchanged, so v_2.c receives the listener's own exception and
                        // stack trace.
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Reports that an ad could not be displayed in adView and forwards the
     * AppLovinAdViewDisplayErrorCode unchanged. As with the opened-fullscreen overload, a null ad
     * or listener schedules nothing, while adView and errorCode are not checked.
     */
    public static void a(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode errorCode) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // adView and errorCode are captured by the anonymous Runnable, so they
                        // must stay effectively final. Reassigning either parameter in this method
                        // would stop it from compiling.
                        listener.adFailedToDisplay(k_2.a(ad), adView, errorCode);
                    } catch (Throwable th) {
                        // This uses the same cycling XOR as the opened-fullscreen handler, with
                        // its own key pair, so each callback's failure report is rebuilt
                        // independently.
                        byte[] tagBytes = {};
                        byte[] tagKey = {53, 102};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-37, -111};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Native-ad click dispatch. Only the listener is checked, so a null nativeAd reaches
     * onNativeAdClicked as is. The native ad is passed directly and skips the dummy-ad swap
     * applied to AppLovinAd callbacks.
     */
    public static void a(final AppLovinNativeAdEventListener listener, final AppLovinNativeAd nativeAd) {
        // If listener is null, nothing is queued. There is no ad check here, unlike most
        // AppLovinAd dispatchers.
        if (listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onNativeAdClicked(nativeAd);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {54, 105};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-77, 39};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Delivers a native-ad load failure as a bare int. Only the listener is guarded. The code is
     * passed unchanged and is not range-checked, so zero or negative values reach
     * onNativeAdLoadFailed too.
     */
    public static void a(final AppLovinNativeAdLoadListener listener, final int errorCode) {
        if (listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // errorCode is a primitive captured by value when the Runnable is created,
                        // so later changes by the caller cannot affect what is delivered.
                        listener.onNativeAdLoadFailed(errorCode);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-61, 84};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {38, -111};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Load-success convenience form. It fixes the thread flag to false and delegates to
     * a(MaxAdListener, MaxAd, boolean).
     */
    public static void a(MaxAdListener listener, MaxAd ad) {
        a(listener, ad, false);
    }

    /**
     * Forwards to the four-argument display-failure overload with the flag set to false. The
     * MaxError version is picked by the static type of error; a literal null third argument would
     * match both the MaxError and MaxReward overloads and would not compile without a cast.
     */
    public static void a(MaxAdListener listener, MaxAd ad, MaxError error) {
        a(listener, ad, error, false);
    }

    /**
     * Tells a MaxAdListener that ad failed to display. Both ad and listener must be non-null, but
     * error is not checked and may reach onAdDisplayFailed as null. isBackgroundThread is passed
     * to AppLovinSdkUtils.runOnUiThread unchanged, so that method decides the thread.
     */
    public static void a(MaxAdListener listener, MaxAd ad, MaxError error, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        // The MaxAd is passed directly and skips the dummy-ad swap, because
                        // a(AppLovinAd) applies only to AppLovinAd values.
                        listener.onAdDisplayFailed(ad, error);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-53, 112};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {67, -26};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Reward dispatch with the thread flag fixed to false. The reward object is passed through
     * without a check.
     */
    public static void a(MaxAdListener listener, MaxAd ad, MaxReward reward) {
        a(listener, ad, reward, false);
    }

    /**
     * Only listeners that also implement MaxRewardedAdListener are called. The instanceof test is
     * false for null, so it also serves as the null-listener guard. A plain MaxAdListener is
     * skipped without any report. ad must be non-null, and reward is not checked.
     */
    public static void a(MaxAdListener listener, MaxAd ad, MaxReward reward, boolean isBackgroundThread) {
        if (ad != null) {
            // The cast inside run() relies on this test. Moving the cast outside the test would
            // throw ClassCastException for listeners that are not rewarded listeners.
            if (listener instanceof MaxRewardedAdListener) {
                AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MaxRewardedAdListener) listener).onUserRewarded(ad, reward);
                        } catch (Throwable th) {
                            byte[] tagBytes = {};
                            byte[] tagKey = {-15, -17};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            byte[] messageBytes = {};
                            byte[] messageKey = {84, 85};
                            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                        }
                    }
                });
            }
        }
    }

    /**
     * Load-success dispatch for a MaxAdListener. Both ad and listener must be non-null. This is
     * the target of the two-argument a(MaxAdListener, MaxAd) convenience form.
     */
    public static void a(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        // onAdLoaded receives the same MaxAd reference the caller passed; this
                        // method neither copies nor wraps it.
                        listener.onAdLoaded(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-120, -14};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-112, 50};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Load-failure convenience form with the flag set to false. Java picks this overload over the
     * MaxAd display-failure one only when the second argument's static type is String.
     */
    public static void a(MaxAdListener listener, String adUnitId, MaxError error) {
        a(listener, adUnitId, error, false);
    }

    /**
     * Load failures are keyed by the ad unit id rather than a MaxAd. A null id or listener
     * schedules nothing. Only null is rejected, so the id's content is not validated, and error
     * may be null.
     */
    public static void a(MaxAdListener listener, String adUnitId, MaxError error, boolean isBackgroundThread) {
        if (adUnitId != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAdLoadFailed(adUnitId, error);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {117, 52};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-59, 105};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Request-start notice with the thread flag fixed to false; it delegates to the three-argument
     * MaxAdRequestListener overload.
     */
    public static void a(MaxAdRequestListener listener, String adUnitId) {
        a(listener, adUnitId, false);
    }

    /**
     * Tells a MaxAdRequestListener that a request for adUnitId has started. Nothing is queued if
     * either argument is null, and the flag is forwarded unchanged to runOnUiThread.
     */
    public static void a(MaxAdRequestListener listener, String adUnitId, boolean isBackgroundThread) {
        if (adUnitId != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Apart from the id, the callback gets no ad object, because only the ad
                        // unit id is passed to onAdRequestStarted.
                        listener.onAdRequestStarted(adUnitId);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-7, 105};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {73, 69};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Revenue notice with the thread flag fixed to false. The boolean overload it calls applies
     * the null checks.
     */
    public static void a(MaxAdRevenueListener listener, MaxAd ad) {
        a(listener, ad, false);
    }

    /**
     * Delivers a paid-revenue event for ad to a MaxAdRevenueListener. Both arguments must be
     * non-null, and a throwable from onAdRevenuePaid is caught and reported rather than rethrown.
     */
    public static void a(MaxAdRevenueListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAdRevenuePaid(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-29, -4};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {116, 118};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Creative-id notice with the thread flag fixed to false. It delegates to the four-argument
     * MaxAdReviewListener overload.
     */
    public static void a(MaxAdReviewListener adReviewListener, String creativeId, MaxAd ad) {
        a(adReviewListener, creativeId, ad, false);
    }

    /**
     * Only the review listener is guarded. creativeId and ad are both unchecked, so either may
     * reach onCreativeIdGenerated as null, unlike the Max dispatchers that require a non-null ad.
     */
    public static void a(MaxAdReviewListener adReviewListener, String creativeId, MaxAd ad, boolean isBackgroundThread) {
        if (adReviewListener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        // The argument order is creativeId then ad, which is the reverse of the
                        // order in which this method's parameters list them after the listener.
                        adReviewListener.onCreativeIdGenerated(creativeId, ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-1, 57};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {69, -4};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Native-ad click dispatch for MaxNativeAdListener. There is no flag-free convenience form, so
     * callers always choose the thread flag. ad and listener must both be non-null.
     */
    public static void a(MaxNativeAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onNativeAdClicked(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {85, 28};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-39, -5};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Native-ad load success. ad and listener are checked, but maxNativeAdView is not, so
     * onNativeAdLoaded may receive a null view together with a non-null ad.
     */
    public static void a(MaxNativeAdListener listener, MaxNativeAdView maxNativeAdView, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        // The view comes before the ad here, matching onNativeAdLoaded's parameter
                        // order rather than this method's, which takes the view second.
                        listener.onNativeAdLoaded(maxNativeAdView, ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-8, 121};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-43, -24};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Native-ad load failure keyed by adUnidId. A null id or listener schedules nothing, and
     * maxError is passed through unchecked.
     */
    public static void a(MaxNativeAdListener listener, String adUnidId, MaxError maxError, boolean isBackgroundThread) {
        if (adUnidId != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onNativeAdLoadFailed(adUnidId, maxError);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {18, 56};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {7, -66};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Click dispatch for AppLovinAdClickListener. Both ad and listener must be non-null, and
     * adClicked receives the dummy ad when the impl carries one.
     */
    public static void a(AppLovinAdClickListener listener, AppLovinAd ad) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Because k_2.a(ad) runs inside run(), the dummy-ad check reflects the
                        // ad's state when the Runnable executes, not its state when this method
                        // was called.
                        listener.adClicked(k_2.a(ad));
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-32, 118};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-91, 103};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Display notice for AppLovinAdDisplayListener. Nothing is scheduled for a null ad or
     * listener, and the resolved ad is passed to adDisplayed.
     */
    public static void a(AppLovinAdDisplayListener listener, final AppLovinAd ad) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.adDisplayed(k_2.a(ad));
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-1, -67};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {36, 76};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Display-failure text is delivered only to listeners that are g_2 instances. Any other
     * listener, and null, is ignored, since instanceof is false for null. message is not checked.
     */
    public static void a(AppLovinAdDisplayListener listener, final String message) {
        if ((listener instanceof g_2)) {
            // Unlike every other dispatcher in this class, this Runnable has no try/catch, so a
            // throwable from onAdDisplayFailed is not caught or handed to v_2.c here.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((g_2) listener).onAdDisplayFailed(message);
                }
            });
        }
    }

    /**
     * Reports a failed reward-validation request with an int code. ad and listener must be
     * non-null, and errorCode is passed unchanged with no range check.
     */
    public static void a(AppLovinAdRewardListener listener, AppLovinAd ad, final int errorCode) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.validationRequestFailed(k_2.a(ad), errorCode);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-13, 94};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {21, -20};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Reports a verified reward. params is handed to userRewardVerified as the same Map reference,
     * which this method does not copy, and a null map is not rejected.
     */
    public static void a(AppLovinAdRewardListener listener, AppLovinAd ad, final Map<String, String> params) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The ad is resolved through k_2.a(ad) here, as it is for the other
                        // reward-result callbacks, so listeners see the dummy ad when one is set.
                        listener.userRewardVerified(k_2.a(ad), params);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {85, 51};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {126, -56};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Start-of-playback notice for AppLovinAdVideoPlaybackListener. It needs a non-null ad and
     * listener, and the ad passes through the dummy-ad swap.
     */
    public static void a(AppLovinAdVideoPlaybackListener listener, AppLovinAd ad) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.videoPlaybackBegan(k_2.a(ad));
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-128, 104};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {17, 96};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * End-of-playback notice. percentViewed and fullyWatched are forwarded as given, with no range
     * or consistency check, so a value such as 150.0 paired with false would reach
     * videoPlaybackEnded unchanged.
     */
    public static void a(AppLovinAdVideoPlaybackListener listener, AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.videoPlaybackEnded(k_2.a(ad), percentViewed, fullyWatched);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {37, 40};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-29, 61};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Postback success notice. Only the listener is checked, so urlEndpoint may be null and is
     * passed through to onPostbackSuccess.
     */
    public static void a(AppLovinPostbackListener listener, String urlEndpoint) {
        if (listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPostbackSuccess(urlEndpoint);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        // Postback failures are rebuilt with CryptoTables.stringCodec instead of
                        // the inline XOR loops. codec.decode takes two byte arrays for each
                        // fragment, and a fresh array is built for every call.
                        XorCodec codec = CryptoTables.stringCodec;
                        // The message is assembled from decoded fragments placed around
                        // urlEndpoint. Java string concatenation turns a null endpoint into the
                        // text null instead of throwing.
                        v_2.c(codec.decode(tagBytes, new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{}) + urlEndpoint + codec.decode(new byte[]{}, new byte[]{}), th);
                    }
                }
            });
        }
    }

    /**
     * Postback failure notice carrying the endpoint and an int code. Only the listener is guarded,
     * and both values are forwarded unchanged to onPostbackFailure.
     */
    public static void a(AppLovinPostbackListener listener, String urlEndpoint, int errorCode) {
        if (listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPostbackFailure(urlEndpoint, errorCode);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        XorCodec codec = CryptoTables.stringCodec;
                        // errorCode is appended in decimal between decoded fragments, so a code of
                        // 7 adds the character 7 and a negative code keeps its minus sign.
                        // Evaluation runs left to right, so the fragments and values appear in
                        // source order.
                        v_2.c(codec.decode(tagBytes, new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{}) + urlEndpoint + codec.decode(new byte[]{}, new byte[]{}) + errorCode
                                        + codec.decode(new byte[]{}, new byte[]{}), th);
                    }
                }
            });
        }
    }

    /**
     * Returns the ad's dummy ad when one is set, otherwise the given ad. The unchecked cast throws
     * ClassCastException for any AppLovinAd that is not an AppLovinAdImpl, which is why callers
     * reach it only inside their try blocks through a(AppLovinAd).
     */
    private static AppLovinAd b(AppLovinAd adCandidate) {
        AppLovinAdImpl adImpl = (AppLovinAdImpl) adCandidate;
        // getDummyAd is read once for the test and again for the return value. When it yields
        // null, control falls through to return the original reference.
        if (adImpl.getDummyAd() != null) {
            return adImpl.getDummyAd();
        }
        return adCandidate;
    }

    /**
     * Reports that a full-screen view closed. This mirrors the opened-fullscreen dispatch: ad and
     * listener must be non-null, and adView is passed through unchecked.
     */
    public static void b(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.adClosedFullscreen(k_2.a(ad), adView);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {50, 26};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {67, -82};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Display notice with the thread flag fixed to false. It delegates to b(MaxAdListener, MaxAd,
     * boolean).
     */
    public static void b(MaxAdListener listener, MaxAd ad) {
        b(listener, ad, false);
    }

    /**
     * Tells a MaxAdListener that ad was displayed. It requires a non-null ad and listener and
     * forwards isBackgroundThread unchanged to runOnUiThread.
     */
    public static void b(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAdDisplayed(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {16, -53};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {2, 16};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Native-ad expiry notice. Like the other MaxNativeAdListener dispatchers, it exists only with
     * an explicit thread flag and needs a non-null ad and listener.
     */
    public static void b(MaxNativeAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onNativeAdExpired(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-70, 45};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {64, 30};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Hidden notice for AppLovinAdDisplayListener. It pairs with the adDisplayed dispatch and uses
     * the same guards and dummy-ad swap.
     */
    public static void b(AppLovinAdDisplayListener listener, AppLovinAd ad) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.adHidden(k_2.a(ad));
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-43, 8};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-55, 81};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Reports that the user is over quota. params is forwarded as the same reference without a
     * null check, and the ad must be non-null for anything to run.
     */
    public static void b(AppLovinAdRewardListener listener, AppLovinAd ad, final Map<String, String> params) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.userOverQuota(k_2.a(ad), params);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-5, -91};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {72, 54};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Reports that an ad caused the user to leave the application, with adView passed through
     * unchecked. A null ad or listener schedules nothing.
     */
    public static void c(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.adLeftApplication(k_2.a(ad), adView);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {77, 32};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-5, -7};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Hidden notice with the thread flag fixed to false. It delegates to c(MaxAdListener, MaxAd,
     * boolean).
     */
    public static void c(MaxAdListener listener, MaxAd ad) {
        c(listener, ad, false);
    }

    /**
     * Tells a MaxAdListener that ad was hidden. Both arguments must be non-null, and the flag is
     * forwarded unchanged.
     */
    public static void c(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAdHidden(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {28, -103};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {45, -61};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Reports a rejected reward. Like the verified and over-quota dispatchers, it forwards params
     * unchanged and resolves the ad through k_2.a(ad) at run time.
     */
    public static void c(AppLovinAdRewardListener listener, AppLovinAd ad, final Map<String, String> params) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.userRewardRejected(k_2.a(ad), params);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-91, -55};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {-117, -125};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Click notice with the thread flag fixed to false. It delegates to d(MaxAdListener, MaxAd,
     * boolean).
     */
    public static void d(MaxAdListener listener, MaxAd ad) {
        d(listener, ad, false);
    }

    /**
     * Tells a MaxAdListener that ad was clicked. A null ad or listener schedules nothing.
     */
    public static void d(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null && listener != null) {
            AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAdClicked(ad);
                    } catch (Throwable th) {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-128, 3};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        byte[] messageBytes = {};
                        byte[] messageKey = {18, 50};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                    }
                }
            });
        }
    }

    /**
     * Rewarded-video start notice with the thread flag fixed to false. It delegates to
     * e(MaxAdListener, MaxAd, boolean).
     */
    public static void e(MaxAdListener listener, MaxAd ad) {
        e(listener, ad, false);
    }

    /**
     * Calls onRewardedVideoStarted only when the listener is a MaxRewardedAdListener, which also
     * rules out null. Other MaxAdListener types are skipped, and ad must be non-null.
     */
    public static void e(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null) {
            if (listener instanceof MaxRewardedAdListener) {
                AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
                        } catch (Throwable th) {
                            byte[] tagBytes = {};
                            byte[] tagKey = {21, 4};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            byte[] messageBytes = {};
                            byte[] messageKey = {-58, 12};
                            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rewarded-video completion notice with the thread flag fixed to false. It delegates to
     * f(MaxAdListener, MaxAd, boolean).
     */
    public static void f(MaxAdListener listener, MaxAd ad) {
        f(listener, ad, false);
    }

    /**
     * Calls onRewardedVideoCompleted on MaxRewardedAdListener instances only. It uses the same
     * instanceof gate as the start and reward dispatchers, so a non-rewarded listener receives
     * nothing.
     */
    public static void f(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null) {
            if (listener instanceof MaxRewardedAdListener) {
                AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(ad);
                        } catch (Throwable th) {
                            byte[] tagBytes = {};
                            byte[] tagKey = {13, -37};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            byte[] messageBytes = {};
                            byte[] messageKey = {-14, -104};
                            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                        }
                    }
                });
            }
        }
    }

    /**
     * Expand notice with the thread flag fixed to false. It delegates to g(MaxAdListener, MaxAd,
     * boolean).
     */
    public static void g(MaxAdListener listener, MaxAd ad) {
        g(listener, ad, false);
    }

    /**
     * Calls onAdExpanded only when the listener implements MaxAdViewAdListener. The instanceof
     * check rejects null and plain MaxAdListener types, and ad must be non-null.
     */
    public static void g(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null) {
            if (listener instanceof MaxAdViewAdListener) {
                AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MaxAdViewAdListener) listener).onAdExpanded(ad);
                        } catch (Throwable th) {
                            byte[] tagBytes = {};
                            byte[] tagKey = {12, 37};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            byte[] messageBytes = {};
                            byte[] messageKey = {62, -97};
                            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                        }
                    }
                });
            }
        }
    }

    /**
     * Collapse notice with the thread flag fixed to false. It delegates to h(MaxAdListener, MaxAd,
     * boolean).
     */
    public static void h(MaxAdListener listener, MaxAd ad) {
        h(listener, ad, false);
    }

    /**
     * Calls onAdCollapsed on MaxAdViewAdListener instances only, the counterpart of the expand
     * dispatch, with the same non-null ad requirement and instanceof gate.
     */
    public static void h(MaxAdListener listener, MaxAd ad, boolean isBackgroundThread) {
        if (ad != null) {
            if (listener instanceof MaxAdViewAdListener) {
                AppLovinSdkUtils.runOnUiThread(isBackgroundThread, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MaxAdViewAdListener) listener).onAdCollapsed(ad);
                        } catch (Throwable th) {
                            byte[] tagBytes = {};
                            byte[] tagKey = {-110, 60};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            byte[] messageBytes = {};
                            byte[] messageKey = {-86, 84};
                            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            v_2.c(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), th);
                        }
                    }
                });
            }
        }
    }
}
