package app.callback3;

// A ProgressListener split by its value: 1 with data is a success, anything else an error code.
public interface Callback2<T> extends ProgressListener<T> {
    void onSuccess(T data);

    void onError(int code);

    default void dispatch(int type, T data) {
        if (type == 1 && data != null) {
            onSuccess(data);
        } else {
            onError(type);
        }
    }

    @Override
    default void onProgress(int progressValue, T data) {
        dispatch(progressValue, data);
    }
}
