package app.task2;

public interface RequestCallback<T> {
    void onFailure(Exception exception, String msg);

    void onSuccess(T result);
}
