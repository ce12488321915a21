/*
 * Opens the report page for the tip dialog's context when its share button is clicked. The page
 * argument is a one-character string rebuilt by XOR-ing one byte with the first byte of a two-byte
 * key. The session's tracker serves as the navigator.
 */
package app.dialog20;

import android.app.Activity;
import android.view.View;

import app.navigation.SessionManager;
import app.bootstrap.modules.ActivityNavigator;
import gender.AnalyticsHolder;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ActionClickListener implements View.OnClickListener {
    public final TipDialogHolder dialogHolder;

    public ActionClickListener(TipDialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        AnalyticsHolder analyticsHolder = SessionManager.getInstance().tracker;
        // This cast assumes the tracker object also implements ActivityNavigator. Otherwise a
        // ClassCastException is thrown before anything opens.
        ActivityNavigator moduleManager = (ActivityNavigator) analyticsHolder;
        // The holder must have been built with an Activity context for this cast to hold.
        Activity activity = (Activity) this.dialogHolder.context;
        // With one data byte, the loop runs once and only key byte 0 is applied. Key byte 1 never
        // takes part.
        byte[] bArr = {-87};
        byte[] bArr2 = {-103, -21};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        moduleManager.openReportPage(activity, new String(bArr, StandardCharsets.UTF_8));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
