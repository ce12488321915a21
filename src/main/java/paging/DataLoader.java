package paging;

import android.os.Handler;

/** Loads one part of a page's data and hands the result T to the callback on the handler's thread. */
public interface DataLoader<T> {
    void load(boolean refresh, String tag, Handler handler, ResultCallback<T> callback);
}
