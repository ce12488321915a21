package threads;

import android.content.Context;
import android.os.Handler;

/**
 * Hands out a handler on the main thread of the given context.
 */
public class UiHandler {

    public static Handler of(Context context) {
        return new Handler(context.getMainLooper());
    }
}
