/*
 * Tracks pre-fill work as a count per size, a list of those sizes for round-robin visits, and a
 * running total that PreFillRunner lowers by one per slot.
 */
package bitmap.prefill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sizes to pre-fill, with the number of bitmaps still to allocate for each size.
 */
public final class PreFillQueue {

    public final Map<PreFillSize, Integer> bitmapsPerSize;
    public final List<PreFillSize> keyList;

    public int totalBitmaps;
    public int index;

    public PreFillQueue(Map<PreFillSize, Integer> bitmapsPerSize) {
        this.bitmapsPerSize = bitmapsPerSize;
        // The map is stored as given, not copied, so the runner's removals also change the
        // caller's map.
        this.keyList = new ArrayList<>(bitmapsPerSize.keySet());

        // The total is the sum of all counts, so {A:2, B:3} gives 5; a null count fails when
        // unboxed.
        for (Integer count : bitmapsPerSize.values()) {
            totalBitmaps += count;
        }
    }

}
