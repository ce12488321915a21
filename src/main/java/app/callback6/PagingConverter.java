package app.callback6;

/**
 * The view of a settings page whose state of type T a presenter shows; the presenter casts it to
 * the page to reach its rows.
 */
public interface PagingConverter<T> {
}
