/*
 * Keeps the emoji toggle button's icon in step with the input panel. Showing the panel sets
 * drawable brq. Hiding or resetting it sets drawable bri. A generic state change picks between the
 * two from the emoji popup's showing flag.
 */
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
    // The state argument is ignored; only the popup's own showing flag decides the icon, so any
    // state value gives the same result.
    if (this.fragment.emojiPopup.isPopupShowing()) {
      this.fragment.emojiToggle.setImageResource(R.drawable.brq);
    } else {
      this.fragment.emojiToggle.setImageResource(R.drawable.bri);
    }
  }

  @Override
  public void onPanelHidden() {
    this.fragment.emojiToggle.setImageResource(R.drawable.bri);
  }

  @Override
  public void onPanelShown() {
    this.fragment.emojiToggle.setImageResource(R.drawable.brq);
  }

  @Override
  public void onPanelReset() {
    this.fragment.emojiToggle.setImageResource(R.drawable.bri);
  }
}
