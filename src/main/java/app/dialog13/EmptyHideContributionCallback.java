package app.dialog13;

import com.beldetia.live.activity.dialog.HideContributionListDialog;

import app.media2.ResultCallback;

/**
 * 隐藏贡献榜的空回调，不处理请求结果
 */
public class EmptyHideContributionCallback implements ResultCallback {

    /**
     * 构造函数
     * @param dialog 隐藏贡献榜对话框实例（参数未使用）
     */
    public EmptyHideContributionCallback(HideContributionListDialog dialog) {
    }

    /**
     * 接收请求结果，不执行任何操作
     *
     * @param requestId 请求结果码
     * @param data 请求返回的数据
     */
    @Override
    public void onResult(int requestId, Object data) {
    }

}
