package app.toolkit;

import com.galvatix.video.chat.presenter.aitools.dialog.AIAssistantSettingDialog;

/** Ties a tool kit row to the settings dialog it opened: the kit and the row's position. */
public class ToolKitSettingListener implements AIAssistantSettingDialog.SettingListener {
    public final Object owner;
    public final int position;

    public ToolKitSettingListener(Object owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
