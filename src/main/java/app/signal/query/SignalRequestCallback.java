/*
 * Receives the result of one query-info generation for a signal name and passes it to a
 * PageDiffer built with a callback and holder: on success storeEntry gets the name, the query
 * string and the QueryInfo; on failure the error text goes into the holder and the callback
 * completes.
 */
package app.signal.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.bid.BidCallback;
import app.home.tab.ConfigHolder;

import sync.PageDiffer;

public class SignalRequestCallback extends QueryInfoGenerationCallback {

    public final String signalName;
    public final PageDiffer resultHolder;
    public final int kind;

    public SignalRequestCallback(String signalName, PageDiffer resultHolder, int kind) {
        this.signalName = signalName;
        this.resultHolder = resultHolder;
        this.kind = kind;
    }

    @Override
    public void onFailure(String error) {
        ((ConfigHolder) resultHolder.third).secondary = error;
        ((BidCallback) resultHolder.first).complete();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        resultHolder.storeEntry(signalName, queryInfo.getQuery(), queryInfo);
    }
}
