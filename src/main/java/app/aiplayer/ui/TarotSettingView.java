/*
 * Shows a titled horizontal list of records through TarotSettingItemAdapter and keeps track of
 * which one is selected. setData picks the selected index and copies the list into both this view
 * and the adapter; item clicks go to a CallbackDispatcher built with this view.
 */
package app.aiplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotSettingItemAdapter;
import com.plusme.live.R;

import app.ranking.Record;

import app.aitools.listeners.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;

public class TarotSettingView extends FrameLayout {
    
    public LMAppCompatTextView titleView;
    public RecyclerView recyclerView;
    public TarotSettingItemAdapter adapter;
    public final List<Record> items = new ArrayList<>();
    /**
     * Stays -1 until setData receives a non-empty list; after that it always points into items.
     */
    public int selectedIndex = -1;
    public ItemListener listener;

    public TarotSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bdu, this, true);
        titleView = findViewById(R.id.ece);
        recyclerView = findViewById(R.id.ebj);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TarotSettingItemAdapter(context);
        adapter.listener = new CallbackDispatcher(this, 24);
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<Record> list) {
        // A null or empty list leaves the previous items and selection untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        selectedIndex = -1;
        // The loop does not stop at the first match, so if several records are marked 1, the last
        // one wins; for flags 0, 1, 1 the index is 2.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).level == 1) {
                selectedIndex = i;
            }
        }
        if (selectedIndex < 0) {
            // When no record is marked, the first record of the caller's list is flagged as
            // selected, which changes the object that was passed in.
            list.get(0).level = 1;
            selectedIndex = 0;
        }
        items.clear();
        items.addAll(list);
        // The adapter keeps its own copy, which is refilled and redrawn on every call.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public String getSelectItemId() {
        if (items == null || items.isEmpty()) {
            return "";
        }
        if (items.size() < selectedIndex) {
            return "";
        }
        return items.get(selectedIndex).id;
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    public void setItemTitle(String name) {
        titleView.setAppText(name);
    }

    public interface ItemListener {
    }
}
