package base;

/** A view that is handed the presenter that drives it. */
public interface ResultCallback<T> {
    void attachPresenter(T presenter);
}
