/*
 * Click handler for a title row that asks the host to refresh, then records the click. With no
 * host, only the click is recorded.
 */
package emoji.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import emoji.EmojiHost;

public class TitleClickListener implements View.OnClickListener {
    public final EmojiHost callback;

    public TitleClickListener(EmojiAdapter.TitleViewHolder holder, EmojiHost callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (callback != null) {
            callback.refresh();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
