package app.letter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

// The grid of a group's members on its detail page; the page sizes it to hold all its rows.
public class MemberRecyclerView extends RecyclerView {

    public MemberRecyclerView(Context context) {
        super(context);
    }

    public MemberRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
