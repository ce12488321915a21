package app.banner6;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for image loading status.
 */
public interface LoadCallback {
    void start();
    void onError(@NotNull Throwable error);
    void onComplete();
}
