package util;

import android.content.Context;
import android.os.Handler;

/**
 * Gives a handler on the main thread of the given context.
 */
public final class HandlerProvider {
    private HandlerProvider() {
    }

    public static Handler get(Context context) {
        return new Handler(context.getMainLooper());
    }
}
