package handler;

import android.content.Context;
import android.os.Handler;

/**
 * Makes a handler on the main thread of the given context.
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static Handler create(Context context) {
        return new Handler(context.getMainLooper());
    }
}
