/*
 * Collects an ad signal by asking the Google Mobile Ads SDK to generate query info for an ad unit.
 * The answer arrives later through a QueryInfoCallback, which reports into a PageDiffer built from
 * the listener, requestRef and attachment. Requests without a placement id get an error report
 * instead.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.ads.query.RefreshLayoutHelper;

import app.bid.BidCallback;

import app.home.tab.ConfigHolder;

import app.signal.collect.BaseSignalCollector;

import sync.PageDiffer;

/**
 * SCAR SDK 信号采集器。
 */
public class ScarSignalProvider extends BaseSignalCollector {

    public RefreshLayoutHelper requestRef;

    public ScarSignalProvider(RefreshLayoutHelper requestRef) {
        this.requestRef = requestRef;
    }

    @Override
    public void collect(Context context, String adUnitId, boolean isInterstitial, BidCallback listener, ConfigHolder attachment) {
        // Any non-interstitial request uses the rewarded format, always with a default AdRequest.
        QueryInfo.generate(context,
            isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED,
            new AdRequest.Builder().build(),
            new QueryInfoCallback(
                adUnitId,
                new PageDiffer(listener, requestRef, attachment)));
    }
    
    @Override
    public void collectDefault(Context context, boolean isInterstitial, BidCallback listener, ConfigHolder attachment) {
        reportError("GMA v2000 - SCAR signal retrieval without a placementId not relevant", listener, attachment);
    }

    /** Leaves the error message in the holder, then reports the collection complete. */
    public void reportError(String message, BidCallback listener, ConfigHolder attachment) {
        attachment.secondary = message;
        listener.complete();
    }
}
