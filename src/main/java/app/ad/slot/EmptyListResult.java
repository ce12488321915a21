/*
 * A Result2 whose payload starts as a new empty ArrayList instead of null.
 */
package app.ad.slot;

import java.util.ArrayList;

public class EmptyListResult extends Result2 {
    public EmptyListResult() {
        this.payload = new ArrayList<>();
    }
}
