package app.call.callbacks;

import app.async.MainHandler;
import app.media2.ResultCallback;

// Answer to the work space's feedback submission: a success reloads the work space list from
// its first page on the main thread
public class ChatCallWorkSpaceEventListener implements ResultCallback {
    public final WorkSpaceFragmentHolder holder;

    public ChatCallWorkSpaceEventListener(WorkSpaceFragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(final int code, final Object data) {
        if (code != 1) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (holder.fragment.isAdded()) {
                    holder.fragment.refresh();
                }
            }
        });
    }
}
