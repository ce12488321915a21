/*
 * Builds rewarded and interstitial ad objects and starts their loading. A RefreshLayoutHelper
 * created with 4 serves as a store of QueryInfo keyed by adId, and the same instance is handed to
 * the ScarSignalProvider, so the provider and the load methods share one store. Each load method
 * looks up the QueryInfo for the request's adId, wraps it with the request, the error handler and
 * the caller's handler into an ad object, and posts a task through ParamEncoder. The task puts the
 * ad into loadedAds once it has loaded.
 */
package ads.scar.loader;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import app.async.pool.ParamEncoder;
import app.ads.query.RefreshLayoutHelper;
import app.ads.loader.RewardedAdLoader;
import app.ads3.InterstitialAdWrapper;

import java.util.Map;
import app.ads.callback.AdInfo2;
import aderrors.AdapterFactory;
import app.ads.scar.base.BaseScarAdapter;
import app.ads.scar.base.ScarAdHandler;
import ads.query.ScarSignalProvider;

public class ScarAdAdapter extends BaseScarAdapter {
    public RefreshLayoutHelper queryCache;

    public ScarAdAdapter(AdapterFactory<ScarAdHandler> factory) {
        super(factory);
        this.queryCache = new RefreshLayoutHelper(4);
        this.signalCollector = new ScarSignalProvider(this.queryCache);
    }

    @Override
    public void loadRewardedAd(final Context context, final AdInfo2 info, final ScarRewardedAdHandler handler) {
        final RewardedAdLoader rewardedAd = new RewardedAdLoader(context, (QueryInfo) ((Map) this.queryCache.container).get(info.adId), info, this.errorHandler, handler);
        ParamEncoder.post(new RewardedLoadTask(this, rewardedAd, info));
    }

    @Override
    public void loadInterstitialAd(final Context context, final AdInfo2 info, final ScarInterstitialAdHandler handler) {
        final InterstitialAdWrapper interstitialAd = new InterstitialAdWrapper(context, (QueryInfo) ((Map) this.queryCache.container).get(info.adId), info, this.errorHandler, handler);
        ParamEncoder.post(new InterstitialLoadTask(this, interstitialAd, info));
    }
}
