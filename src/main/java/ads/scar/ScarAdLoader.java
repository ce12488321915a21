/*
 * Loads rewarded and interstitial ads for the SCAR adapter. The constructor hands the shared
 * queryInfos cache to a ScarSignalProvider, so the query info gathered there is what each load
 * method later looks up by ad id. Each load method builds a wrapper around that query info and
 * posts a load task through ParamEncoder. The task later records the wrapper in loadedAds.
 */
package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import aderrors.AdapterFactory;
import app.ads.scar.base.BaseScarAdapter;
import app.ads.scar.base.ScarAdHandler;
import ads.query.ScarSignalProvider;
import app.ads.loader.RewardedAdLoader;

import app.ads.callback.AdInfo2;
import app.ads.query.RefreshLayoutHelper;
import app.ads3.InterstitialAdWrapper;
import app.async.pool.ParamEncoder;

import java.util.Map;

/**
 * SCAR广告加载适配器
 * 负责加载激励视频和插屏广告
 */
public class ScarAdLoader extends BaseScarAdapter {
    // 用于缓存查询信息
    public RefreshLayoutHelper queryInfos = new RefreshLayoutHelper(4);

    public ScarAdLoader(AdapterFactory<ScarAdHandler> scarAdHandlerAdapterFactory) {
        super(scarAdHandlerAdapterFactory);
        // The signal provider and this loader share one queryInfos instance, which is how
        // collected query info reaches the load methods.
        this.signalCollector = new ScarSignalProvider(this.queryInfos);
    }

    @Override
    public void loadRewardedAd(Context context, AdInfo2 sessionInfo, ScarRewardedAdHandler scarRewardedAdHandler) {
        // The query info is read once, when the wrapper is built, so it must already be cached
        // under sessionInfo.adId. A missing key yields null here.
        RewardedAdLoader rewardedAdWrapper = new RewardedAdLoader(context, (QueryInfo) ((Map) queryInfos.container).get(sessionInfo.adId), sessionInfo, this.errorHandler, scarRewardedAdHandler);
        // Loading runs in the posted task rather than inline. The wrapper only shows up in
        // loadedAds after its onAdLoaded callback.
        ParamEncoder.post(new RewardedLoadTask(this, rewardedAdWrapper, sessionInfo));
    }

    @Override
    public void loadInterstitialAd(Context context, AdInfo2 sessionInfo, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(context, (QueryInfo) ((Map) queryInfos.container).get(sessionInfo.adId), sessionInfo, this.errorHandler, scarInterstitialAdHandler);
        ParamEncoder.post(new InterstitialLoadTask(this, interstitialAdWrapper, sessionInfo));
    }
}
