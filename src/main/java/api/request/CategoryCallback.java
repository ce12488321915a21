package api.request;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.remote2.CategoryRequest;

// The red packet dialog's category request: the entries that came back fill the dialog's grid
// items, on the main thread
public class CategoryCallback implements ResultCallback {
    public final RedPacketSendDialog dialog;

    public CategoryCallback(RedPacketSendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, final Object data) {
        if (code != 1 || !(data instanceof CategoryRequest.CategoryResult)) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.gridItems = ((CategoryRequest.CategoryResult) data).entries;
            }
        });
    }
}
