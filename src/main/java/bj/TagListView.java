package bj;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The list of tags in a TagSelectorView; ConversationStore lays it out as a grid. */
public class TagListView extends RecyclerView {

    public TagListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
