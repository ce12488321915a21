/*
 * Mutable state bag for a paged view. It holds paging counters, layout numbers, several boolean
 * flags and a Product reference. None of the setters validate or clamp their input, so negative
 * counts or offsets pass through unchanged. Only pageIndex, callback and totalCount have getters.
 * rowCount and autoPlay have no accessors and change only through their public fields.
 */
package data.model2;

import app.data.Product;

public class ViewState {
    public int pageIndex;

    public int totalCount;

    public boolean enabled;
    public String title;

    /**
     * Starts at 0, while autoPlay starts true and the other flags start false.
     */
    public int delay = 0;
    public int offset;
    public int level;
    public int columnCount;
    public int rowCount;
    public int retryCount;
    public boolean autoPlay = true;
    public boolean visible;
    public boolean loading;
    public boolean pinned;
    public boolean cancelled;
    /**
     * A Product held as the callback, reachable through getCallback and setCallback.
     */
    public Product callback;

    public int getPageIndex() {
        return pageIndex;
    }

    public Product getCallback() {
        return callback;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No bounds check against totalCount, so a caller may set a page past the end.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCallback(Product callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
