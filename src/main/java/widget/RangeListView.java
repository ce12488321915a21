package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list of the numbers of a range. */
public class RangeListView extends RecyclerView {

    public RangeListView(Context context) {
        this(context, null);
    }

    public RangeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
