package app.chat.join;

public interface DataCallback<T> {
    void onSuccess(T response);
    void onFailure();
}
