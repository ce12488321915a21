package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import aderrors.AdapterFactory;
import app.ads.scar.base.BaseScarAdapter;
import app.ads.scar.base.ScarAdHandler;
import ads.scar.query.QueryAdapter;

import app.ads.callback.AdInfo2;
import app.ads.query.RefreshLayoutHelper;
import app.ads3.InterstitialAdWrapper;
import app.ads3.RewardedAdWrapper;
import app.async.pool.TaskRunner;

/**
 * SCAR广告加载适配器
 * 负责加载激励视频和插屏广告
 */
public class ScarAdLoader extends BaseScarAdapter {
    // 用于缓存查询信息
    public RefreshLayoutHelper queryInfos = new RefreshLayoutHelper(4);

    public ScarAdLoader(AdapterFactory<ScarAdHandler> scarAdHandlerAdapterFactory) {
        super(scarAdHandlerAdapterFactory);
        this.signalCollector = new QueryAdapter(this.queryInfos);
    }

    @Override
    public void loadRewardedAd(Context context, AdInfo2 sessionInfo, ScarRewardedAdHandler scarRewardedAdHandler) {
        RewardedAdWrapper rewardedAdWrapper = new RewardedAdWrapper(context, (QueryInfo) queryInfos.get(sessionInfo.adId), sessionInfo, this.errorHandler, scarRewardedAdHandler);
        TaskRunner.execute(new RewardedLoadTask(this, rewardedAdWrapper, sessionInfo));
    }

    @Override
    public void loadInterstitialAd(Context context, AdInfo2 sessionInfo, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(context, (QueryInfo) queryInfos.get(sessionInfo.adId), sessionInfo, this.errorHandler, scarInterstitialAdHandler);
        TaskRunner.execute(new InterstitialLoadTask(this, interstitialAdWrapper, sessionInfo));
    }
}
