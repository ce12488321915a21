/*
 * Click handler for GuideVideoFragment that opens the video picker only when a guide video path is
 * already set.
 */
package app.guide.ui;

import android.text.TextUtils;
import android.view.View;

import com.galvatix.video.chat.privatepaylive.guide.GuideVideoFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击监听器
 */
public class GuideVideoSkipListener implements View.OnClickListener {
    public final GuideVideoFragment fragment;

    public GuideVideoSkipListener(GuideVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        GuideVideoFragment fragment = this.fragment;
        if (!TextUtils.isEmpty(fragment.guideVideo.url)) {
            fragment.openVideoPicker();
        }
        // When the path is null or empty, nothing happens except this tracking call, which runs on
        // both outcomes.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
