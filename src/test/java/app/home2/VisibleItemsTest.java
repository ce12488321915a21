package app.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.main.GameItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The videos a list shows on screen, gathered for its exposure report: only entries in view count,
 * a room list gives its rooms (and the rooms of its extra payload), and the recommended row (1065)
 * counts on page 2 alone.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisibleItemsTest {

    private static PageEntry entry(int order, GameItem... children) {
        PageEntry entry = new PageEntry();
        entry.order = order;
        for (GameItem child : children) {
            entry.children.add(child);
        }
        return entry;
    }

    private static GameItem room(String id) {
        GameItem room = new GameItem();
        room.gameId = id;
        return room;
    }

    @Test
    public void gathersTheVideosOfTheEntriesInViewByPage() {
        GameItem a = room("a");
        GameItem b = room("b");
        GameItem c = room("c");
        GameItem d = room("d");
        GameItem e = room("e");
        GameItem hidden = room("hidden");
        PageEntry rooms = entry(1086, c);
        List<Object> extra = new ArrayList<>();
        extra.add(d);
        extra.add("not a room");
        rooms.payload = extra;
        List<PageEntry> entries = List.of(entry(1, a, b), entry(1065, e), rooms, entry(7, room("other")),
                entry(1, hidden));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(400, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 350);

        assertEquals(List.of(a, b, c, d), VisibleItems.getVisibleItems(list, entries, 1));
        assertEquals(List.of(a, b, e, c, d), VisibleItems.getVisibleItems(list, entries, 2));
        assertEquals(List.of(), VisibleItems.getVisibleItems(list, entries, 3));
        assertNull(VisibleItems.getVisibleItems(list, new ArrayList<>(), 1));
    }
}
