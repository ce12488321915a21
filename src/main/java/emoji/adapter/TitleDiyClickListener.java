/*
 * Handles a tap on the custom emoji title row. It first reports a stats event whose JSON payload
 * holds the host's name, then chooses what to do from count and canAdd. With nothing and no
 * permission to add, it shows a toast. With nothing but permission to add, it shows a limit
 * message if limit exceeds maxLimit, or else asks the host to add the page. Otherwise it asks the
 * host to show a message with the count and the page title.
 */
package emoji.adapter;

import android.view.View;

import app.ads.query.Logger2;
import app.chat11.CommonHelpers;
import app.util.StatsReporter;
import app.feed.model.FeedPage;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import emoji.EmojiHost;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleDiyClickListener implements View.OnClickListener {
    public final EmojiAdapter.TitleDIYViewHolder holder;
    public final EmojiHost callback;
    public final FeedPage item;
    public final boolean canAdd;
    public final int count, limit, maxLimit;

    public TitleDiyClickListener(EmojiAdapter.TitleDIYViewHolder holder, EmojiHost callback, int count, boolean canAdd, int limit, int maxLimit, FeedPage item) {
        this.holder = holder;
        this.callback = callback;
        this.count = count;
        this.canAdd = canAdd;
        this.limit = limit;
        this.maxLimit = maxLimit;
        this.item = item;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        EmojiHost emojiHost = callback;
        int TYPE = EmojiAdapter.TitleDIYViewHolder.TYPE;
        String json = "";
        JSONObject obj = new JSONObject();
        try {
            // With no host, the payload is an empty JSON object.
            if (emojiHost != null) {
                obj.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), emojiHost.getName());
            }
            json = obj.toString();
        } catch (JSONException e) {
            // On a JSON error, json stays an empty string and the report is still sent.
            e.printStackTrace();
        }
        StatsReporter.report(Logger2.codec.decode(new byte[]{}, new byte[]{}), Logger2.codec.decode(new byte[]{}, new byte[]{}), json);

        if (count <= 0 && !canAdd) {
            // This path hands the view to showToastAndTrack instead of calling the click tracker
            // directly.
            CommonHelpers.showToastAndTrack(R.string.ipo, holder.context, 0,v);
            return;
        }
        // The host check comes after the toast case, so a missing host still gets the toast.
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (count <= 0 && canAdd) {
            // Example: limit 21 with maxLimit 20 shows the limit message, while equal values still
            // add the page.
            if (limit > maxLimit) {
                androidx.appcompat.view.menu.a_2.x(R.string.ipn,
                        holder.context,0);
            } else {
                callback.addListener(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (callback != null) {
            // Reached only when count is positive, since both non-positive cases returned above.
            callback.showMessage(count, item.title);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
