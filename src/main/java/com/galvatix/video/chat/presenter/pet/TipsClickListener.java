/*
 * Click listener of the pet pendant's tips bubble; kind picks the case. Kind 11: a tap on the
 * bubble counts as a tap on the pendant it belongs to.
 */
package com.galvatix.video.chat.presenter.pet;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipsClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TipsClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (kind == 11) {
            PetPresenter presenter = (PetPresenter) target;
            if (presenter.petView != null && presenter.petView.pendantView != null) {
                presenter.petView.pendantView.performClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
