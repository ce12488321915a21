/*
 * Turns on the hide-fans setting of HideFansSettingDialog. If the flag is already true, it only
 * reports the click. Otherwise it sets the flag and then calls saveSetting with the dialog.
 */
package app.dialog13;

import android.view.View;

import com.beldetia.live.activity.dialog.HideFansSettingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设置隐藏粉丝开启按钮点击事件监听器
 * 当用户点击开启隐藏粉丝按钮时调用
 */
public class EnableFansHideClickListener implements View.OnClickListener {

    /** 持有对话框的引用，用于更新隐藏粉丝状态 */
    public final HideFansSettingDialog dialog;

    /**
     * 构造函数
     * @param dialog 隐藏粉丝设置对话框实例
     */
    public EnableFansHideClickListener(HideFansSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        HideFansSettingDialog dialog = this.dialog;

        // 如果粉丝隐藏已经启用，则不做任何操作
        if (dialog.hideFans) {
            // The early return still reports the click, so repeated taps never call saveSetting
            // again.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // 启用粉丝隐藏功能
        dialog.hideFans = true;

        // 保存设置
        HideFansSettingDialog.saveSetting(dialog);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
