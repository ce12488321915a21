/*
 * Receives the exit-task request result. Unless the dialog has finished, it posts a DispatchTask
 * carrying this callback, the result code and the constant 3 onto the dialog's handler. The result
 * is therefore handled on that handler's thread, not the caller's.
 */
package app.dialog13;

import com.beldetia.live.activity.dialog.AnchorTaskExitDialog;

import app.live.ui2.DispatchTask;
import app.media2.ResultCallback;

/**
 * 离开任务请求的结果回调
 */
public class ExitTaskCallback implements ResultCallback {

    /** 持有对话框的引用，用于处理离开结果 */
    public final AnchorTaskExitDialog dialog;

    /**
     * 构造函数
     * @param dialog 主播任务退出对话框实例
     */
    public ExitTaskCallback(AnchorTaskExitDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 接收离开任务请求的结果
     * @param requestId 请求结果码
     * @param data 请求返回的数据
     */
    @Override
    public void onResult(int requestId, Object data) {
        // 如果对话框已经结束，则不处理
        if (this.dialog.finished) return;

        // 通过 handler 投递结果处理
        this.dialog.handler.post(new DispatchTask(this, requestId, 3));
    }

}
