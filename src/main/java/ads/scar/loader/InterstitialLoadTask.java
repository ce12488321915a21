/*
 * Loads an interstitial ad when run by the adapter's posted task and, once the ad reports a
 * successful load, records it in the adapter's loadedAds under the request's adId.
 */
package ads.scar.loader;

import app.ads3.InterstitialAdWrapper;
import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

public class InterstitialLoadTask implements Runnable {
    public final InterstitialAdWrapper interstitialAd;
    public final AdInfo2 request;
    public final ScarAdAdapter adAdapter;

    public InterstitialLoadTask(ScarAdAdapter adapter, InterstitialAdWrapper scarAd, AdInfo2 adUnitId) {
        this.adAdapter = adapter;
        this.interstitialAd = scarAd;
        this.request = adUnitId;
    }

    @Override
    public void run() {
        interstitialAd.loadWithQuery(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Only the success callback records the ad, so an ad that never loads is never
                // added under its adId.
                adAdapter.loadedAds.put(request.adId, interstitialAd);
            }
        });
    }
}
