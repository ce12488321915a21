/*
 * Listener for the selected grid: it moves a tab from the dialog's selectedTabs into
 * unselectedTabs, then redraws both grids and the hint.
 */
package com.beldetia.user.bag.dialog;

import android.view.View;

import app.key.CacheKey;

public class DrataNixEditCallback implements DrataNixEditAdapter.OnTabActionListener
{
    public final DrataNixEditDialog dialog;

    public DrataNixEditCallback(DrataNixEditDialog drataNixEditDialog) {
        dialog = drataNixEditDialog;
    }

    @Override
    public void onTabAdded(CacheKey tab)
    {
        // remove drops the first equal entry; the tab is added to unselectedTabs even when no
        // match was found.
        dialog.selectedTabs.remove(tab);
        dialog.unselectedTabs.add(tab);
        dialog.selectedAdapter.setItems(dialog.selectedTabs);
        dialog.unselectedAdapter.setItems(dialog.unselectedTabs);
        dialog.hintView.setVisibility(dialog.unselectedTabs.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabRemoved(CacheKey tab)
    {

    }
}
