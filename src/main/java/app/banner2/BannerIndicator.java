package app.banner2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.DataChangeObserver;
import app.util3.ScreenUtils;

/**
 * The row of dots under a BannerView: one dot per banner page, the current one drawn in the full
 * indicator colour and the others faded. The dots are rebuilt whenever the banner's data changes.
 */
public class BannerIndicator extends LinearLayout {
    public int color = 0xFFFFFFFF;
    public int radius = ScreenUtils.dpToPixelsRounded(3.0F);
    public int space = ScreenUtils.dpToPixelsRounded(4.0F);
    public int currentIndex = -1;
    public BannerView bannerView;

    public BannerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
        RecyclerView.Adapter adapter = bannerView.getRecyclerView().getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new DataChangeObserver(this));
        }
        rebuildDots();
    }

    /**
     * Marks the dot at position as current; positions past the last dot are ignored.
     */
    public void setPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        currentIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            paintDot(getChildAt(i), i == position);
        }
    }

    /**
     * Rebuilds the dots for the banner's current data and marks none as current.
     */
    public void reset() {
        rebuildDots();
    }

    public void onDataChanged() {
        rebuildDots();
    }

    public final void rebuildDots() {
        removeAllViews();
        currentIndex = -1;
        int count = bannerView == null ? 0 : bannerView.getDataSize();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(radius * 2, radius * 2);
            if (i > 0) {
                params.setMarginStart(space);
            }
            paintDot(dot, false);
            addView(dot, params);
        }
    }

    public final void paintDot(View dot, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selected ? color : (color & 0x00FFFFFF) | 0x66000000);
        dot.setBackground(shape);
    }
}
