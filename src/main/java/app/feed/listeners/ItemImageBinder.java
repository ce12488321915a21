/*
 * Sends a stats report when a game item is selected in the home list. The fragment's tracker first
 * resolves a flag for the item. The report then combines the item's game id and key, a tag built
 * from the list position, the name and id extracted from the item, that flag and the item's
 * sub-type.
 */
package app.feed.listeners;

import android.graphics.Bitmap;

import app.home.ui.HomeListFragment;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

import app.main.GameItem;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;

public class ItemImageBinder implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final HomeListFragment fragment;

    public ItemImageBinder(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeXor(byte[] data, byte[] key) {
        // Each call passes freshly built arrays, so the in-place change never affects a later
        // call. k wraps at the key length, so the key repeats over longer data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap bitmap, int pos) {
        // A null item produces no report.
        if (item != null) {
            // resolveFlag is given 0 as its second argument. Its result is sent as one of the
            // report's byte arguments.
            byte flag = fragment.tracker.resolveFlag(item, (byte) 0);
            StatsReporter tracker = fragment.tracker;
            String source = decodeXor(new byte[]{}, new byte[]{-79, 101});
            String gameId = item.gameId;
            String gameKey = item.gameKey;
            // formatTag folds pos into one of the string arguments, so each list position produces
            // its own value there.
            tracker.report(source, 9, gameId, gameKey,
                    StatsReporter.formatTag(decodeXor(new byte[]{105, -29}, new byte[]{90, -46}), pos), (byte) 3,
                    StatsReporter.extractName(item), StatsReporter.extractId(item),
                    flag, item.subType, (byte) 2);
        }
    }
}
