package app.jobs;

import com.live.lmaimode.dialog.AIEndLiveDialog;

// Work posted to the main thread once a request's result is stored; kind 13 shows the AI model list
// that the end-live dialog has just received
public class UiJob implements Runnable {
    public final Object target;
    public final int kind;

    public UiJob(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((AIEndLiveDialog) target).refreshModelPickState();
        }
    }
}
