/*
 * Click handler for one emoji feed item that forwards the tap to the host, depending on the item's
 * flags.
 */
package emoji.adapter;

import android.view.View;

import app.feed.model.FeedItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import emoji.EmojiHost;

public class EmojiItemClickListener implements View.OnClickListener {
    public final EmojiHost callback;
    public final FeedItem item;

    public EmojiItemClickListener(EmojiAdapter.EmjViewHolder holdr, EmojiHost callback, FeedItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Checks run in order. A kind-three item, or a disabled pinned item, is passed to the host
        // with setItem. An enabled read item sets host state 15108 instead. Anything else, or a
        // null host, does nothing except track the click.
        if (callback != null && item.isKindThree()) {
            callback.setItem(item);
        } else if (callback != null && !item.enabled && item.pinned) {
            callback.setItem(item);
        } else if (callback != null && item.enabled && item.read) {
            callback.setState(15108);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
