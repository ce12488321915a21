/*
 * Keeps one AbstractQuery per thread in threadCache, a SparseArray of weak references keyed by
 * thread id, so instances no thread still uses can be garbage-collected. getForCurrentThread locks
 * that array, hands back the live instance for the calling thread or creates one through the
 * subclass's createInstance, pruning cleared entries whenever it creates. RequestBuilder reuses
 * the same fields, holding a parameter map in threadCache instead.
 */
package app.request;

import android.util.SparseArray;

import dao.ComponentHost;
import app.dao.query.AbstractQuery;

import java.lang.ref.WeakReference;

public abstract class CachedRequest {

    public String url;
    public Object config;
    public Object threadCache;
    public Object headers;

    public CachedRequest() {
    }

    /**
     * 返回当前线程缓存的实例，不存在或已被回收时重新创建；复用时把初始参数拷回实例
     */
    public AbstractQuery getForCurrentThread() {
        // Process.myTid gives the kernel thread id, so each thread always looks up its own slot.
        int tid = android.os.Process.myTid();
        synchronized (threadCache) {

            // 1. 尝试获取弱引用
            WeakReference<AbstractQuery> weakRef = ((SparseArray<WeakReference<AbstractQuery>>) threadCache).get(tid);
            AbstractQuery tl = null;
            if (weakRef != null) {
                tl = weakRef.get();
            }
            if (tl == null) {
                removeCollected();

                tl = createInstance();
                ((SparseArray<WeakReference<AbstractQuery>>) threadCache).put(tid, new WeakReference<>(tl));
            } else {
                // A reused instance gets the starting values in headers copied back over its
                // params, so edits from an earlier call on this thread do not carry over; params
                // must be at least as long as headers.
                System.arraycopy(headers, 0, tl.parameters, 0, ((String[]) headers).length);
            }

            return tl;
        }
    }

    /**
     * 清除已回收的弱引用（避免内存泄漏）
     */
    public void removeCollected() {
        synchronized (threadCache) {
            // Walks from the end so that removing an entry does not shift the indexes still to be
            // visited.
            for (int i = ((SparseArray<WeakReference<AbstractQuery>>) threadCache).size() - 1; i >= 0; i--) {
                WeakReference<AbstractQuery> ref = ((SparseArray<WeakReference<AbstractQuery>>) threadCache).valueAt(i);
                if (ref.get() == null) { // 引用对象已被GC回收
                    ((SparseArray<WeakReference<AbstractQuery>>) threadCache).remove(((SparseArray<WeakReference<AbstractQuery>>) threadCache).keyAt(i));
                }
            }
        }
    }

    /**
     * getForCurrentThread needs an object built by this constructor, since it locks on and casts
     * threadCache.
     */
    public CachedRequest(ComponentHost componentHost, String url, String[] fields) {
        this.config = componentHost;
        this.url = url;
        this.headers = fields;
        threadCache = new SparseArray<WeakReference<AbstractQuery>>();
    }

    public abstract AbstractQuery createInstance();
}
