/*
 * Callbacks for pull-to-refresh: offset changes with the range and refresh state, and the refresh
 * trigger.
 */
package pulltorefresh;

public interface RefreshListener {
    void onOffsetChanged(int offset, int range, boolean isRefreshing);
    void onRefresh();
}
