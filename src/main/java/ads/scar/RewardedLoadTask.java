/*
 * Runnable that starts loading one rewarded ad and, on success, stores the loader in the owning
 * ScarAdLoader's loadedAds map keyed by the ad's adId.
 */
package ads.scar;

import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;
import app.ads.loader.RewardedAdLoader;

public class RewardedLoadTask implements Runnable {
    public final ScarAdLoader author;

    public final AdInfo2 sessionInfo;

    public final RewardedAdLoader loader;
    public RewardedLoadTask(ScarAdLoader scarAdLoader, RewardedAdLoader rewardedAdWrapper, AdInfo2 adInfo) {
        author = scarAdLoader;
        loader = rewardedAdWrapper;
        sessionInfo = adInfo;
    }

    @Override
    public void run() {
        this.loader.loadWithQuery(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // No entry is added before onAdLoaded fires, so a failed load leaves the map
                // untouched.
                author.loadedAds.put(sessionInfo.adId, loader);
            }
        });
    }
}
