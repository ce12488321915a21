/*
 * On click, marks the owning RendaBexControl's pkMatchPanel as requested and calls its update().
 * It then dismisses the PK rank dialog and reports the click to Sensors Data tracking.
 */
package app.rendabex.dialog;

import android.view.View;

import app.battle.RendaBexControl.RendaBexAgent;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rendabex.CallTimer;

/**
 * 确认点击监听器类
 */
public class ConfirmClickListener implements View.OnClickListener {
 public final PkRankViewHolder pkRankHolder;
  public ConfirmClickListener(PkRankViewHolder holder) {
    this.pkRankHolder = holder;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
      PkRankViewHolder.Listener listener = pkRankHolder.listener;
    if (listener != null) {
        // The listener is cast to RendaBexAgent, so any other Listener type would throw
        // ClassCastException. The panel step is skipped when either the listener or the panel is
        // null.
        CallTimer panel = ((RendaBexAgent) listener).outer.pkMatchPanel;
      if (panel != null) {
        panel.requested = true;
        panel.update();
      }
    }
      pkRankHolder.dismissDialog();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
