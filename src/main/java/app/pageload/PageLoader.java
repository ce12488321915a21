/*
 * Runs the loaders of a personal page and gathers what they deliver: each loader hands its result
 * to deliver with the section type it fills, and once the last one has answered the sections are
 * handed on, in type order, as page entries to the listener and the callback bridge.
 */
package app.pageload;

import android.os.Handler;
import android.util.SparseArray;

import app.cache4.PageEntry;
import app.callback.DataLoadListener;
import app.session.UserProfile;

import calvetix.CallbackBridge;

import java.util.ArrayList;
import java.util.List;

import paging.DataLoader;
import paging.ResultCallback;

public class PageLoader implements ResultCallback<Object> {
    /** The order of the first section's entry; each section type adds one to it. */
    public static final int BASE_ORDER = 1069;

    public final Handler handler;
    public final String ownerId;
    public final UserProfile profile;
    public CallbackBridge callbackBridge;
    public DataLoadListener listener;
    public int pendingCount;
    public final List<DataLoader> loaders = new ArrayList<>();
    public final SparseArray<Object> results = new SparseArray<>();
    public final ArrayList<PageEntry> partialResults = new ArrayList<>();

    public PageLoader(Handler handler, String ownerId, UserProfile profile) {
        this.handler = handler;
        this.ownerId = ownerId;
        this.profile = profile;
    }

    /** Takes one loader's result for the section of the given type; the last one hands all on. */
    public void deliver(boolean refresh, Object data, int type, boolean hasMore) {
        results.put(type, data);
        if (pendingCount > 0) {
            pendingCount--;
        }
        if (pendingCount > 0) {
            return;
        }
        partialResults.clear();
        for (int i = 0; i < results.size(); i++) {
            Object value = results.valueAt(i);
            if (value == null) {
                continue;
            }
            PageEntry entry = new PageEntry();
            entry.type = results.keyAt(i);
            entry.order = BASE_ORDER + entry.type;
            entry.key = String.valueOf(entry.type);
            entry.payload = value;
            entry.loaded = true;
            partialResults.add(entry);
        }
        ArrayList<PageEntry> entries = new ArrayList<>(partialResults);
        results.clear();
        if (listener != null) {
            listener.onDataLoaded(entries, refresh);
        }
        if (callbackBridge != null) {
            callbackBridge.onLoaded(entries);
        }
    }
}
