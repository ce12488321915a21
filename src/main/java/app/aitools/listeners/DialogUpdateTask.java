/*
 * Applies the outcome of an AI assistant settings request to AIAssistantSettingDialog, and is
 * meant to run as a Runnable posted to the dialog's main handler. Mode 0 handles a save: on
 * success it asks the owning AIToolKitDialog to rerun its item action, shows a toast and
 * dismisses, and in every case it clears the isSaving flag. Mode 1 and any other mode handle a
 * load: they hide the loading view, copy the ProfileData flags into the dialog and refill the
 * reminder and reply adapters.
 */
package app.aitools.listeners;

import com.galvatix.video.chat.presenter.aitools.adapter.AssistantRemindAdapter;
import com.galvatix.video.chat.presenter.aitools.adapter.AssistantrReplyAdapter;
import com.galvatix.video.chat.presenter.aitools.dialog.AIAssistantSettingDialog;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolKitDialog;
import com.plusme.live.R;

import java.util.ArrayList;

import app.ranking.Label;
import app.ranking.ProfileData;
import app.res.ResourceProvider;
import app.toolkit.ToolKitSettingListener;
import app.util.CryptoTables;
import app.util3.ToastUtils;

/**
 * Holds one result: mode picks the save path (0) or the load path (any other value), and code is
 * the status, where 1 means success.
 */
public final class DialogUpdateTask implements Runnable {
    public final int mode; public final AIAssistantSettingDialog dialog; public final int code; public final Object payload;
    public DialogUpdateTask(AIAssistantSettingDialog dialog, int code, Object payload, int mode) {
        this.mode = mode; this.dialog = dialog; this.code = code; this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AIAssistantSettingDialog dlg = dialog;
                int resultCode = code;
                Object data = payload;
                // A status of 1 is success; on failure only an Integer payload of 4004 gets its
                // own toast, and other failures show nothing.
                if (resultCode == 1) {
                    AIAssistantSettingDialog.SettingListener cb = dlg.settingListener;
                    if (cb != null) {
                        // Assumes the listener is a ToolKitSettingListener whose owner is an
                        // AIToolKitDialog; action 2 is passed to performItemAction for the item at
                        // the stored position.
                        ToolKitSettingListener listener = (ToolKitSettingListener) cb;
                        AIToolKitDialog toolKit = (AIToolKitDialog) listener.owner;
                        toolKit.performItemAction(listener.position, 2);
                    }

                    ToastUtils.showToast(dlg.context, R.string.jw, 1);
                    dlg.dismiss();
                } else if ((data instanceof Integer) && (((Integer) data).intValue() == 4004)) {
                    ToastUtils.showToastText(dlg.context, ResourceProvider.getInstance().getString(R.string.aun), 0);
                }

                // Cleared on every outcome so the dialog accepts another save; without it, saving
                // would stay blocked after a failure.
                dlg.isSaving.set(false);
                break;
            }
            case 1:
            default: {
                AIAssistantSettingDialog dlg = dialog;
                int resultCode = code;
                Object data = payload;

                // Loading is hidden before the status check, so a failed load still removes the
                // spinner.
                dlg.showLoading(false);
                if (resultCode == 1 && (data instanceof ProfileData)) {
                    // payload 为 ProfileData
                    ProfileData profile = (ProfileData) data;
                    dlg.settings = profile;
                    // Each flag is on only when its field equals exactly 1; 0 or any other value
                    // turns it off.
                    dlg.assistantOn = profile.assistantFlag == 1;
                    dlg.replyOn = profile.replyFlag == 1;
                    dlg.remindOn = profile.remindFlag == 1;

                    dlg.refreshState(); // 更新 UI 状态
                    dlg.replySwitchView.setIcon(dlg.replyOn ? R.drawable.btt : R.drawable.bts); // 选择 Drawable
                    dlg.refreshLayout();
                    if (dlg.remindAdapter != null) {
                        ProfileData profileData = dlg.settings;

                        if (dlg.remindItems == null) {
                            dlg.remindItems = new ArrayList();
                        }

                        // The five reminder labels are built only while the list is empty, so a
                        // later load keeps the entries created the first time.
                        if (dlg.remindItems.isEmpty()) {
                            dlg.remindItems.add(new Label(ResourceProvider.getInstance().getString(R.string.eyb), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), profileData.firstRemind));
                            dlg.remindItems.add(new Label(ResourceProvider.getInstance().getString(R.string.eyc), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), profileData.secondRemind));
                            dlg.remindItems.add(new Label(ResourceProvider.getInstance().getString(R.string.eyh), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), profileData.thirdRemind));
                            dlg.remindItems.add(new Label(ResourceProvider.getInstance().getString(R.string.eyi), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), profileData.fourthRemind));
                            dlg.remindItems.add(new Label(ResourceProvider.getInstance().getString(R.string.exy), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), profileData.fifthRemind));
                        }

                        AssistantRemindAdapter remindAdapter = dlg.remindAdapter;
                        // Clearing before addAll replaces the adapter's reminders instead of
                        // appending to them.
                        remindAdapter.reminders.clear();
                        remindAdapter.reminders.addAll(dlg.remindItems);
                        remindAdapter.notifyDataSetChanged();
                    }

                    // replyItems points at the settings' own items list, and the reply adapter's
                    // contents are replaced the same way as the reminders.
                    dlg.replyItems = dlg.settings.items;
                    AssistantrReplyAdapter replyAdapter = dlg.replyAdapter;
                    if (replyAdapter != null) {
                        replyAdapter.replies.clear();
                        replyAdapter.replies.addAll(dlg.replyItems);
                        replyAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }
}
