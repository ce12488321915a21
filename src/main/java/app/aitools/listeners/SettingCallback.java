/*
 * Wraps each request status and response in a DialogUpdateTask and posts it to the dialog's
 * mainHandler.
 */
package app.aitools.listeners;

import com.galvatix.video.chat.presenter.aitools.dialog.AIAssistantSettingDialog;

import app.media2.ResultCallback;

// 把 AIAssistantSettingDialog 的请求结果投递到主线程处理：
//   kind=0 提交设置的结果
//   其它   获取设置的结果
public final class SettingCallback implements ResultCallback {
    public final int kind;
    public final AIAssistantSettingDialog dialog;
    public SettingCallback(AIAssistantSettingDialog dialog, int kind) {
        this.kind = kind; this.dialog = dialog;
    }

    @Override
    public final void onResult(int status, Object response) {
        // Both branches post instead of running the task directly, so the dialog is updated on the
        // handler's thread; only modes 0 and 1 ever come from here.
        switch (kind) {
            case 0:
                dialog.mainHandler.post(new DialogUpdateTask(dialog, status, response, 0));
                break;
            default:
                dialog.mainHandler.post(new DialogUpdateTask(dialog, status, response, 1));
                break;
        }
    }
}
