package app.listener4;

import android.view.View;

import app.main.GameItem;

import com.galvatix.video.chat.presenter.alverel.adapter.AlveRelListAdapter;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.melvono.adapter.WatchTogetherEndAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click on an adapter row, handed to the adapter's listener with the row's item and position;
 * the code tells which adapter and view the click came from.
 */
public class AdapterClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final int position;
    public final int code;

    public AdapterClickListener(Object adapter, Object item, int position, int code) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.code = code;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (code) {
            case 4: {
                AlveRelListAdapter.AdapterCallback listener = ((AlveRelListAdapter) adapter).listener;
                if (listener != null) {
                    listener.onHeadClick((AlveRelInfoData) item);
                }
                break;
            }
            case 5: {
                WatchTogetherEndAdapter.WatchTogetherClickListener listener = ((WatchTogetherEndAdapter) adapter).listener;
                if (listener != null) {
                    listener.onItemClick((GameItem) item, position);
                }
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
