/*
 * Handles a tap on a video card in the topic detail list by opening the live room for the tapped
 * item, then sending a usage report and an item-click stats event. All context comes from the
 * fragment held since construction: activity, data loader, cache key, channel, topic id, type,
 * source and tracker. These must be set on the fragment before the adapter fires a selection.
 */
package topicvideo;

import android.graphics.Bitmap;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.topic.fragment.TopicDetailVideoListFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.reporting.ReportHelper;
import app.util.StatsReporter;

public class TopicVideoBindListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final TopicDetailVideoListFragment fragment;

    public TopicVideoBindListener(TopicDetailVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(GameItem g, Bitmap bitmap, int position) {
        LiveRoomFragment.startLiveRoomWithSourceFrom(fragment.attachedActivity, g, fragment.dataLoader, bitmap, 60, fragment.cacheKey, fragment.fromChannel, (byte) 22);
        // The usage event id follows the fragment type: type 1 reports 205 and any other type
        // reports 207.
        ReportHelper.reportUsageWithFlag(fragment.type == 1 ? 205 : 207, fragment.topicId, g.gameId, position, 0, g.gameKey, fragment.source);
        byte behaviorFlag = fragment.tracker.getItemFlag(g, (byte) 0);
        // The event name is rebuilt by XOR-ing each byte with the two-byte key in turn (j wraps
        // back to 0 every second byte), then read as UTF-8.
        byte[] data = {-29, 88, -57, 94, -44, 115, -46, 67, -42, 94, -37, 97, -34, 83, -46, 88, -5, 94, -60, 67, -15, 69,
                -42};
        byte[] key = {-73, 55};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        // The click category uses the same type split as above (14 for type 1, otherwise 15), and
        // the position is joined with the cache key as text.
        fragment.tracker.reportItemClick(new String(data, charset), fragment.type == 1 ? 14 : 15, g.gameId, g.gameKey, StatsReporter.joinPosition(fragment.cacheKey + "", position), (byte) 2
                , StatsReporter.getReportTag(g), StatsReporter.getReportExtra(g)
                , behaviorFlag, g.subType, (byte) 2);
    }
}
