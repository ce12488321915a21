/*
 * Click handler for GuideVideoFragment. When a guide video path is set, it dispatches the
 * fragment's context, scene index and guide video through the StepDispatcher singleton. When the
 * path is null or empty, it opens the video picker instead.
 */
package app.guide.ui;

import android.text.TextUtils;
import android.view.View;

import app.process2.StepDispatcher;

import com.galvatix.video.chat.privatepaylive.guide.GuideVideoFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击监听器
 */
public class GuideVideoClickListener implements View.OnClickListener {
    public final GuideVideoFragment fragment;

    public GuideVideoClickListener(GuideVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        GuideVideoFragment fragment = this.fragment;
        if (!TextUtils.isEmpty(fragment.guideVideo.url)) {
            String key = StepDispatcher.KEY;
            StepDispatcher.DispatcherHolder.instance.dispatch(fragment.getContext(), fragment.sceneIndex, fragment.guideVideo);
        } else {
            fragment.openVideoPicker();
        }
        // Tracking runs after either branch, so every click reaches the Sensors Data auto-track
        // helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
