package app.share;

import app.media2.ResultCallback;
import app.profile.ResourceInfo;

/**
 * Takes the rooms recommended at the end of a live and hands them to the end page on its main
 * thread.
 */
public class EndInfoCallback implements ResultCallback {
    public final EndWatchFragment owner;

    public EndInfoCallback(EndWatchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, final Object data) {
        if (code != 1 || !(data instanceof ResourceInfo)) {
            return;
        }
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (owner.isAdded()) {
                    owner.showEndInfo((ResourceInfo) data);
                }
            }
        });
    }
}
