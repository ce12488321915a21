/*
 * Runnable that empties a PageCache's pages and keyMap, skipping either map when null; afterwards,
 * labels fall back to their own upper-cased key.
 */
package app.remote2;

public class PageCacheClearer implements Runnable {
    public final PageCache cache;

    public PageCacheClearer(PageCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        if (cache.pages != null) {
            cache.pages.clear();
        }
        if (cache.keyMap != null) {
            cache.keyMap.clear();
        }
    }
}
