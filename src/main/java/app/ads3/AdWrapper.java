/*
 * Base for ad wrappers. loadWithQuery turns the stored QueryInfo and the listener's imageUrl into
 * an AdRequest and passes it to the subclass's load, while showing the ad is left to
 * onActivityReady from ActivityCallback.
 */
package app.ads3;

import android.content.Context;

import app.ads.callback.ActivityCallback;
import app.ads.callback.AdInfo2;
import app.ads.callback.AdLoadCallback;

import aderrors.AdapterFactory;
import aderrors.ErrorHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

public abstract class AdWrapper implements ActivityCallback {

    public QueryInfo queryInfo;
    public Context context;
    public AdInfo2 listener;
    public AdapterFactory errorHandler;

    public AdWrapper(Context context, AdInfo2 listener, QueryInfo queryInfo, AdapterFactory errorHandler) {
        this.context = context;
        this.listener = listener;
        this.queryInfo = queryInfo;
        this.errorHandler = errorHandler;
    }

    public void loadWithQuery(AdLoadCallback rewardedLoadCallback) {
        // Without QueryInfo no request is built and load is never called; the missing query is
        // reported through errorHandler instead.
        if(queryInfo!=null) {
            AdInfo adInfo = new AdInfo(queryInfo, listener.imageUrl);
            AdRequest request=new AdRequest
                    .Builder().setAdInfo(adInfo).build();
            load(rewardedLoadCallback, request);
            return;
        }
        errorHandler.handleError(ErrorHelper.queryNotFound(listener));
    }

    public abstract void load(AdLoadCallback rewardedLoadCallback, AdRequest request);
}
