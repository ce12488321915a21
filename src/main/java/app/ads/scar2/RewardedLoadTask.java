/*
 * Starts a rewarded ad load on its loader and, once the load callback reports success, stores that
 * loader in the adapter's loadedAds keyed by the request's ad id.
 */
package app.ads.scar2;

import scarloaders.RewardedAdLoader;

import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

public class RewardedLoadTask implements Runnable {
    public final ScarAdapter adapter;
    public final RewardedAdLoader handler;
    public final AdInfo2 request;

    public RewardedLoadTask(ScarAdapter adapter, RewardedAdLoader handler, AdInfo2 request) {
        this.adapter = adapter;
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        handler.load(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Nothing is stored until this callback fires, so an unfinished load leaves no
                // entry.
                adapter.loadedAds.put(request.adId, handler);
            }
        });
    }
}
