/*
 * Sits between the OptionListView rows and the outer listener. It forwards item clicks and
 * actions, and a click also makes the clicked item the only enabled entry before the whole list is
 * refreshed.
 */
package app.dialog3;

public class AdapterItemListenerProxy implements OptionListView.OptionListener {
    public final OptionListView owner;

    public AdapterItemListenerProxy(OptionListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, RemoteConfig item) {
        if (owner.listener != null) {
            owner.listener.onItemClick(position, item);
        }
        // Runs even with no outer listener. Clicking position 2 of 4 leaves only items[2].enabled
        // true.
        for (int i = 0; i < owner.items.size(); i++) {
            RemoteConfig config = owner.items.get(i);
            if (i == position) {
                config.enabled = true;
            } else {
                config.enabled = false;
            }
        }
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int position, RemoteConfig item) {
        if (owner.listener != null) {
            owner.listener.onItemAction(position, item);
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }
}
