/*
 * On cancel, removes every pending message and callback from the holder's handler with a null
 * token, drops the dialog reference and cancels both animator sets, so nothing queued runs against
 * a closed dialog.
 */
package app.rendabex.dialog;

import com.lorbenix.lmdialogcomponent.Dialog2;

/**
 * 对话框取消监听器类
 */
public class DialogCancelListener implements Dialog2.OnCancelListener {
    public final AnimationHolder animationHolder;
  public DialogCancelListener(AnimationHolder holder) {
    this.animationHolder = holder;
  }

  @Override
  public void onCancel(Dialog2 dialog) {
      animationHolder.handler.removeCallbacksAndMessages((Object) null);
     animationHolder.dialog = null;
     animationHolder.showSet.cancel();
      animationHolder.hideSet.cancel();
  }
}
