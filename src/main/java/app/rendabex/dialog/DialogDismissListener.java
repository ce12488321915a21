/*
 * On destroy, removes every pending message and callback from the holder's handler, drops the
 * dialog reference and cancels both show and hide animator sets, so no queued step outlives the
 * dialog.
 */
package app.rendabex.dialog;

import com.lorbenix.lmdialogcomponent.Dialog2;

/**
 * 对话框消失监听器类
 */
public class DialogDismissListener implements Dialog2.OnDestroyListener {
public final AnimationHolder animationHolder;
  public DialogDismissListener(AnimationHolder holder) {
    this.animationHolder = holder;
  }

  @Override
  public void onDestroy(Dialog2 dialog) {
    animationHolder.handler.removeCallbacksAndMessages((Object) null);
    animationHolder.dialog = null;
    animationHolder.showSet.cancel();
    animationHolder.hideSet.cancel();
  }
}
