/*
 * Mutable holder for one panel entry, with position fields, an optional view and flags. Instances
 * sort by sortOrder alone through compareTo, and toString prints column, sortOrder and span.
 */
package app.live.panel2;

import android.view.View;

import androidx.annotation.NonNull;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class PanelItem implements Comparable {
    public int column = 0;
    public int sortOrder;
    public int span = 0;
    public View view;
    public boolean visible;
    public int type;
    public boolean enabled = true;
    /** Whether taps that follow the last one too closely are ignored. */
    public boolean throttleClicks;

    @Override
    public int compareTo(@NonNull Object other) {
        // Comparing with anything that is not a PanelItem throws ClassCastException. Entries with
        // equal sortOrder compare as 0 whatever their column or span, as with columns 214 and 217
        // at sortOrder 8 in style 0.
        PanelItem that = (PanelItem) other;
        // Using > and < rather than subtraction cannot overflow, even for extreme sortOrder
        // values.
        return sortOrder > that.sortOrder ? 1 : (sortOrder < that.sortOrder ? -1 : 0);
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.stringDecoder;
        return androidx.appcompat.view.menu.a_2.o(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(column)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(sortOrder)
                .append(codec.decode(new byte[]{}, new byte[]{})), span, '}');
    }
}
