/*
 * Bridges the lifecycle callback to the chat settings screen, sharing its blocked flag and
 * userInfo; only onOpen changes state, and every other event just redraws the button text.
 */
package moderation;

import app.ads.query.LifecycleCallback;
import app.chat8.ChatSettingActivity;

// 聊天设置页拉黑/解除拉黑的结果：成功时切换拉黑状态并刷新按钮文字
public class BlockResultCallback implements LifecycleCallback {
    public final ChatSettingActivity activity;

    public BlockResultCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        // Toggled before the redraw so the text reflects the new state.
        activity.blocked = !activity.blocked;
        ChatSettingActivity.updateBlockText(activity);
    }

    @Override
    public void onClose() {
        ChatSettingActivity.updateBlockText(activity);
    }

    @Override
    public String getLabel() {
        // Empty label when no user info has loaded yet.
        return activity.userInfo == null ? "" : activity.userInfo.account;
    }

    @Override
    public void onRefresh() {
        ChatSettingActivity.updateBlockText(activity);
    }

    @Override
    public void onReset() {
        ChatSettingActivity.updateBlockText(activity);
    }
}
