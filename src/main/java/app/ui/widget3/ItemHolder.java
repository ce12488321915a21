/*
 * Holds the context plus the title text view and the RecyclerView, each looked up once from an
 * inflated layout so callers can reach them directly.
 */
package app.ui.widget3;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

public class ItemHolder {
    public final Context context;
    public final LMAppCompatTextView title;
    public final RecyclerView list;

    /**
     * Both views come from findViewById on the given view, so the layout must contain these ids or
     * the fields are null.
     */
    public ItemHolder(@NonNull View view, Context context) {
        this.context = context;
        this.list = view.findViewById(R.id.iou);
        this.title = view.findViewById(R.id.kjs);
    }
}
