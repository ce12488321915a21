/*
 * Handles a selected item in GenderVideoActivity. It opens the live room with the page's channel
 * id, list position and placeholder type. For a non-null item, it then sends a click statistic
 * whose channel type and position label both follow page.channelId.
 */
package app.home.listener;

import android.graphics.Bitmap;

import app.lanvalin.GenderVideoActivity;

import app.live.room.LiveRoomFragment;

import app.main.GameItem;

import app.util.StatsReporter;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

import java.nio.charset.StandardCharsets;

public class GenderItemTrackListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {

    public final GenderVideoActivity page;

    public GenderItemTrackListener(GenderVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap coverBmp, int index) {
        LiveRoomFragment.startLiveRoomWithPosition(
                page,
                item,
                page.presenter,
                coverBmp,
                page.channelId,
                -1,
                page.listPosition,
                page.placeholderType
        );

        if (item != null) {
            // Channel id 25 maps to channel type 5 and any other id to 6, the same split
            // GenderBannerExposureListener uses for its banner event type.
            int channelType = page.channelId == 25 ? 5 : 6;
            byte status = page.statsCollector.getItemStatus(item, (byte) 0);

            // XOR-decode the obfuscated string
            byte[] actionBytes = {28, -31};
            byte[] actionKey = {88, -69};
            // The key index goes back to 0 at the key length; data and key are both two bytes
            // here, so each byte meets the key byte at its own index.
            for (int i = 0, k = 0; i < actionBytes.length; i++, k++) {
                if (k >= actionKey.length) {
                    k = 0;
                }
                actionBytes[i] ^= actionKey[k];
            }

            // The position label is the channel id as text joined with the adapter index; channel
            // 25 at index 3 gives buildPosition("25", 3).
            page.statsCollector.reportItemClick(
                    new String(actionBytes, StandardCharsets.UTF_8),
                    channelType,
                    item.videoId,
                    item.hostId,
                    StatsReporter.buildPosition(page.channelId + "", index),
                    (byte) 2,
                    StatsReporter.getSourceTag(item),
                    StatsReporter.getExtraTag(item),
                    status,
                    item.reportFlag,
                    (byte) 2
            );
        }
    }
}
