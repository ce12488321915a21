/*
 * Click handler for emoji rows. With a host present, a pinned item that is not enabled goes to
 * setItem, and an enabled item that has been read triggers setState with 15108. Other items cause
 * no host call, and tracking runs after every click.
 */
package app.live.panel;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed.model.FeedItem;
import emoji.EmojiHost;

public class EmojiItemClickListener implements View.OnClickListener {

    public final EmojiHost clickListener;
    public final FeedItem item;

    public EmojiItemClickListener(EmojiAdapter.EmjViewHolder emjViewHolder, EmojiHost  clickListener, FeedItem item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // enabled splits the two branches, so a single click never reaches both host calls.
        if (this.clickListener != null && !item.enabled && item.pinned){
            this.clickListener.setItem(item);
        }else if (this.clickListener != null && item.enabled && item.read){
            this.clickListener.setState(15108);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
