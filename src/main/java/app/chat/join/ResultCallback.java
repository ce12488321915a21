package app.chat.join;

public interface ResultCallback<T> {
    void onValue(T data);
}
