package com.beldetia.user.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.core3.AppManager;
import app.skit.SkitItemData;

import com.plusme.live.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The skit tab of the home page: a three-column grid where the title row spans the width, each
 * skit takes one column with its title, and a spacer row closes a list that is not empty.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSkitAdapterTest {

    private static PageEntry entry(int order, Object payload) {
        PageEntry entry = new PageEntry();
        entry.order = order;
        entry.payload = payload;
        return entry;
    }

    private static SkitItemData skit(String title) {
        SkitItemData skit = new SkitItemData();
        skit.title = title;
        return skit;
    }

    @Test
    public void titleAndSpacerSpanTheGridAndSkitsTakeAColumnEach() {
        AppManager.application = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(list.getContext(), 3);
        list.setLayoutManager(grid);
        HomeSkitAdapter adapter = new HomeSkitAdapter(list.getContext());
        list.setAdapter(adapter);
        assertEquals(0, adapter.getItemCount());

        adapter.items.add(entry(1002, "Hot skits"));
        for (int i = 1; i <= 4; i++) {
            adapter.items.add(entry(0, skit("skit " + i)));
        }
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 3000);

        assertEquals(6, adapter.getItemCount());
        int[] spans = new int[6];
        for (int position = 0; position < 6; position++) {
            spans[position] = grid.getSpanSizeLookup().getSpanSize(position);
        }
        assertEquals("[3, 1, 1, 1, 1, 3]", Arrays.toString(spans));
        View title = grid.findViewByPosition(0);
        View fourth = grid.findViewByPosition(4);
        assertEquals("Hot skits", ((TextView) title.findViewById(R.id.lbu)).getText().toString());
        assertEquals("skit 4", ((TextView) fourth.findViewById(R.id.lbu)).getText().toString());
        assertEquals(0, fourth.getLeft());
        assertEquals(grid.findViewByPosition(1).getTop(), grid.findViewByPosition(3).getTop());
    }
}
