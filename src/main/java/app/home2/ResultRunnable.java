/*
 * Delivers an already built LoadResult to the listener's callback on the handler's thread,
 * resetting first when allowAdd is set. With a null callback nothing happens, as there is no
 * Message fallback.
 */
package app.home2;

public class ResultRunnable implements Runnable {
    public final ResultListener outer;
    public final HomePageRequester.LoadResult val$moreData;

    public ResultRunnable(ResultListener resultListener, HomePageRequester.LoadResult loadResult) {
        this.outer = resultListener;
        this.val$moreData = loadResult;
    }

    @Override
    public void run() {
        if (this.outer.allowAdd && this.outer.callback != null) {
            this.outer.callback.onReset();
        }
        if (this.outer.callback != null) {
            this.outer.callback.onLoaded(this.val$moreData);
        }
    }
}
