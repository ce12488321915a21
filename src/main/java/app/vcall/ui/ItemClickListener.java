/*
 * Opens the live room for a selected feed item. It then reports the selection to StatsReporter
 * with the item's ids, a channel-based position, tag data and the item flag.
 */
package app.vcall.ui;

import android.graphics.Bitmap;

import app.audience.HomeFeedActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.util.StatsReporter;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

import java.nio.charset.StandardCharsets;

public class ItemClickListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final HomeFeedActivity activity;

    public ItemClickListener(HomeFeedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(GameItem it, Bitmap bmp, int i) {
        // The room is started first; the stats report afterwards has no effect on navigation.
        LiveRoomFragment.startLiveRoomWithPosition(activity, it, activity.feedLoader, bmp, activity.channelId, -1, 101, 101);
        // The flag is read with a default of byte 0 and passed to report as the flag argument.
        byte l = activity.statsHelper.getItemFlag(it, (byte) 0);
        StatsReporter reporter = this.activity.statsHelper;
        // The event name is built by XORing each byte with the key in turn: index 0 with the first
        // key byte, index 1 with the second, then repeating. The result is read as UTF-8.
        byte[] eventBytes = {-106, 42, -77, 42, -85, 25, -90, 46, -87, 35, -109, 38, -95, 42, -86, 3, -84, 60, -79, 14,
                -90, 59};
        byte[] eventKey = {-59, 79};
        for (int index = 0, keyIndex = 0; index < eventBytes.length; index++, keyIndex++) {
            if (keyIndex >= eventKey.length) {
                keyIndex = 0;
            }
            eventBytes[index] ^= eventKey[keyIndex];
        }
        // The position argument joins channelId and the adapter position i through formatPosition.
        reporter.report(
                new String(eventBytes, StandardCharsets.UTF_8)
                , 101
                , it.itemId
                , it.userId
                , StatsReporter.formatPosition("" + activity.channelId, i)
                , (byte) 2
                , StatsReporter.getTagId(it)
                , StatsReporter.getTagName(it)
                , l
                , it.extraInfo
                , (byte) 2);
    }
}
