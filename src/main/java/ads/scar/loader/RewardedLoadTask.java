/*
 * Runs a rewarded ad load and, when the ad reports it has loaded, stores that ad in the adapter's
 * loadedAds keyed by the request's adId, mirroring the interstitial task.
 */
package ads.scar.loader;

import app.ads.loader.RewardedAdLoader;
import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

public class RewardedLoadTask implements Runnable {
    public final RewardedAdLoader rewardedAd;
    public final AdInfo2 request;
    public final ScarAdAdapter adAdapter;

    public RewardedLoadTask(ScarAdAdapter adapter, RewardedAdLoader iAd, AdInfo2 adUnitId) {
        this.adAdapter = adapter;
        this.rewardedAd = iAd;
        this.request = adUnitId;
    }

    @Override
    public void run() {
        rewardedAd.loadWithQuery(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                adAdapter.loadedAds.put(request.adId, rewardedAd);
            }
        });
    }
}
