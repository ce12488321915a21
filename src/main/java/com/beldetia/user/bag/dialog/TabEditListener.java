/*
 * Moves a tab key reported by the edit adapter out of the dialog's unselected list into its
 * selected list, keeps the selected list ordered, then redraws both lists and the hint.
 */
package com.beldetia.user.bag.dialog;

import android.view.View;

import app.key.CacheKey;

import java.util.Collections;
import java.util.Comparator;

public class TabEditListener implements DrataNixEditAdapter.OnTabActionListener {

    public final DrataNixEditDialog dialog;

    public TabEditListener(DrataNixEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTabAdded(CacheKey key) {

    }

    @Override
    public void onTabRemoved(CacheKey key) {
        dialog.unselectedTabs.remove(key);
        dialog.selectedTabs.add(key);
        // Re-sorts after every add so selected tabs stay in ascending typeId order, e.g. typeIds
        // 7, 3 become 3, 7.
        Collections.sort(dialog.selectedTabs, new Comparator<CacheKey>() {
            @Override
            public int compare(CacheKey cacheKey, CacheKey t1) {
                return cacheKey.typeId - t1.typeId;
            }
        });
        dialog.selectedAdapter.setItems(dialog.selectedTabs);
        dialog.unselectedAdapter.setItems(dialog.unselectedTabs);
        dialog.hintView.setVisibility(dialog.unselectedTabs.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
