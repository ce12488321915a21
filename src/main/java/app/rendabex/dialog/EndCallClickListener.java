/*
 * On click, dismisses the PK rank dialog first. Then, through the owning RendaBexControl, it
 * resets nonscreenController when one is set and, when vcallCallback is set, calls
 * updateHeartIcon(false) on it as a LiveRoomFragment3. Finally it reports the click to Sensors
 * Data.
 */
package app.rendabex.dialog;

import android.view.View;

import app.battle.RendaBexControl;
import app.battle.RendaBexControl.RendaBexAgent;
import app.livechat.LiveRoomFragment3;

import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 结束通话点击监听器类
 */
public class EndCallClickListener implements View.OnClickListener {
  public final PkRankViewHolder pkRankViewHolder;
  public EndCallClickListener(PkRankViewHolder holder) {
    this.pkRankViewHolder = holder;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    pkRankViewHolder.dismissDialog();
    PkRankViewHolder.Listener listener = pkRankViewHolder.listener;
    if (listener != null) {
      RendaBexControl control = ((RendaBexAgent) listener).outer;
      if (control.nonscreenController != null) {
        control.nonscreenController.reset();
      }
      // The code assumes vcallCallback is a LiveRoomFragment3 and the listener is a RendaBexAgent;
      // any other type throws ClassCastException.
      BaseVcallControl.Callback vcallCallback = control.vcallCallback;
      if (vcallCallback != null) {
        ((LiveRoomFragment3) vcallCallback).updateHeartIcon(false);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
