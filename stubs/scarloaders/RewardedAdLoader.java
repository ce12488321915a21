/*
 * Stand-in for the SCAR rewarded-ad loader of the Unity Ads SDK for the newer Google ads API (the
 * ad SDK is not rebuilt): no ad service is reached, so a load ends with "not loaded" through the
 * error handler and the callback never hears of a loaded ad.
 */
package scarloaders;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import aderrors.AdapterFactory;
import aderrors.ErrorHelper;
import app.adrequest.AdRequestBuilderSource;
import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

public class RewardedAdLoader {
    public final Context context;
    public final AdRequestBuilderSource sdk;
    public final AdInfo2 request;
    public final AdapterFactory errorHandler;
    public final ScarRewardedAdHandler handler;

    public RewardedAdLoader(Context context, AdRequestBuilderSource sdk, AdInfo2 request,
                           AdapterFactory errorHandler, ScarRewardedAdHandler handler) {
        this.context = context;
        this.sdk = sdk;
        this.request = request;
        this.errorHandler = errorHandler;
        this.handler = handler;
    }

    public void load(AdLoadCallback callback) {
        errorHandler.handleError(ErrorHelper.adNotLoaded(request));
    }
}
