/*
 * A focusable drop-down popup that lists items in a vertical RecyclerView, whose PopupListAdapter
 * reads items and compact straight from this popup. The constructor builds the view once. show
 * stores the data and the mode first, then notifies the adapter and drops the popup 8dp up under
 * the anchor view.
 */
package api.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceProvider;
import app.ui7.SafePopupWindow;

import com.plusme.live.R;

import java.util.List;

public class OptionPopup<T> extends SafePopupWindow {
    public final Context context;
    public RecyclerView.Adapter adapter;
    public boolean compact;
    public List<T> items;
    /**
     * Not assigned in this class; callers set it.
     */
    public ItemClickListener<T> listener;

    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    public OptionPopup(Context ctx) {
        this.context = ctx;
        View content = LayoutInflater.from(ctx).inflate(R.layout.cky, null, false);
        RecyclerView rv = content.findViewById(R.id.ibv);
        rv.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        PopupListAdapter a = new PopupListAdapter(this);
        adapter = a;
        rv.setAdapter(a);
        setContentView(content);
        setFocusable(true);
        setBackgroundDrawable(null);
    }

    public void show(List<T> data, boolean useCompact, View anchor) {
        items = data;
        compact = useCompact;
        // Compact mode gives a 140dp width, otherwise 160dp; the same flag also picks each row's
        // view type in the adapter.
        if (useCompact) {
            setWidth(dpToPx(140.0f));
        } else {
            setWidth(dpToPx(160.0f));
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the rows.
        setHeight(-2);
        adapter.notifyDataSetChanged();
        showAsDropDown(anchor, 0, -dpToPx(8.0f));
    }

    public final int dpToPx(float dp) {
        float density = ResourceProvider.getInstance().getDisplayMetrics2().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.625, 140dp is 367.5
        // + 0.5 = 368, and 8dp is 21.0 + 0.5, which truncates to 21.
        return (int) ((dp * density) + 0.5f);
    }
}
