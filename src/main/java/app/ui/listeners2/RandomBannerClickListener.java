/*
 * Handles a click on the activity's random-banner view: when the activity's launchFlag is 8 the
 * click only closes the activity, otherwise it tries to open a random live room. It reads a count
 * from the shared HomePageDataMgr singleton, fetches each LIVE_ROOM item by index, keeps those
 * whose state is 0, and opens one at random through LiveRoomFragment. When there is nothing to
 * pick from, it falls back to LiveRoomActivity.start. The click is reported to the analytics
 * helper at the end, whichever branch ran.
 */
package app.ui.listeners2;

import android.view.View;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.ProgressRewardActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.main.LiveRoomActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

public class RandomBannerClickListener implements View.OnClickListener {
    public final ProgressRewardActivity activity;

    public RandomBannerClickListener(ProgressRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A launchFlag of 8 short-circuits everything, so the activity closes and no room is
        // opened.
        if (activity.launchFlag == 8) {
            activity.finish();
        } else {
            final HomePageDataMgr pageDataMgr = HomePageDataMgr.Holder.INSTANCE;
            // decode the obfuscated data key
            final byte[] keyBytes = {-23};
            final byte[] keyMask = {-40, -38};
            // Each key byte is XORed with the two-byte mask, and the mask index wraps back to 0
            // after index 1. With a single key byte, only the first mask byte is ever used.
            for (int k = 0, j = 0; k < 1; k++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[k] ^= keyMask[j];
            }
            final String dataKey = new String(keyBytes, StandardCharsets.UTF_8);
            // A count of 0 or less skips the scan and goes straight to the fallback launch.
            final int count = pageDataMgr.getCount(dataKey);
            if (count > 0) {
                final ArrayList<GameItem> itemList = new ArrayList<GameItem>();
                for (int i = 0; i < count; ++i) {
                    // decode the obfuscated item key
                    final byte[] nameBytes = {-123};
                    final byte[] nameMask = {-76, -83};
                    // The array is created fresh on every pass, so the XOR is applied exactly once
                    // per lookup and never twice to the same bytes.
                    for (int k = 0, j = 0; k < 1; k++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        nameBytes[k] ^= nameMask[j];
                    }
                    final GameItem item = HomePageDataMgr.Holder.INSTANCE.getItem(HomePageDataMgr.DataType.LIVE_ROOM,
                            new String(nameBytes, StandardCharsets.UTF_8), i);
                    if (item != null) {
                        final int state = item.state;
                        // Only items with state 0 become candidates, and null items and every
                        // other state are dropped.
                        if (state == 0) {
                            itemList.add(item);
                        }
                    }
                }
                final int size = itemList.size();
                if (size > 0) {
                    // The Random is seeded with the current time, and nextInt(size) yields an
                    // index in 0..size-1. For example, size 3 gives 0, 1 or 2.
                    final GameItem gameItem = itemList.get(
                            new Random(System.currentTimeMillis())
                                    .nextInt(size));
                    if (gameItem != null) {
                        LiveRoomFragment.startLiveRoom(activity, gameItem, null, null, 38);
                    }
                } else {
                    // This branch is reached when items exist but none has state 0.
                    LiveRoomActivity.start(activity, null, 10);
                }
            } else {
                LiveRoomActivity.start(activity, null, 10);
            }
        }
        // Runs after every branch, including the finish() path.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
