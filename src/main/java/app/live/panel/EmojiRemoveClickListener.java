/*
 * Click handler for FeedItem rows in the add holder. A disabled, pinned item is handed to the
 * host's setItem, an enabled, read item makes the host call setState with 15108, and any other
 * item causes no host call. The click is tracked in every case.
 */
package app.live.panel;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed.model.FeedItem;
import emoji.EmojiHost;

public class EmojiRemoveClickListener implements View.OnClickListener {

    public final EmojiHost clickListener;
    public final FeedItem item;

    public EmojiRemoveClickListener(EmojiAdapter.EmjAddViewHolder emjViewHolder, EmojiHost clickListener, FeedItem item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The two conditions differ on enabled, so at most one host call runs per click.
        if (this.clickListener != null && !item.enabled && item.pinned){
            this.clickListener.setItem(item);
        }else if (this.clickListener != null && item.enabled && item.read){
            this.clickListener.setState(15108);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
