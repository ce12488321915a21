package pending;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads what is pending; the answer is taken on the shared main-thread handler and kept here.
 */
public class PendingLoader {

    public static final class Holder {
        public static final Handler handler = new Handler(Looper.getMainLooper());
    }

    public int status;
    public Object result;

    public void onLoaded(int status, Object result) {
        this.status = status;
        this.result = result;
    }
}
