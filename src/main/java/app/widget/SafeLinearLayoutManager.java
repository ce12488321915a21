/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs the
 * RecyclerView state through FileLogger instead of crashing. It also reports that it does not
 * support predictive item animations.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Decodes an XOR-masked UTF-8 string, repeating the key as needed.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 after the last key byte, and data is overwritten in place, so
        // each call needs its own array.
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
            FileLogger.logEvent(xorDecode(new byte[]{-9, 117, -30}, new byte[]{-75, 52}),
                    xorDecode(new byte[]{100, -100, 118, -100, 114, -43, 42, -43, 42, -43, 42}, new byte[]{23, -24}) + state);
        }
    }

    /**
     * Returning false turns off predictive item animations for this layout manager.
     */
    @Override public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
