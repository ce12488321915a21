package app.sync;

import java.util.ArrayList;
import java.util.List;

import record.RecordInfo;

/**
 * Hands the records read back from the saved file to the manager's listeners, on the main thread.
 */
public class ListNotifier implements Runnable {
    public final ListManager manager;
    public final List<RecordInfo> items;
    public final int kind;

    public ListNotifier(ListManager manager, List<RecordInfo> items, int kind) {
        this.manager = manager;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (ItemsListener listener : new ArrayList<>(manager.listeners)) {
            listener.onItemsLoaded(items, kind);
        }
    }
}
