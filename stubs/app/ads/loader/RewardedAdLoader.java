/*
 * Stand-in for the SCAR rewarded-ad loader of the Unity Ads SDK (the ad SDK is not rebuilt): it
 * builds its request like the interstitial wrapper, but no ad service is reached, so a load ends
 * with "not loaded" through the error handler and no ad is ever shown.
 */
package app.ads.loader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import aderrors.AdapterFactory;
import aderrors.ErrorHelper;
import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;
import app.ads3.AdWrapper;

public class RewardedAdLoader extends AdWrapper {
    public final ScarRewardedAdHandler handler;

    public RewardedAdLoader(Context context, QueryInfo queryInfo, AdInfo2 listener,
                            AdapterFactory errorHandler, ScarRewardedAdHandler handler) {
        super(context, listener, queryInfo, errorHandler);
        this.handler = handler;
    }

    @Override
    public void load(AdLoadCallback callback, AdRequest request) {
        errorHandler.handleError(ErrorHelper.adNotLoaded(listener));
    }

    @Override
    public void onActivityReady(Activity activity) {
        errorHandler.handleError(ErrorHelper.adNotLoaded(listener));
    }
}
