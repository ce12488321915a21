/*
 * Opens a tapped grid record. It reads the item's url and cardId at that position, shows loading
 * on the list fragment and a progress dialog on the editor activity, then starts an image load
 * whose ImageLoadCallback carries the loader, url and cardId. Any condition that fails simply
 * skips the load, but the tap is always reported to analytics.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.audio3.ImageLoadCallback;
import app.audio3.PageLoader;
import app.main.EditorActivity;
import app.share.RecordListFragment;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener implements AdapterView.OnItemClickListener
{
    public final RecordListFragment host;

    public ItemClickListener(RecordListFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PageLoader loader = host.downloadTask;
        if (loader != null) {
            String userUrl = host.listAdapter.items.get(position).url;
            int cardId = host.listAdapter.items.get(position).cardId;
            // An empty url, or a loader without a listener or callback, stops the chain before any
            // load begins; the casts assume those fields hold a RecordListFragment and an
            // EditorActivity.
            if (!TextUtils.isEmpty(userUrl) && loader.listener != null) {
                ((RecordListFragment) loader.listener).showLoading();
                if (loader.callback != null ) {
                    ((EditorActivity) loader.callback).showLoading();
                    ImageLoadCallback imageCallback = new ImageLoadCallback(loader, userUrl, cardId);
                    CommonsSDK.loadImage(userUrl, imageCallback);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
}
