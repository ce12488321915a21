/*
 * Passes a request result to the live settings dialog. onResult posts a LiveSettingToggleTask to
 * the dialog's handler with the result code and the tag, enabled flag and image view captured at
 * construction.
 */
package livesettings;

import app.media2.ResultCallback;
import app.widget.RemoteImageView;

import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingToggleTask;
import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingsDialog;

public final class LiveSettingsCallback implements ResultCallback {
    public final LiveSettingsDialog dialog;
    public final String tag;
    public final boolean enabled;
    public final RemoteImageView listener;

    @Override
    public final void onResult(int i, Object obj) {
        // The captured fields are final, so each callback reports exactly the toggle state it was
        // created for.
        this.dialog.handler.post(new LiveSettingToggleTask(this.dialog, i, this.tag, this.enabled, this.listener));
    }

    public LiveSettingsCallback(LiveSettingsDialog liveSettingsDialog, String str, boolean z, RemoteImageView anchorView) {
        this.dialog = liveSettingsDialog;
        this.tag = str;
        this.enabled = z;
        this.listener = anchorView;
    }
}
