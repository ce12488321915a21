/*
 * A SwipeRefreshLayout that, when CommonsSDK.needsManualLayout() returns true, follows every
 * layout request with a posted pass that logs its size and then measures and lays itself out at
 * that size. The normal requestLayout always runs first.
 */
package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connection.FileLogger;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

/* SwipeRefreshLayout that can force a measure and layout pass of itself after a layout request. */
public class SelfMeasuringRefreshLayout extends SwipeRefreshLayout {
    /**
     * Built once when the class loads and passed to FileLogger with each size message.
     */
    public static final String TAG;

    static {
        byte[] tagBytes = {};
        byte[] tagKey = {19, 29};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public SelfMeasuringRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // When enabled, re-measures and re-lays out this view with its current size on the next frame.
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (CommonsSDK.needsManualLayout()) {
            // post runs the work later on the view's UI thread, after requestLayout has returned,
            // so measure and layout are not called from inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder message = new StringBuilder();
                    byte[] beforeWidth = {};
                    byte[] beforeWidthKey = {120, 21};
                    for (int i = 0, k = 0; i < 20; i++, k++) {
                        if (k >= beforeWidthKey.length) {
                            k = 0;
                        }
                        beforeWidth[i] ^= beforeWidthKey[k];
                    }
                    message.append(new String(beforeWidth, StandardCharsets.UTF_8)).append(getWidth());
                    byte[] beforeHeight = {};
                    byte[] beforeHeightKey = {-54, -30};
                    for (int i = 0, k = 0; i < 14; i++, k++) {
                        if (k >= beforeHeightKey.length) {
                            k = 0;
                        }
                        beforeHeight[i] ^= beforeHeightKey[k];
                    }
                    FileLogger.logEvent(TAG, message.append(new String(beforeHeight, StandardCharsets.UTF_8))
                            .append(getHeight()).toString());
                    // A zero width or height, as before the first layout, skips the pass.
                    if (getWidth() > 0 && getHeight() > 0) {
                        // EXACTLY specs size the children to the current bounds. The bounds keep
                        // their size but are offset by the padding: left 0, paddingLeft 16 and
                        // width 300 give a left of 16 and a right of 316.
                        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(),MeasureSpec.EXACTLY));
                        layout(getLeft() + getPaddingLeft(), getTop() + getPaddingTop(), getLeft() + getWidth() + getPaddingLeft(), getTop() + getHeight() + getPaddingTop());
                    }
                }
            });
        }
    }

}
