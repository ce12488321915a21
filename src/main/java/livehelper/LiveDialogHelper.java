package livehelper;

/** Keeps a live-room dialog's content current: each refresh reloads it through its loader. */
public class LiveDialogHelper {
    public Runnable loader;
    public long lastRefreshTime;
    public int refreshCount;

    public LiveDialogHelper(Runnable loader) {
        this.loader = loader;
    }

    public void refresh() {
        lastRefreshTime = System.currentTimeMillis();
        refreshCount++;
        if (loader != null) {
            loader.run();
        }
    }
}
