package app.dialog20;

import androidx.annotation.Nullable;

/**
 * A result callback that reports success or an error, with an isAsync flag passed back to the
 * caller.
 */
public interface ValueCallback2 {
    void onError(@Nullable Object obj, boolean isAsync);

    void onSuccess(Object obj, boolean isAsync);
}
