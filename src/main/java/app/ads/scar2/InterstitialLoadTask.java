/*
 * Runs an interstitial load on the given loader and, only after it reports success, files that
 * loader in the adapter's loadedAds under the request's ad id.
 */
package app.ads.scar2;

import scarloaders.InterstitialAdLoader;

import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

public class InterstitialLoadTask implements Runnable {
    public final ScarAdapter adapter;
    public final InterstitialAdLoader handler;
    public final AdInfo2 request;

    public InterstitialLoadTask(ScarAdapter adapter, InterstitialAdLoader handler, AdInfo2 request) {
        this.adapter = adapter;
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        handler.load(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Registration waits for success, so a lookup by this ad id finds nothing while
                // the load is in progress.
                adapter.loadedAds.put(request.adId, handler);
            }
        });
    }
}
