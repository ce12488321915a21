/*
 * Click handler shared by several views; the kind given with the host picks the body. 1 (mixed
 * treasure box result: the action button turns back from the web card to the reward card), 3
 * (emoji row: the bottom action of an expanded entry hands the entry to the host) and 4 (game
 * center panel: a click on an item selects it in its host, throttled items ignoring clicks that
 * come too soon after the last one).
 */
package app.legion.countdown;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed.model.FeedItem;
import app.live.panel2.GameCenterPopup;
import app.live.panel2.PanelHost;
import app.live.panel2.PanelItem;
import emoji.EmojiHost;

public final class CardClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public CardClickListener(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                ConstraintLayout cover = (ConstraintLayout) first;
                ConstraintLayout container = (ConstraintLayout) second;
                container.setVisibility(View.GONE);
                cover.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                EmojiHost host = (EmojiHost) first;
                FeedItem entry = (FeedItem) second;
                if (host != null) {
                    host.setItem(entry);
                }
                break;
            }
            default: {
                GameCenterPopup popup = (GameCenterPopup) owner;
                PanelItem item = (PanelItem) first;
                PanelHost host = (PanelHost) second;
                if (!item.throttleClicks || !CommonsSDK.isRecentClick(popup.lastClickTime)) {
                    popup.lastClickTime = System.currentTimeMillis();
                    host.onItemSelected(item.column);
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
