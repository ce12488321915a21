/*
 * Pairs an Android Context with a Handler on the main looper, so work posted through it runs on
 * the UI thread.
 */
package newcomer.award;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NewcomerContext {

    public Context context;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public NewcomerContext(Context context) {
        this.context = context;
    }
}
