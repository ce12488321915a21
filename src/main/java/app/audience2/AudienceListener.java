/*
 * Callback contract for paged loading, refresh, loading-state changes, dismissal and delivered
 * data.
 */
package app.audience2;

public interface AudienceListener<T> {
    void onLoadMore();
    void onRefresh();
    void onLoadingChanged(boolean isLoading);
    void onDismiss();
    void onDataLoaded(int loadType, T data);
}
