package app.sync;

import java.util.List;

import record.RecordInfo;

/**
 * Hears the changes of a synced item list.
 */
public interface ItemsListener {
    /** The saved records were read back (null when there were none). */
    void onItemsLoaded(List<RecordInfo> items, int kind);
}
