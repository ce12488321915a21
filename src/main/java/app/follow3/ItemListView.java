/*
 * Shows a header image and eight ItemView children, binds them one to one with a list of ItemInfo,
 * and tracks the selected index. setViewData must receive exactly eight entries and binds them all
 * as unselected. setPosition then rebinds every child, with only the chosen index marked.
 */
package app.follow3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.RetryImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.model14.ItemInfo;

public class ItemListView extends ConstraintLayout {

    public RetryImageView headerView;
    /**
     * The order follows the inflated ids, so dataList index i binds to items.get(i).
     */
    public List<ItemView> items = new ArrayList<>();
    public List<ItemInfo> dataList = new ArrayList<>();

    /**
     * -1 means nothing has been selected yet.
     */
    public int position = -1;

    public ItemListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.ccl, this);

        headerView = (RetryImageView) findViewById(R.id.gci);
        items.add((ItemView) findViewById(R.id.dvs));
        items.add((ItemView) findViewById(R.id.dvt));
        items.add((ItemView) findViewById(R.id.dvu));
        items.add((ItemView) findViewById(R.id.dvv));
        items.add((ItemView) findViewById(R.id.dvw));
        items.add((ItemView) findViewById(R.id.dvx));
        items.add((ItemView) findViewById(R.id.dvy));
        items.add((ItemView) findViewById(R.id.dvz));

        headerView.displayResource(R.drawable.fdz);
    }

    public int getCurrentPosition() {
        // Returns 0 while there is no selection, so callers always get an index they can use.
        return position < 0 ? 0 : position;
    }

    public void setPosition(int position) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        if (items == null || items.size() == 0) {
            return;
        }

        // Before setViewData stores data, or on any size mismatch, the call is ignored and
        // position keeps its old value.
        if (dataList.size() != items.size()) {
            // 数据和view数量不一致
            return;
        }

        // Position is not range-checked, so a value outside 0 to 7 is stored and marks no child.
        this.position = position;

        for (int i = 0; i < items.size(); i++) {
            items.get(i).bind(dataList.get(i), position == i);
        }
    }

    public void setViewData(List<ItemInfo> data) {

        if (data == null || data.size() == 0) {
            return;
        }

        // A list of any length other than eight is dropped, and the previous data stays shown.
        if (items.size() != data.size()) {
            return;
        }

        // The caller's own list is kept, not a copy. Binding all items unselected clears every
        // badge, but position keeps its old value.
        this.dataList = data;
        for (int i = 0; i < dataList.size(); i++) {
            items.get(i).bind(dataList.get(i), false);
        }

    }
}
