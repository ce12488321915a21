/*
 * Adapter that builds rewarded and interstitial ad loaders and posts each load through
 * ParamEncoder.post. Each loader gets its query info from a per-ad-id store. The constructor
 * creates that store and hands the same instance to the signal provider, so the provider and the
 * load methods share one store. A loader reaches loadedAds only later, through the callback of its
 * posted task.
 */
package app.ads.scar;

import android.content.Context;

import aderrors.AdapterFactory;
import app.ads.scar.base.BaseScarAdapter;
import app.ads.scar.base.ScarAdHandler;
import app.ads.callback.AdInfo2;
import app.ads.loader.RewardedAdLoader;
import app.ads.query.RefreshLayoutHelper;
import ads.query.ScarSignalProvider;
import app.ads3.InterstitialAdWrapper;
import app.async.pool.ParamEncoder;

import java.util.Map;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public class ScarAdapter extends BaseScarAdapter {
    /**
     * Its container is read as a Map from ad id to QueryInfo. For an id with no entry, get returns
     * null, and that null is passed to the loader as is.
     */
    public RefreshLayoutHelper queryInfoStore;

    public ScarAdapter(AdapterFactory<ScarAdHandler> factory) {
        super(factory);
        this.queryInfoStore = new RefreshLayoutHelper(4);
        this.signalCollector = new ScarSignalProvider(this.queryInfoStore);
    }

    @Override
    public void loadRewardedAd(Context context, AdInfo2 adInfo2, final ScarRewardedAdHandler scarAdHandler) {
        RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(
                context,
                (QueryInfo) ((Map) queryInfoStore.container).get(adInfo2.adId),
                adInfo2,
                errorHandler,
                scarAdHandler);
        // The loader is only constructed here; the load itself starts when the posted task runs
        // and calls loadWithQuery.
        ParamEncoder.post(new RewardedLoadTask(ScarAdapter.this, rewardedAdLoader, adInfo2));
    }

    @Override
    public void loadInterstitialAd(Context context, AdInfo2 adInfo2, final ScarInterstitialAdHandler scarAdHandler) {
        InterstitialAdWrapper interstitialAdLoader = new InterstitialAdWrapper(
                context,
                (QueryInfo) ((Map) queryInfoStore.container).get(adInfo2.adId),
                adInfo2,
                errorHandler,
                scarAdHandler);
        // As with rewarded ads, the loader is created now and loaded later by the posted task.
        ParamEncoder.post(new InterstitialLoadTask(ScarAdapter.this, interstitialAdLoader, adInfo2));
    }
}
