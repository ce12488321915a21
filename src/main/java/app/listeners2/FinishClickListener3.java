/*
 * Closes the web page activity on click, then records the click. host must be non-null, or finish
 * throws NullPointerException before the tracking call.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.WebViewActivity;

/**
 * 关闭页面点击监听
 */
public class FinishClickListener3 implements View.OnClickListener {

    public final WebViewActivity host;

    public FinishClickListener3(WebViewActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 直接关闭页面
        host.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
