/*
 * On dismiss, removes every pending handler message and callback, clears the holder's dialog
 * reference and cancels both animator sets, so a dismissed dialog leaves no animation running.
 */
package app.rendabex.dialog;

import com.lorbenix.lmdialogcomponent.Dialog2;

/**
 * 对话框隐藏监听器类
 */
public class DialogHideListener implements Dialog2.OnDismissListener {
    public final AnimationHolder animationHolder;
  public DialogHideListener(AnimationHolder holder) {
    this.animationHolder = holder;
  }

  @Override
  public void onDismiss(Dialog2 dialog) {
      animationHolder.handler.removeCallbacksAndMessages((Object) null);
    animationHolder.dialog = null;
    animationHolder.showSet.cancel();
    animationHolder.hideSet.cancel();
  }
}
