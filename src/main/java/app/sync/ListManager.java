package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.core3.AppManager;

import records.RecordInfo;

/**
 * The shared list of the current video's stickers: the items now shown, the items waiting to be saved,
 * the listeners of its changes and the digests that tell whether it changed since it was last saved.
 */
public class ListManager {

    public static final class SingletonHolder {
        public static final ListManager INSTANCE = new ListManager();
    }

    public final ListStorage storage = new ListStorage();
    /** Guards the saved file while it is read back and rewritten. */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Context appContext = AppManager.application;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<RecordInfo> currentItems = new ArrayList<>();
    public final List<RecordInfo> pendingItems = new ArrayList<>();
    public final List<ItemsListener> listeners = new ArrayList<>();
    public final List<ItemsListener> deferredListeners = new ArrayList<>();
    public String label = "";
    public String lastDigest = "";
    /** 0 until the items are reported, 2 once the current video's items were reported. */
    public int isReported;

    // takes the new items as current; when they differ from the saved ones they wait to be saved
    public synchronized void updateItems(List<RecordInfo> items) {
        currentItems.clear();
        if (items != null) {
            currentItems.addAll(items);
        }
        String digest = digest(currentItems);
        lastDigest = storage.currentDigest;
        storage.currentDigest = digest;
        pendingItems.clear();
        if (storage.isChanged()) {
            pendingItems.addAll(currentItems);
        }
    }

    private static String digest(List<RecordInfo> items) {
        StringBuilder builder = new StringBuilder();
        for (RecordInfo info : items) {
            builder.append(info.stickerId).append(':').append(info.x).append(',').append(info.y)
                    .append(':').append(info.type).append(':').append(info.content)
                    .append(':').append(info.backgroundUri).append(';');
        }
        return Integer.toHexString(builder.toString().hashCode());
    }
}
