package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tag picker (the report reasons and the like): in multiple mode with a limit, tags are picked
 * in the order tapped up to the limit, a tap past it picks nothing, and a tap on a picked tag frees
 * its place.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowTagLayoutTest {

    private final List<List<Integer>> picks = new ArrayList<>();

    private FlowTagLayout tags(int mode) {
        FlowTagLayout layout = new FlowTagLayout(RuntimeEnvironment.getApplication(), null);
        layout.setTagCheckedMode(mode);
        layout.setOnTagSelectListener((grid, selected) -> picks.add(selected));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, List.of("spam", "abuse", "fraud", "other"));
        layout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return layout;
    }

    private List<Integer> tap(FlowTagLayout layout, int position) {
        layout.getChildAt(position).performClick();
        return picks.get(picks.size() - 1);
    }

    @Test
    public void multiplePicksKeepTheirOrderUpToTheLimit() {
        FlowTagLayout layout = tags(2);
        layout.maxCheckedLimit = 2;
        layout.checkedLimitOrder = true;

        assertEquals(List.of(2), tap(layout, 2));
        assertEquals(List.of(2, 0), tap(layout, 0));
        layout.getChildAt(3).performClick();
        assertEquals(2, picks.size());
        assertFalse(layout.getChildAt(3).isSelected());
        assertEquals(List.of(0), tap(layout, 2));
        assertEquals(List.of(0, 3), tap(layout, 3));
        assertTrue(layout.getChildAt(3).isSelected());
    }
}
