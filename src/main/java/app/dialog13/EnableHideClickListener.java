/*
 * Turns on the hide-contribution setting of HideContributionListDialog. If the flag is already
 * true, it only reports the click. Otherwise it sets the flag and then calls saveSetting with the
 * dialog.
 */
package app.dialog13;

import android.view.View;

import com.beldetia.live.activity.dialog.HideContributionListDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设置隐藏贡献榜开启按钮点击事件监听器
 * 当用户点击开启隐藏贡献榜按钮时调用
 */
public class EnableHideClickListener implements View.OnClickListener {

    /** 持有对话框的引用，用于更新隐藏贡献榜状态 */
    public final HideContributionListDialog dialog;

    /**
     * 构造函数
     * @param dialog 隐藏贡献榜对话框实例
     */
    public EnableHideClickListener(HideContributionListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        HideContributionListDialog d = this.dialog;

        // 如果隐藏贡献榜已经启用，则不做任何操作
        if (d.hideContribution) {
            // The early return still reports the click, so repeated taps never call saveSetting
            // again.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // 开启隐藏贡献榜功能
        d.hideContribution = true;

        // 保存设置
        HideContributionListDialog.saveSetting(d);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
