/*
 * Keeps the dialog's range tabs in step with its list. Scroll-state changes are recorded for the
 * tab listener, and each scroll selects the tab that covers the first visible item.
 */
package app.ellatia.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvono.dialog.EllatiaInfoDialog;

public class EllatiaScrollListener extends RecyclerView.OnScrollListener {

    public final EllatiaInfoDialog dialog;

    public EllatiaScrollListener(EllatiaInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        dialog.rangeIndex = newState;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstItemPosition = dialog.layoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition != RecyclerView.NO_POSITION) {
            // Each tab covers 25 items, so first visible item 60 maps to tab 2.
            int rangeIndex = firstItemPosition / (5 * 5);
            TabLayout.Tab tab = dialog.rangeTabs.getTabAt(rangeIndex);
            // Selecting notifies any registered tab listener. EllatiaTabListener skips its jump
            // unless the recorded state is idle.
            tab.select();
            dialog.rangeTabs.setScrollPosition(rangeIndex, 0, true);
        }
    }
}
