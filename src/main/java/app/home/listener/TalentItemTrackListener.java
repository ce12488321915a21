/*
 * Handles a selected feed item in TalentVideoActivity. It opens the live room for that item with
 * the page's data loader and entry type. For a non-null item, it then sends a click statistic
 * through the page's statsReporter. The two short labels that report needs are rebuilt at runtime
 * by XOR-ing byte arrays with repeating keys.
 */
package app.home.listener;

import android.graphics.Bitmap;

import app.lanvalin.TalentVideoActivity;

import app.live.room.LiveRoomFragment;

import app.main.GameItem;

import app.util.StatsReporter;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

import java.nio.charset.StandardCharsets;

public class TalentItemTrackListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {

    public final TalentVideoActivity page;

    public TalentItemTrackListener(TalentVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap coverBmp, int index) {
        LiveRoomFragment.startLiveRoomWithPosition(
                page,
                item,
                page.dataLoader,
                coverBmp,
                27,
                -1,
                page.entryType,
                15
        );

        // The live room is opened even for a null item; only the statistics step is skipped, since
        // it reads the item's fields.
        if (item != null) {
            byte status = page.statsCollector.getItemStatus(item, (byte) 0);

            // XOR-decode the obfuscated strings
            byte[] actionBytes = {-79, -87};
            byte[] actionKey = {-11, -16};
            // The key index k goes back to 0 when it reaches the key length, so a shorter key
            // repeats; here both arrays are two bytes long, so each byte is paired with the key
            // byte at the same index.
            for (int i = 0, k = 0; i < actionBytes.length; i++, k++) {
                if (k >= actionKey.length) {
                    k = 0;
                }
                actionBytes[i] ^= actionKey[k];
            }
            byte[] positionBytes = {45, -35};
            byte[] positionKey = {31, -22};
            for (int i = 0, k = 0; i < positionBytes.length; i++, k++) {
                if (k >= positionKey.length) {
                    k = 0;
                }
                positionBytes[i] ^= positionKey[k];
            }

            // The position argument joins the second rebuilt label with the adapter index passed
            // to this callback. The status byte comes from getItemStatus, called with 0 as its
            // second argument.
            page.statsCollector.reportItemClick(
                    new String(actionBytes, StandardCharsets.UTF_8),
                    12,
                    item.videoId,
                    item.hostId,
                    StatsReporter.buildPosition(new String(positionBytes, StandardCharsets.UTF_8), index),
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
