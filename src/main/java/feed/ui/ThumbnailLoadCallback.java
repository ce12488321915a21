/*
 * Handles selection of a feed item. It opens the live room for that item, handing over the host's
 * full item list, the clicked bitmap, the tab id and the position. It then reports the click to
 * the host's stats reporter with the item's game fields, its follow state and a position string
 * built from the tab id and index. The room is opened before the report is sent, so a failure
 * while reporting does not stop navigation.
 */
package feed.ui;

import android.graphics.Bitmap;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.util.StatsReporter;

import feed.FeedFragment;

import java.nio.charset.StandardCharsets;

public class ThumbnailLoadCallback implements AbsRecyclerViewAdapter.OnItemSelectedListener
{
    public final FeedFragment host;

    public ThumbnailLoadCallback(FeedFragment owner)
    {
        this.host = owner;
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap img, int position)
    {
        LiveRoomFragment.startLiveRoomWithBytes(this.host,
                item, this.host.feedItems, img,
                this.host.tabId, position,
                (byte) 104, (byte) 104);

        // The follow state is read before the report call because it is passed as one of that
        // call's arguments; the 0 is handed in as the call's second argument.
        byte isFollow = this.host.statsReporter.getFollowState(item, (byte) 0);

        byte[] header = new byte[]{93, 86};
        byte[] mask = new byte[]{20, 4};

        int maskIdx = 0;

        // XORs each header byte with the mask byte at the same index, cycling the mask from its
        // start; the result is decoded as UTF-8 and sent as the report's first argument.
        for (int i = 0; i < header.length; i++)
        {
            if (maskIdx >= mask.length)
            {
                maskIdx = 0;
            }

            header[i] = (byte) (header[i] ^ mask[maskIdx]);
            maskIdx++;
        }

        String headerText = new String(header, StandardCharsets.UTF_8);

        this.host.statsReporter.reportItemClick(
                headerText,
                104,
                item.gameId,
                item.gameKey,
                StatsReporter.formatPosition(String.valueOf(this.host.tabId), position),
                (byte) 1,
                StatsReporter.sourceOf(item),
                StatsReporter.labelOf(item),
                isFollow,
                item.subType,
                (byte) 2);
    }
}
