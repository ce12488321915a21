package app.follow;

import java.util.ArrayList;
import java.util.List;

import app.media2.ResultCallback;

// The grid page's product request: on the main thread it closes the loading indicator and shows
// the products that came back
public class ProductListCallback implements ResultCallback {
    public final GridListActivity activity;

    public ProductListCallback(GridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.dismissLoading();
                if (code == 1 && data instanceof List && activity.gridAdapter != null) {
                    activity.gridAdapter.items = new ArrayList<Object>((List<?>) data);
                    activity.gridAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
