package app.callback6;

/**
 * The view of a paged list: told when loading starts and stops, when a page of type T arrives,
 * and when there is nothing to show. I is the type of one row of the page.
 */
public interface Converter<T, I> {

    void showEmptyState();

    void startRefreshing();

    void stopRefreshing();

    void onDataLoaded(int page, T result);
}
