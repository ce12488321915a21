/*
 * Receives the result of one query-info generation and passes it to a PageDiffer. On success,
 * storeEntry gets the ad unit, the query string and the QueryInfo. On failure, the error text goes
 * into the holder's ConfigHolder store and its BidCallback items are completed.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.bid.BidCallback;
import app.home.tab.ConfigHolder;

import sync.PageDiffer;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    public PageDiffer resultHolder;
    public String adUnit;

    public QueryInfoCallback(String adUnit, PageDiffer resultHolder) {
        this.adUnit = adUnit;
        this.resultHolder = resultHolder;
    }

    @Override
    public void onFailure(String error) {
        ((ConfigHolder) resultHolder.third).secondary = error;
        ((BidCallback) resultHolder.first).complete();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        resultHolder.storeEntry(adUnit, queryInfo.getQuery(), queryInfo);
    }

}
