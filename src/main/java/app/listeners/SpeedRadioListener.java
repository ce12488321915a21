/*
 * Applies the speed picked in RecordFragment's speed RadioGroup. Each of five radio ids maps to
 * one SectionConfig.RecRate. That rate is stored in owner.materialCache, its speed value goes into
 * cameraController.recordSpeed, and an event code is logged for it. The change is reported to
 * Sensors Data on every path.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.obleno.recordlib.service.model.base.SectionConfig;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.RecordFragment;

/**
 * 录制速度更改
 *
 */
public class SpeedRadioListener implements RadioGroup.OnCheckedChangeListener
{
    public final RecordFragment owner;

    /**
     * @param owner 视频录制界面
     */
    public SpeedRadioListener(RecordFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 选择更改时回调。
     *
     * @param radioGroup 当前更改的radioGroup
     * @param checkedId 选中项的id值
     */
    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        // With no materialCache, nothing is changed or logged, but the early return still reports
        // the change to tracking.
        if (owner.materialCache == null)
        {
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
            return;
        }
        // The mapping is ibs to LOW_SPEED (307), ibr to HALF_SPEED (308), ibt to NORMAL_SPEED
        // (309), ibp to DOUBLE_SPEED (310) and ibq to THREE_SPEED (311). For example, checking ibp
        // sets DOUBLE_SPEED on both targets and logs 310.
        if (checkedId == R.id.ibs)
        {
            owner.materialCache.recRate = SectionConfig.RecRate.LOW_SPEED;
            // Each branch sets recRate and recordSpeed from the same RecRate, keeping the cache
            // and the camera on one rate; a new branch must do the same.
            owner.cameraController.recordSpeed = SectionConfig.RecRate.LOW_SPEED.speed;
            owner.logEvent(307);
        }
        else if (checkedId == R.id.ibr)
        {
            owner.materialCache.recRate = SectionConfig.RecRate.HALF_SPEED;
            owner.cameraController.recordSpeed = SectionConfig.RecRate.HALF_SPEED.speed;
            owner.logEvent(308);
        }
        else if (checkedId == R.id.ibt)
        {
            owner.materialCache.recRate = SectionConfig.RecRate.NORMAL_SPEED;
            owner.cameraController.recordSpeed = SectionConfig.RecRate.NORMAL_SPEED.speed;
            owner.logEvent(309);
        }
        else if (checkedId == R.id.ibp)
        {
            owner.materialCache.recRate = SectionConfig.RecRate.DOUBLE_SPEED;
            owner.cameraController.recordSpeed = SectionConfig.RecRate.DOUBLE_SPEED.speed;
            owner.logEvent(310);
        }
        else if (checkedId == R.id.ibq)
        {
            owner.materialCache.recRate = SectionConfig.RecRate.THREE_SPEED;
            owner.cameraController.recordSpeed = SectionConfig.RecRate.THREE_SPEED.speed;
            owner.logEvent(311);
        }
        // An unknown checkedId changes nothing but is still tracked.
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }
}
