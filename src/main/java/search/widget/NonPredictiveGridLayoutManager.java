/*
 * GridLayoutManager that reports no support for predictive item animations, so RecyclerView skips
 * the predictive pre-layout pass for it; everything else is inherited.
 */
package search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NonPredictiveGridLayoutManager extends GridLayoutManager {

    public NonPredictiveGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NonPredictiveGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
