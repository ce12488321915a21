package app.recycler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.plusme.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The footer row of the paged feeds: status 0 shows the loading row, 1 and 2 hide it and show
 * their message; a new status re-binds the footer through the adapter.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusDelegateTest {

    private static StatusDelegate.ItemViewHolder layoutFooter(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
        return (StatusDelegate.ItemViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void footerShowsLoadingOrMessageForEachStatus() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        DynamicRecyclerAdapter<Object> adapter = new DynamicRecyclerAdapter<>();
        StatusDelegate footer = new StatusDelegate();
        // registered as the feed screens do it
        adapter.typeRegistry.types.add(StatusDelegate.StatusItem.class);
        adapter.typeRegistry.delegates.add(footer);
        adapter.typeRegistry.spanLookups.add(new ZeroSpanLookup<>());
        footer.adapter = adapter;
        adapter.items.add(new StatusDelegate.StatusItem());
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);

        StatusDelegate.ItemViewHolder row = layoutFooter(list);
        assertEquals(View.GONE, row.container.getVisibility());
        assertEquals(app.getString(R.string.krz), row.title.getText().toString());
        assertFalse(row.itemView.isEnabled());

        footer.setStatus(0);
        row = layoutFooter(list);
        assertEquals(View.VISIBLE, row.container.getVisibility());
        assertEquals("", row.title.getText().toString());

        footer.setStatus(2);
        row = layoutFooter(list);
        assertEquals(View.GONE, row.container.getVisibility());
        assertEquals(app.getString(R.string.jww), row.title.getText().toString());
    }

    @Test
    public void settingAStatusBeforeTheFooterIsOnAnAdapterFails() {
        assertThrows(IllegalStateException.class, () -> new StatusDelegate().setStatus(0));
    }
}
