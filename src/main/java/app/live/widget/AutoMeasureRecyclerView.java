/*
 * RecyclerView that, when CommonsSDK reports it is enabled, follows each layout request with a
 * posted pass that logs its size and then measures and lays itself out at that same size. The log
 * tag is built once when the class loads. When the feature is off it behaves like a plain
 * RecyclerView.
 */
package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.FileLogger;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

public class AutoMeasureRecyclerView extends RecyclerView {
    /**
     * Tag used for every size line this class writes through FileLogger.
     */
    public static final String logTag;

    static {
        byte[] encoded = {-36, -57};
        byte[] key = {-119, -97};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        logTag = new String(encoded, StandardCharsets.UTF_8);
    }

    public AutoMeasureRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        // The normal request always goes first; the extra forced pass only adds to it.
        super.requestLayout();
        if (CommonsSDK.isEnabled()) {
            // Re-measure and lay out with the current size once the pending layout pass is posted
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] encoded0 = {};
                    byte[] key0 = {118, 68};
                    for (int i = 0, k = 0; i < 20; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded0[i] ^= key0[k];
                    }
                    // The message starts with a text prefix followed by the current width; the
                    // height is appended after a second text piece below.
                    StringBuilder sb = new StringBuilder().append(new String(encoded0, StandardCharsets.UTF_8)).append(AutoMeasureRecyclerView.this.getWidth());
                    byte[] encoded1 = {};
                    byte[] key1 = {-73, 120};
                    for (int i = 0, k = 0; i < 14; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded1[i] ^= key1[k];
                    }
                    // The size is logged on every posted pass, even when it is zero and no layout
                    // follows.
                    FileLogger.logEvent(AutoMeasureRecyclerView.logTag, sb.append(new String(encoded1, StandardCharsets.UTF_8)).append(AutoMeasureRecyclerView.this.getHeight()).toString());
                    // A view not yet laid out reports 0 width or height; measuring it EXACTLY at 0
                    // would collapse it, so that case only logs.
                    if (AutoMeasureRecyclerView.this.getWidth() > 0 && AutoMeasureRecyclerView.this.getHeight() > 0) {
                        // EXACTLY specs pin the view to its current size, so children are
                        // re-measured within bounds that do not change.
                        AutoMeasureRecyclerView.this.measure(MeasureSpec.makeMeasureSpec(AutoMeasureRecyclerView.this.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AutoMeasureRecyclerView.this.getHeight(), MeasureSpec.EXACTLY));
                        // The bounds start at the current left and top plus padding and span the
                        // current width and height; with left 0, paddingLeft 16 and width 300 the
                        // horizontal bounds become 16 to 316.
                        AutoMeasureRecyclerView.this.layout(AutoMeasureRecyclerView.this.getLeft() + AutoMeasureRecyclerView.this.getPaddingLeft(), AutoMeasureRecyclerView.this.getTop() + AutoMeasureRecyclerView.this.getPaddingTop(), AutoMeasureRecyclerView.this.getLeft() + AutoMeasureRecyclerView.this.getPaddingLeft() + AutoMeasureRecyclerView.this.getWidth(), AutoMeasureRecyclerView.this.getTop() + AutoMeasureRecyclerView.this.getPaddingTop() + AutoMeasureRecyclerView.this.getHeight());
                    }
                }
            });
        }
    }
}
