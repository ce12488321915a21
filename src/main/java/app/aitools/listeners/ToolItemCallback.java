/*
 * Carries one tool item's request context into the result callback, then hands it with the status
 * and response to a ToggleResultTask on the dialog's main handler.
 */
package app.aitools.listeners;

import com.galvatix.video.chat.presenter.aitools.bean.AIToolsItemInfoBean;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolKitDialog;

import java.util.List;

import app.media2.ResultCallback;

// 把 AIToolKitDialog 开关请求的结果投递到主线程，由 ToggleResultTask 处理。
public final class ToolItemCallback implements ResultCallback {
    public final AIToolKitDialog dialog; public final AIToolsItemInfoBean item;
    public final List list; public final int position; public final int mode;
    @Override
    public final void onResult(int status, Object response) {
        AIToolKitDialog dlg = dialog; AIToolsItemInfoBean item = this.item; List list = this.list; int pos = position; int mode = this.mode;
        // mode becomes ToggleResultTask's action, which selects the dialog opened on error 60001
        // and the action retried on 60002.
        dlg.mainHandler.post(new ToggleResultTask(dlg, status, item, list, pos, response, mode));
    }

    public ToolItemCallback(AIToolKitDialog dialog, AIToolsItemInfoBean item, List list, int position, int mode) {
        this.dialog = dialog; this.item = item; this.list = list; this.position = position; this.mode = mode;
    }
}
