/*
 * Runnable that starts a rewarded ad load and, once the load reports success, stores the loader in
 * the owning adapter's loadedAds under the request's ad id.
 */
package app.ads.scar;

import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;
import app.ads.loader.RewardedAdLoader;

public class RewardedLoadTask implements Runnable {
    public final ScarAdapter owner;
    public final RewardedAdLoader loader;
    public final AdInfo2 request;

    public RewardedLoadTask(ScarAdapter scarAdapter, RewardedAdLoader rewardedAdLoader, AdInfo2 adInfo2) {
        this.owner = scarAdapter;
        this.loader = rewardedAdLoader;
        this.request = adInfo2;
    }

    @Override
    public void run() {
        loader.loadWithQuery(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Only the success callback is overridden, so nothing is stored here unless
                // onAdLoaded fires.
                owner.loadedAds.put(request.adId, loader);
            }
        });
    }
}
