/*
 * Holds the AIAssistantSettingDialog for reply adapter actions; it declares no methods of its own,
 * so it adds no behavior here.
 */
package app.aitools.listeners;

import com.galvatix.video.chat.presenter.aitools.adapter.AssistantrReplyAdapter;
import com.galvatix.video.chat.presenter.aitools.dialog.AIAssistantSettingDialog;

public class ReplyListener implements AssistantrReplyAdapter.ReplyActionListener {
    public final AIAssistantSettingDialog dialog;
    public ReplyListener(AIAssistantSettingDialog dialog) {
        this.dialog = dialog;
    }
}
