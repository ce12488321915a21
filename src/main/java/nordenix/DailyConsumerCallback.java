/*
 * Receives the daily consumer catalog answer and posts a DailyConsumerUpdateRunnable, with the
 * result cast to CatalogResult, to the fragment's mainHandler. onFailure does nothing, so the
 * screen keeps its previous content.
 */
package nordenix;

import com.beldetia.market.fragment.DailyConsumerFragment;

import app.ui4.ResultCallback;
import app.api2.CatalogRequest.CatalogResult;

public class DailyConsumerCallback implements ResultCallback {
    public final DailyConsumerFragment fragment;

    public DailyConsumerCallback(DailyConsumerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.mainHandler.post(new DailyConsumerUpdateRunnable(this, (CatalogResult) obj));
    }

    @Override
    public void onFailure() {
    }
}
