/*
 * Click handler for the add row: when a host is present it passes the item's page code and title
 * to showMessage. It then always reports the click to Sensors Data tracking.
 */
package app.live.panel;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import anchortitle.AnchorTitleItem;
import app.feed.model.FeedPage;
import emoji.EmojiHost;

public class EmojiAddClickListener implements View.OnClickListener {

    public final EmojiHost clickListener;
    public final AnchorTitleItem item;

    public EmojiAddClickListener(EmojiAdapter.EmjAddViewHolder emjViewHolder, EmojiHost clickListener, AnchorTitleItem item ) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.clickListener != null) {
            // item.feed is read without a null check, so an AnchorTitleItem bound here needs a
            // page.
            FeedPage page = item.feed;
            this.clickListener.showMessage(page.code, page.title);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
