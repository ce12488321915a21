/*
 * Forwards every click to WebViewActivity.handleJsAction with the page and its extraData, so all
 * views sharing this listener trigger the same action, then records the click for analytics.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.WebViewActivity;

/**
 * 按钮共用点击监听
 */
public class ResetClickListener implements View.OnClickListener {

    public final WebViewActivity page;

    public ResetClickListener(WebViewActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        WebViewActivity.handleJsAction(page, page.extraData);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
