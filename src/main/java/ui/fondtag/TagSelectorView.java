/*
 * A view that shows a list of tags the user toggles on and off, with at most 10 selected at once.
 * setData stores the list, counts the tags already selected and binds the adapter. Each item click
 * reaches onItemClick through the adapter's listener, flips that tag's state and rebinds the whole
 * list. selectedCount tracks how many tags are selected and is only reset by setData, so setData
 * should run before clicks arrive.
 */
package ui.fondtag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import bj.TagListView;
import bj.ConversationStore;

import com.beldetia.homepage.bo.FondTagBo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.util3.ToastUtils;

public class TagSelectorView extends FrameLayout implements ConversationStore.OnItemClickListener {

    public Context context;
    public TagListView recyclerView;
    public List<FondTagBo> tags = new ArrayList<>();
    public ConversationStore adapter;
    public int selectedCount = 0;

    public TagSelectorView(@NonNull Context context) {
        super(context);

        this.context = context;
        // The view sets its own size: full parent width and content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.csv, this);
        recyclerView = findViewById(R.id.clv);
        adapter = new ConversationStore();
        // The adapter reports item clicks back to this view.
        adapter.listener = this;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the current list, such as -1, are ignored.
        if (position < 0 || position >= tags.size()) {
            return;
        }
        final FondTagBo fondTagBo = tags.get(position);
        // A return value of 1 from access_select_status(0, 1) is treated as selected.
        boolean isSelected = fondTagBo.access_select_status(0, 1) == 1;
        if (isSelected) {
            selectedCount--;
        } else {
            selectedCount++;
            // Worked case: with 10 selected, tapping an unselected tag raises the count to 11,
            // which shows the toast, restores the count to 10 and returns before the tag is
            // changed.
            if (selectedCount > 10) {
                ToastUtils.showToast(context, R.string.cuf, Toast.LENGTH_SHORT);
                selectedCount--;
                return;
            }
        }
        // The flipped value, 0 or 1, is written back with 2, and the whole list is rebound.
        fondTagBo.access_select_status(isSelected ? 0 : 1, 2);
        adapter.bind(tags, recyclerView, context);
    }

    public void setData(List<FondTagBo> tags) {
        // A null list is ignored, so the previous list and count stay in place.
        if (tags == null) {
            return;
        }
        // The caller's list is kept by reference, not copied.
        this.tags = tags;

        int selected = 0;
        for (FondTagBo bo : tags) {
            // Null entries are skipped and never counted as selected.
            if (bo != null && 1 == bo.access_select_status(0, 1)) {
                selected ++;
            }
        }

        selectedCount = selected;
        adapter.bind(tags, recyclerView, context);
    }
}
