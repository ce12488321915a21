package app.ads.scar.base;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import aderrors.AdapterFactory;
import app.ads.callback.AdInfo2;
import app.signal.collect.SignalCollector;

/**
 * What every SCAR adapter shares: the handler that receives load errors, the collector of bidding
 * signals that the adapter sets up, and the ads that finished loading, keyed by ad id. Loading
 * itself is left to each adapter.
 */
public abstract class BaseScarAdapter {
    public final AdapterFactory<ScarAdHandler> errorHandler;
    public SignalCollector signalCollector;
    public final Map<String, Object> loadedAds = new ConcurrentHashMap<>();

    public BaseScarAdapter(AdapterFactory<ScarAdHandler> errorHandler) {
        this.errorHandler = errorHandler;
    }

    public abstract void loadRewardedAd(Context context, AdInfo2 adInfo, ScarRewardedAdHandler handler);

    public abstract void loadInterstitialAd(Context context, AdInfo2 adInfo, ScarInterstitialAdHandler handler);
}
