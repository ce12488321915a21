package app.chat12;

import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.plusme.live.R;

import inputpanel.PanelHideListener;
import inputpanel.PanelResetListener;
import inputpanel.PanelShowListener;
import inputpanel.StateChangeListener;

public class InputIconController implements StateChangeListener, PanelHideListener, PanelShowListener, PanelResetListener
{
  public final MsgInputFragment fragment;

  public InputIconController(MsgInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(int state) {
    if (this.fragment.panel.isShowing()) {
      this.fragment.iconView.setImageResource(R.drawable.brq);
    } else {
      this.fragment.iconView.setImageResource(R.drawable.bri);
    }
  }

  @Override
  public void onPanelHidden() {
    this.fragment.iconView.setImageResource(R.drawable.bri);
  }

  @Override
  public void onPanelShown() {
    this.fragment.iconView.setImageResource(R.drawable.brq);
  }

  @Override
  public void onPanelReset() {
    this.fragment.iconView.setImageResource(R.drawable.bri);
  }
}
