/*
 * Loads rewarded and interstitial ads for the base adapter. It builds one request source that
 * posts events to the given load URL and shares it with the bidding signal generator. Each load
 * creates a fresh loader around that source, the inherited error handler and the caller's callback, then
 * hands it to ParamEncoder.execute inside a task that registers the loader in loadedAds once it
 * loads.
 */
package app.ads.scar2;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import app.obvinia.BiddingSignalGenerator;
import app.async.pool.ParamEncoder;
import app.chat.net.TaggedEventPoster;

import app.adrequest.AdRequestBuilderSource;

import scarloaders.InterstitialAdLoader;
import scarloaders.RewardedAdLoader;

import aderrors.AdapterFactory;
import app.ads.scar.base.BaseScarAdapter;
import app.ads.scar.base.ScarAdHandler;

import app.ads.callback.AdInfo2;

public class ScarAdapter extends BaseScarAdapter {

    public AdRequestBuilderSource sdk;

    public ScarAdapter(AdapterFactory<ScarAdHandler> adapterFactory, String adLoadUrl) {
        super(adapterFactory);
        // sdk has to be assigned before signalCollector, which is built from it; every loader made
        // later reuses this same instance.
        sdk = new AdRequestBuilderSource(new TaggedEventPoster(adLoadUrl));
        signalCollector = new BiddingSignalGenerator(sdk);
    }

    @Override
    public void loadRewardedAd(Context context, AdInfo2 request, ScarRewardedAdHandler callback) {
        RewardedAdLoader handler = new RewardedAdLoader(context, sdk, request, errorHandler, callback);
        ParamEncoder.execute(new RewardedLoadTask(this, handler, request));
    }

    @Override
    public void loadInterstitialAd(Context context, AdInfo2 request, ScarInterstitialAdHandler callback) {
        InterstitialAdLoader handler = new InterstitialAdLoader(context, sdk, request, errorHandler, callback);
        ParamEncoder.execute(new InterstitialLoadTask(this, handler, request));
    }
}
