package app.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The spacing of the home video grids: the outer edges and the first row get the full gap, the
 * gaps between columns are shared out so each row's offsets add up to the same total, a wide
 * item closes its row, and an item asked for first has the ones before it worked out.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColumnSpacingDecorationTest {

    private static Rect offsets(ColumnSpacingDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        View child = list.getLayoutManager().findViewByPosition(position);
        decoration.getItemOffsets(rect, child, list, new RecyclerView.State());
        return rect;
    }

    @Test
    public void sharesTheGapsBetweenColumnsAndRows() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(list.getContext(), 3);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 4 ? 2 : 1;
            }
        });
        list.setLayoutManager(grid);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(310, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 310, 1000);
        ColumnSpacingDecoration decoration = new ColumnSpacingDecoration(3, 10);

        assertEquals(new Rect(7, 0, 10, 10), offsets(decoration, list, 4));
        assertEquals(new Rect(10, 10, 3, 10), offsets(decoration, list, 0));
        assertEquals(new Rect(7, 10, 6, 10), offsets(decoration, list, 1));
        assertEquals(new Rect(4, 10, 10, 10), offsets(decoration, list, 2));
        assertEquals(new Rect(10, 0, 3, 10), offsets(decoration, list, 3));
        assertEquals(new Rect(10, 0, 3, 10), offsets(decoration, list, 5));
    }
}
