/*
 * Wraps a Google Mobile Ads InterstitialAd. The constructor creates the ad with the listener's
 * label as its ad unit id, load wires up an AdListenerProxy and starts loading, and
 * onActivityReady shows the ad once it has loaded.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

import aderrors.AdapterFactory;
import aderrors.ErrorHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public class InterstitialAdWrapper extends AdWrapper {

    public InterstitialAd interstitialAd;
    public AdListenerProxy adListenerProxy;

    public InterstitialAdWrapper(Context context, QueryInfo queryInfo, AdInfo2 listener,
                                 AdapterFactory errorHandler, ScarInterstitialAdHandler handler) {

        super(context,listener,queryInfo,errorHandler);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(listener.label);
        adListenerProxy = new AdListenerProxy(interstitialAd,handler);
    }


    @Override
    public void onActivityReady(Activity activity) {
        // Asking to show before loading has finished is reported as not loaded through
        // errorHandler, and nothing is shown.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        else {
            errorHandler.handleError(ErrorHelper.adNotLoaded(listener));
        }
    }

    @Override
    public void load(AdLoadCallback rewardedLoadCallback, AdRequest request) {
        // The listener is set before loadAd so the load event reaches the proxy, which passes it
        // on to the callback stored in the next line.
        interstitialAd.setAdListener(adListenerProxy.adListener);
        adListenerProxy.callback = rewardedLoadCallback;
        interstitialAd.loadAd(request);
    }
}
