/*
 * Runnable that starts loading one interstitial ad through a wrapper that already holds its query
 * info. When the load callback reports success, it files the wrapper in the owning ScarAdLoader's
 * loadedAds map under the ad unit's adId.
 */
package ads.scar;

import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;
import app.ads3.InterstitialAdWrapper;

public class InterstitialLoadTask implements Runnable {
    public final ScarAdLoader owner;

    public final AdInfo2 adUnit;

    public final InterstitialAdWrapper loader;
    public InterstitialLoadTask(ScarAdLoader scarAdLoader, InterstitialAdWrapper interstitialAdWrapper, AdInfo2 adUnit) {
        this.owner = scarAdLoader;
        this.loader = interstitialAdWrapper;
        this.adUnit = adUnit;
    }

    @Override
    public void run() {
        this.loader.loadWithQuery(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Put replaces any wrapper already stored for the same adId, so the latest
                // successful load wins.
                InterstitialLoadTask.this.owner.loadedAds.put(InterstitialLoadTask.this.adUnit.adId, InterstitialLoadTask.this.loader);
            }
        });
    }
}
