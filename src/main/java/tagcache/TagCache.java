/*
 * Process-wide holder of two tag lists, created lazily and dropped again by release.
 */
package tagcache;

import app.dialog6.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class TagCache {

    public static volatile TagCache sTagCache;

    public List<TagGroup.Tag> mPendingMatchList;

    public List<TagGroup.Tag> mCachedMatchList;

    public TagCache() {
        mPendingMatchList = new ArrayList<>();
        mCachedMatchList = new ArrayList<>();
    }

    public static TagCache getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the locked check keeps two threads from both creating one.
        if (sTagCache == null) {
            synchronized (TagCache.class) {
                if (sTagCache == null) {
                    sTagCache = new TagCache();
                }
            }
        }
        return sTagCache;
    }

    /**
     * Empties both lists and forgets the singleton, so the next getInstance builds a new one;
     * anything still holding this instance sees mPendingMatchList as null.
     */
    public void release() {
        synchronized (TagCache.class) {
            if (mPendingMatchList != null) {
                mPendingMatchList.clear();
            }
            mPendingMatchList = null;
            if (mCachedMatchList != null) {
                mCachedMatchList.clear();
            }
            sTagCache = null;
        }
    }

}
