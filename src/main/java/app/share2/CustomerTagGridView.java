package app.share2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid of a ticket's tags that shows every row at once, so it can sit inside a scrolling page. */
public class CustomerTagGridView extends GridView {

    public CustomerTagGridView(Context context) {
        super(context);
    }

    public CustomerTagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerTagGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
