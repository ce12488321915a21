/*
 * Shows or dismisses the chat fragment's items dialog when panel items finish loading: a result
 * with items opens the dialog with the list, and an empty result closes it.
 */
package app.live.callback2;

import app.livechat.ChatFragment;
import app.live.panel2.PanelCallbacks;
import app.live.panel2.PanelItem;

import java.util.List;

public class ListPanelCallback implements PanelCallbacks.ItemsLoadedListener {
    public final ChatFragment host;

    public ListPanelCallback(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onItemsLoaded(boolean hasItems, List<PanelItem> list) {
        // Skipped without a dialog or fragment manager, or once state is saved, because changing
        // dialogs after state save can throw.
        if (this.host.itemsDialog == null || this.host.getFragmentManager() == null ||
                this.host.getFragmentManager().isStateSaved()) {
            return;
        }
        if (hasItems) {
            this.host.itemsDialog.showDialog(list);
        } else {
            this.host.itemsDialog.dismissDialog();
        }
    }
}
