/*
 * Handles the result of a filter-list request for the shared BeautyManager. It clears the
 * manager's request flag, then on the manager's handler puts a placeholder entry at the front of
 * the fetched list and stores the list on the manager. It marks the saved selection and, if the
 * effect panel is still open, pushes the list into it.
 */
package app.beauty.listener;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.misatec.manager.room.beauty.BeautyManager;

import app.effect.EffectPanelDialog;
import app.media2.ResultCallback;
import app.net.request6.TipsRequest;
import app.ui9.FilterItem;

import java.util.ArrayList;

public class BeautyDataCallback implements ResultCallback {

    public final BeautyManager manager;

    public BeautyDataCallback(BeautyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Cleared first, on the calling thread, so the flag resets even when the result is thrown
        // away below.
        manager.requesting.set(false);
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 with a TipsRequest.Result2 payload is used; any other result leaves
                // the manager's current list as it was.
                if (code != 1 || !(data instanceof TipsRequest.Result2)) {
                    return;
                }
                TipsRequest.Result2 data1 = (TipsRequest.Result2) data;
                // The type 0, state 0 entry at index 0 moves every fetched item up by one;
                // BeautyFilterListener treats position 0 as clearing the effect.
                FilterItem notChoice = new FilterItem();
                notChoice.type = 0;
                notChoice.state = 0;
                data1.items.add(0, notChoice);

                manager.filterList = data1.items;
                // filterIndex must fit the new list: with three fetched items the list holds four
                // entries, so only 0 to 3 are valid, and any other value makes get throw.
                manager.filterList.get(manager.filterIndex).selected = true;
                ArrayList<FilterItem> filters = manager.filterList;
                LMDialogFragmentProxy dialog = manager.panelDialog;
                // only refresh a panel that is still showing and has data to show
                if (dialog != null && !dialog.dismissed && filters != null && !filters.isEmpty()) {
                    EffectPanelDialog panel = manager.panelDialog;
                    panel.loading = false;
                    panel.filterItems = filters;
                    panel.refreshFilters();
                }
            }
        });
    }
}
