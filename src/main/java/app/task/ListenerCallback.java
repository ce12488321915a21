package app.task;

import app.media2.ResultCallback;
import app.toolkit.ToolKitSettingListener;

import com.galvatix.video.chat.presenter.nineroomtype.UpdateVideoInfoDialog;

/**
 * Merged callbacks of the room dialogs. Mode 1 takes the answer to UpdateVideoInfoDialog's
 * submit and closes the dialog once the topic is saved; mode 4 is the settings listener that
 * AIToolKitDialog hands to its AIAssistantSettingDialog, with the row's position.
 */
public final class ListenerCallback extends ToolKitSettingListener implements ResultCallback {
    public final int mode;

    public ListenerCallback(Object owner, int position, int mode) {
        super(owner, position);
        this.mode = mode;
    }

    @Override
    public void onResult(final int code, Object data) {
        if (mode == 1) {
            final UpdateVideoInfoDialog dialog = (UpdateVideoInfoDialog) owner;
            dialog.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (code == 1) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
