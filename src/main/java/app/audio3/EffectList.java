/*
 * Builds the fixed menu of sound effects. The constructor walks three parallel arrays by position
 * and turns each position into a ScoredKey holding a localized label, a numeric parameter and an
 * icon resource. It also keeps the host activity and the RecordManager for later use.
 */
package app.audio3;

import app.live.room.BaseActivity;
import app.res.ResourceProvider;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import media.ScoredKey;
import recorder.RecordManager;

public class EffectList {
    /**
     * The three arrays are parallel and must keep the same length, because the constructor indexes
     * all of them by the length of NAME_RES_IDS.
     */
    public static final int[] NAME_RES_IDS = {R.string.guj, R.string.oj, R.string.gbh, R.string.dci, R.string.kez, R.string.ipb};
    public static final float[] PARAMS = {0, 6, -8, 2, -2, 4};
    public static final int[] ICON_RES_IDS = {R.drawable.fai, R.drawable.fam, R.drawable.faj, R.drawable.fan, R.drawable.fal, R.drawable.fak};

    /**
     * Holds one ScoredKey per effect in array order, filled once in the constructor. Labels are
     * resolved through ResourceProvider at that moment, so they stay in the language active then.
     */
    public List<ScoredKey> items = new ArrayList<>();
    public RecordManager callback;
    public BaseActivity host;

    public EffectList(BaseActivity host, RecordManager callback) {
        this.host = host;
        this.callback = callback;

        for (int index = 0; index < NAME_RES_IDS.length; index++) {
            ScoredKey item = new ScoredKey();
            item.label = ResourceProvider.getInstance().getString(NAME_RES_IDS[index]);
            item.score = PARAMS[index];
            // The icon resource id is stored in the index field. For example, position 1 yields
            // the second name, parameter 6 and the second icon.
            item.index = ICON_RES_IDS[index];

            this.items.add(item);
        }
    }

    public interface Listener {

    }
}
