/*
 * Confirm-button listener. It hands the current selection to the controller's notifySelection,
 * then reports the click to the analytics auto-track helper.
 */
package app.album.task;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {

    // 所属的选择栏控制器
    public final AlbumSelectBarController owner;

    // 构造函数，初始化选择栏控制器引用
    public ConfirmClickListener(AlbumSelectBarController owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.owner.notifySelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
