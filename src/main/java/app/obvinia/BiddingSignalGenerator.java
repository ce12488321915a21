/*
 * Collects ad-bidding query signals through the Google Mobile Ads QueryInfo.generate call, for
 * either the interstitial or the rewarded format. The result goes to a SignalRequestCallback,
 * which is built with the caller's prefix and a PageDiffer that wraps the caller's BidCallback and
 * config.
 */
package app.obvinia;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.home.tab.ConfigHolder;

import app.signal.collect.BaseSignalCollector;

import app.adrequest.AdRequestBuilderSource;

import sync.PageDiffer;

import app.bid.BidCallback;

import app.signal.query.SignalRequestCallback;

public class BiddingSignalGenerator extends BaseSignalCollector {

    public AdRequestBuilderSource requestBuilder;

    public BiddingSignalGenerator(AdRequestBuilderSource requestBuilder){
        super();
        this.requestBuilder = requestBuilder;
    }

    // 按广告格式生成查询信号
    @Override
    public void collect(final Context context, final String prefix, final boolean interstitial, final BidCallback callback, ConfigHolder x) {
        // A fresh AdRequest is built on each call from the injected builder source.
        final AdRequest request = requestBuilder.createBuilder().build();
        SignalRequestCallback callback2 = new SignalRequestCallback(prefix,new PageDiffer(callback,x),1);
        // The interstitial flag alone selects the ad format. Any false value means rewarded.
        if (interstitial) {
            QueryInfo.generate(context, AdFormat.INTERSTITIAL, request, callback2);
        } else {
            QueryInfo.generate(context, AdFormat.REWARDED, request, callback2);
        }
    }

    // 使用对应格式的信号名生成信号
    @Override
    public void collectDefault(final Context context, final boolean interstitial, final BidCallback callback, ConfigHolder x) {
        // The prefix is the fixed signal name for the chosen format, so both arguments must stay
        // in step with the interstitial flag.
        this.collect(context, interstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal", interstitial, callback,x);
    }
}
