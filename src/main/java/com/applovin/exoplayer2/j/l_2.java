/*
 * Provides one Comparator whose behavior is chosen by the mode c, with shared instances d, e and f
 * for modes 0, 1 and 2. Mode 0 delegates to c_2.c on Integers, mode 1 orders HttpMsg by priority,
 * and any other mode orders TreasureMessage by time, earliest first.
 */
package com.applovin.exoplayer2.j;

import com.beldetia.common.http.HttpMsg;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantQueue;

import java.util.Comparator;

public final class l_2 implements Comparator {
    // Selects which comparison compare() performs.
    public final int c;
    public static final l_2 d = new l_2(0);

    public static final l_2 e = new l_2(1);

    public static final l_2 f = new l_2(2);

    public l_2(int mode) {
        this.c = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (c) {
            case 0:
                return c_2.c((Integer) o1, (Integer) o2);
            case 1:
                // Higher priority first.
                return Integer.compare(((HttpMsg) o2).priority,
                        ((HttpMsg) o1).priority);
            default:
                return Long.compare(((TreasurePendantQueue.TreasureMessage) o1).time, ((TreasurePendantQueue.TreasureMessage) o2).time);
        }
    }
}
