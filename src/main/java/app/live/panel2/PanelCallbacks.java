/*
 * Callback holder whose ItemsLoadedListener receives a loaded PanelItem list together with a
 * hasSelection flag.
 */
package app.live.panel2;

import java.util.List;

public interface PanelCallbacks {

    interface ItemsLoadedListener {
        void onItemsLoaded(boolean hasSelection, List<PanelItem> items);
    }
}
