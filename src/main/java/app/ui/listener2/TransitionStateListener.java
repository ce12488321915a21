/*
 * Brackets a panel animation in RedPacketSendDialog. At the start, it sets panelState to 1, blocks
 * sliding and refreshes the panel. At the end, it re-enables sliding and asks lazyPanel to
 * relayout, leaving panelState at 1.
 */
package app.ui.listener2;

import android.animation.Animator;

import api.request.RedPacketSendDialog;

public class TransitionStateListener implements Animator.AnimatorListener {
   public final RedPacketSendDialog owner;

   public TransitionStateListener(RedPacketSendDialog dialog) {
      this.owner = dialog;
   }

   @Override
   public void onAnimationStart(Animator animation) {
      this.owner.panelState = 1;
      this.owner.canSlide = false;
      this.owner.refreshPanelState();
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      RedPacketSendDialog dialog = this.owner;
      // Android also calls onAnimationEnd after a cancel, so sliding is re-enabled even though
      // onAnimationCancel is empty.
      dialog.canSlide = true;
      dialog.lazyPanel.requestLayout();
   }

   @Override
   public void onAnimationCancel(Animator animation) {
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }
}
