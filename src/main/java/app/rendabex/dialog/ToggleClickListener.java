/*
 * On click, dismisses the PK rank dialog and calls handleDelayedClose(true) on the owning
 * RendaBexControl when a listener is attached. It then reports event 40 with the host name and
 * records the click for Sensors Data.
 */
package app.rendabex.dialog;

import android.view.View;

import app.battle.RendaBexControl;
import app.battle.RendaBexControl.RendaBexAgent;
import app.chat.util.ChatUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 切换点击监听类
 */
public class ToggleClickListener implements View.OnClickListener {
  public final PkRankViewHolder pkRankViewHolder;
  public ToggleClickListener(PkRankViewHolder holder) {
    this.pkRankViewHolder=holder;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    pkRankViewHolder.dismissDialog();
    PkRankViewHolder.Listener listener = pkRankViewHolder.listener;
    if (listener != null) {
      // The cast assumes the listener is a RendaBexAgent; any other type throws
      // ClassCastException.
      RendaBexControl control = ((RendaBexAgent) listener).outer;
      control.handleDelayedClose(true);
    }
    ChatUtils.reportErrorEvent(40, 1, pkRankViewHolder.hostName, 0);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
