package app.main;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Lays the items out in pages of rows x columns, the pages side by side (HORIZONTAL) or one under
// another (VERTICAL); within a page the items fill each column from the top
public class EmotionGridLayoutManager extends GridLayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface SpanSizeListener {
    }

    public final int rows;
    public final int columns;
    public SpanSizeListener spanSizeListener;

    public EmotionGridLayoutManager(int rows, int columns, int orientation) {
        super(null, orientation == HORIZONTAL ? rows : columns,
                orientation == HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
        this.rows = rows;
        this.columns = columns;
    }

    public int getPageSize() {
        return rows * columns;
    }

    // Each item takes one column's width (or one row's height), so a page fills the list exactly
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            lp.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        } else {
            lp.height = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        }
        return super.checkLayoutParams(lp);
    }
}
