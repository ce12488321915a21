package app.chat.join;

public interface DataCallback<T> {
    void addListener(T listener);
    void onFailure();
}
