package app.ui5;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer-service ticket page: the ticket's replies in a list, with an empty view shown while
 * there are none. Once the ticket is rated, the rating is stored on the closed reply and the page
 * shows the list again.
 */
public class TicketActivity extends FragmentActivity {
    public View emptyView;
    public final List<Object> items = new ArrayList<>();
    public BaseAdapter adapter;

    public void reload() {
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
