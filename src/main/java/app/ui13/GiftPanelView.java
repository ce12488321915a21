/*
 * Builds one FrameLayout that holds a grid of menu cells, one per MenuEntry, each placed by
 * absolute start and top margins. A click on a cell is sent to the ItemActionListener method that
 * matches the entry's type, together with the current target message. The constructor reads the
 * cell size and derives columnCount from the screen width. Callers then add entries with addItems
 * and call buildLayout. The click handler reads listener and target only when a click happens, so
 * both can be set after the layout is built.
 */
package app.ui13;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.chat.listener.MenuEntry;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelView {
    public ItemActionListener listener;

    public List<MenuEntry> items = new ArrayList<>();

    /**
     * Horizontal padding of 24dp in pixels. It is subtracted once for each side when columnCount
     * is computed.
     */
    public final int margin;

    public ChatMessage target;

    public LayoutInflater inflater;

    @NonNull
    public Context context;

    /**
     * The default of 5 is kept only when the screen width reads as zero or negative.
     */
    public int columnCount = 5;

    public int cellWidth = 0;

    public int cellHeight = 0;

    public int pageCount;

    public GiftPanelView(@NonNull Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cellWidth = ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.ls);
        cellHeight = ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.lr);
        int screenWidth = ScreenUtils.displayMetrics.widthPixels;
        margin = ScreenUtils.dpToPixelsRounded(24.0F);
        if (screenWidth > 0) {
            // Example: a 1080px screen with a 63px margin and 200px cells gives (1080 - 126) / 200
            // = 4 columns. Integer division drops the leftover space.
            columnCount = (screenWidth - (2 * margin)) / ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.ls);
        }
    }

    /**
     * Appends entries in the order given and keeps duplicates. A null list is ignored. Returns
     * this so calls can be chained.
     */
    public GiftPanelView addItems(List<MenuEntry> items) {
        if (items != null) this.items.addAll(items);
        return this;
    }

    public FrameLayout buildLayout() {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundResource(R.drawable.epg);
        view.setHorizontalScrollBarEnabled(false);
        int count = items.size();
        // Example: 10 entries in 5 columns give 10 / 5 + 1 = 3, and an empty list gives 1.
        pageCount = count / columnCount + 1;
        for (int i = 0; i < count; i++) {
            // items are placed in a grid of columnCount columns
            int row = i / columnCount;
            // Example: with 5 columns, index 7 falls in row 1 and column 2, so its offset is (2 *
            // cellWidth, cellHeight).
            int xOffset = (i % columnCount) * cellWidth;
            int yOffset = row * cellHeight;
            Pair<Integer, Integer> pair = new Pair<>(xOffset, yOffset);
            MenuEntry entry = items.get(i);
            // A null entry still keeps its grid slot and leaves a gap, because its position comes
            // from the index before this check.
            if (entry == null) continue;
            // The cell is inflated against the parent without being attached, so it gets
            // FrameLayout params whose margins can be set before addView.
            View item = inflater.inflate(R.layout.bzb, view, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) item.getLayoutParams();
            lp.setMarginStart(pair.first);
            lp.topMargin = pair.second;
            ImageView icon = item.findViewById(R.id.juh);
            icon.setImageResource(entry.iconRes);
            LMTextView title = item.findViewById(R.id.juk);
            title.setAppText(entry.titleRes);
            title.setTag(entry.type);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // Type 1 has its own if, separate from the else-if chain that starts at 9.
                        // Because a type holds one value, at most one listener method runs, and
                        // types outside 1 to 9 call nothing.
                        if (entry.type == 1)
                            listener.onAction1(v, entry, target);
                        if (entry.type == 9)
                            listener.onAction9(v, entry, target);
                        else if (entry.type == 2)
                            listener.onAction2(v, entry, target);
                        else if (entry.type == 3)
                            listener.onAction3(v, entry, target);
                        else if (entry.type== 4)
                            listener.onAction4(v, entry, target);
                        else if (entry.type== 5)
                            listener.onAction5(v, entry, target);
                        else if (entry.type== 7)
                            listener.onAction7(v, entry, target);
                        else if (entry.type== 6)
                            listener.onAction6(v, entry, target);
                        else if (entry.type == 8)
                            listener.onAction8(v, entry, target);
                    }
                    // Click tracking runs even when no listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            view.addView(item);
        }

        return view;
    }

    /**
     * One callback per entry type. Each gets the clicked cell view, its entry, and the target
     * message as it is at click time.
     */
    public interface ItemActionListener {
        void onAction1(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction2(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction3(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction4(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction5(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction6(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction7(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction8(View target, MenuEntry entry, ChatMessage chatMessage);

        void onAction9(View target, MenuEntry entry, ChatMessage chatMessage);
    }
}
