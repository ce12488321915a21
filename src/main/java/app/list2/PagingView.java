package app.list2;

/**
 * The presenter side of a page whose state is of type T.
 */
public interface PagingView<T> {
}
