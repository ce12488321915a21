/*
 * Clickable text span for one reward user. A tap hands the stored bean to the Consumer, which is
 * skipped when null, and then the click is reported to analytics whether or not a consumer ran.
 */
package app.dynamic.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.beldetia.dynamic.model.GarmeVioListBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RewardUserSpan extends ClickableSpan {
    public final Consumer callback;
    public final GarmeVioListBean bean;

    public RewardUserSpan(Consumer callback, GarmeVioListBean bean) {
        super();
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        if (callback != null) {
            callback.accept(bean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    /**
     * Does not call super, so besides dropping the underline the span keeps the surrounding text
     * colour instead of the link colour ClickableSpan would apply.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 取消下划线
        ds.setUnderlineText(false);
    }
}
