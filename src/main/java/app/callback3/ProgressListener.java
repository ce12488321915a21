package app.callback3;

// Generic callback receiving an int value and a data object
public interface ProgressListener<T> {
    void onProgress(int progressValue, T data);
}
