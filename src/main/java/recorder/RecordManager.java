/*
 * Keeps the list of recording sections and tells the registered listeners about each one added or
 * removed. It also stores the speed and scale settings and the current frame rectangle, and builds
 * cache folder paths. Section changes take `lock`, and the listener set is guarded separately by
 * rwLock, so listeners are called while `lock` is held. Speed and scale are read from named
 * KvStore entries at construction, falling back to 0.5 and 1.0, and each setter writes its value
 * back to a store.
 */
package recorder;

import android.content.Context;
import android.graphics.Rect;

import com.obleno.recordlib.service.model.base.WrapBitmap;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kvstore.KvStore;
import app.audio4.StateMonitor;
import app.stats3.SectionState;

public class RecordManager extends BaseMediaHelper {

    public float scale = 1.0f;
    public float speed = 0.5f;
    public float offset = 0f;
    public ArrayList<SectionState> sections = new ArrayList<>();
    public final Object lock = new Object();
    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<WrapBitmap> frames = new ArrayList<>();
    public HashSet<SectionListener> listeners = new HashSet<>();
    public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public int frameHeight;
    public int frameWidth;
    public Rect frameRect;
    public StateMonitor stateMonitor;
    public float pitch;

    public RecordManager(Context ctx) {
        a = ctx;
        speed = KvStore.openNamed(ctx, xorDecode(new byte[]{}, new byte[]{107, (byte) 234}, 14)).mmkv.getFloat(xorDecode(new byte[]{}, new byte[]{-66, 1}, 10), 0.5f);
        scale = KvStore.openNamed(ctx, xorDecode(new byte[]{}, new byte[]{-72, -79}, 14)).mmkv.getFloat(xorDecode(new byte[]{}, new byte[]{72, -57}, 15), 1.0f);

    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * A null section is ignored and no listener is told.
     */
    public void addSection(SectionState section) {
        synchronized (lock) {
            if (section == null) return;

            sections.add(section);
            notifyListeners(true, section, sections);
        }
    }

    /**
     * Returns the live list itself, so the lock covers only fetching the reference. Callers
     * iterating it are not protected.
     */
    public ArrayList<SectionState> getSections() {
        synchronized (lock) {
            return sections;
        }
    }

    /**
     * Listeners are called under the read lock, so removeListener waits until every callback in
     * progress has returned. A null entry in the set is skipped.
     */
    public final void notifyListeners(boolean isAdded, SectionState section, ArrayList<SectionState> sections) {
        rwLock.readLock().lock();
        for (SectionListener listener : listeners) {
            if (listener != null) {
                listener.onSectionsChanged(isAdded, section, sections);
            }
        }
        rwLock.readLock().unlock();
    }

    // Removes the first section whose paused flag is not set and notifies the listeners.
    public boolean removeUnfinished() {
        synchronized (lock) {
            // Returns false when the list is empty or when every section is either null or paused.
            // Only the first unpaused section is removed.
            if (sections.size() == 0) return false;
            Iterator<SectionState> it = sections.iterator();

            while (it.hasNext()) {
                SectionState section = it.next();

                if (section != null && !section.paused) {
                    it.remove();
                    notifyListeners(false, section, sections);
                    return true;
                }
            }
        }

        return false;

    }

    public void removeListener(SectionListener listener) {
        if (listener != null) {
            rwLock.writeLock().lock();
            listeners.remove(listener);
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Updates the field at once and also writes the value to a named KvStore entry.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        KvStore.openNamed(a, xorDecode(new byte[]{}, new byte[]{36, 41}, 14)).edit()
                .putFloat(xorDecode(new byte[]{}, new byte[]{19, -18}, 10), speed)
                .apply();

    }

    public void setScale(float scale) {
        this.scale = scale;
        KvStore.openNamed(a, xorDecode(new byte[]{}, new byte[]{-4, -29}, 14)).edit()
                .putFloat(xorDecode(new byte[]{}, new byte[]{-78, 89}, 15), scale)
                .apply();
    }

    /**
     * Width and height come from the edges. For example, left 10, top 20, right 110 and bottom 220
     * gives a width of 100 and a height of 200. The rect must not be null.
     */
    public void setFrameRect(Rect rect) {

        this.frameHeight = rect.bottom - rect.top;
        this.frameWidth = rect.right - rect.left;
        this.frameRect = rect;

    }

    public interface SectionListener {
        void onSectionsChanged(boolean isAdded, SectionState section, ArrayList<SectionState> sections);
    }
    /** The folder of the given name under the cache root, created when missing. */
    public String getDirectory(String folder) {
        return c(folder, "", true);
    }

    /** The folder that keeps the draft files of the given name. */
    public String getDraftPath(String name) {
        return getDirectory(name);
    }

    /** The folder for the temporary files of the given name. */
    public String getTempPath(String name) {
        return getDirectory(name);
    }

    /** A name for a new file, unique to the time it is asked for. */
    public String newFileName() {
        // The current time in milliseconds, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    /** Deletes the files directly inside the folder; the folder itself stays. */
    public void cleanDirectory(String path) {
        if (path == null) {
            return;
        }
        // listFiles returns null when the path is not a readable directory, and in that case
        // nothing is done. Subfolders and their contents are left in place, and a failed delete is
        // not reported.
        java.io.File[] files = new java.io.File(path).listFiles();
        if (files == null) {
            return;
        }
        for (java.io.File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Does the same as cleanDirectory.
     */
    public void clearDirectory(String path) {
        cleanDirectory(path);
    }
}
