/*
 * A GridLayoutManager that catches IndexOutOfBoundsException during layout and during scrolling in
 * both directions. Each case is logged to FileLogger with a masked label and the RecyclerView
 * state instead of being allowed to propagate. A failed scroll reports that it moved zero pixels,
 * and predictive item animations are turned off.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;

public class SafeGridLayoutManager extends GridLayoutManager {
    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Decodes an XOR-masked UTF-8 string, repeating the key as needed.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key position restarts at 0 once past the end of the key, and data is decoded in
        // place, so callers pass fresh arrays.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            FileLogger.logEvent(xorDecode(new byte[]{20, 36, 55, 43, 2, 37, 14, 62, 56, 34, 18, 38, 31, 56, 30, 36, 91, 8, 58, 18},
                            new byte[]{123, 74}),
                    xorDecode(new byte[]{-89, -70, -75, -70, -79, -13, -23, -13, -23, -13, -23}, new byte[]{-44, -50}) + state);
        }
    }

    @Override public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            FileLogger.logEvent(xorDecode(new byte[]{-37, -17, -38, -29, -60, -32, -32, -29, -38, -27, -46, -29, -58, -8, -55,
                            -32, -60, -11, -22, -11, -120, -50, -23, -37}, new byte[]{-88, -116}),
                    xorDecode(new byte[]{-67, -2, -81, -2, -85, -73, -13, -73, -13, -73, -13}, new byte[]{-50, -118}) + state);
            e.printStackTrace();
            return 0;
        }
    }

    @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            FileLogger.logEvent(xorDecode(new byte[]{105, 42, 104, 38, 118, 37, 76, 44, 104, 61, 115, 42, 123, 37, 118, 48, 88,
                            48, 58, 11, 91, 30}, new byte[]{26, 73}),
                    xorDecode(new byte[]{109, -31, 127, -31, 123, -88, 35, -88, 35, -88, 35}, new byte[]{30, -107}) + state);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * False disables predictive item animations for this grid.
     */
    @Override public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
