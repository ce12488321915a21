package recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

/** A page of recommended items; its list controller shows them or the empty state. */
public class RecommendFragment extends BaseFra {
    public ListController listController;

    public static class ListController {
        public final List items = new ArrayList();
        public RecyclerView.Adapter adapter;
        public View emptyView;

        public void showItems(List newItems) {
            items.clear();
            items.addAll(newItems);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public void showEmpty() {
            items.clear();
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
