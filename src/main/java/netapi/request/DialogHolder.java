/*
 * Builds and shows a LevelUpDialog for a GameItem, and passes its clicks and dismissals on to
 * optional listeners held in public fields. show copies dialogType into the new dialog when it
 * runs. clickListener and dismissListener are read only when their events fire, so they can be set
 * before or after show.
 */
package netapi.request;

import android.content.Context;
import android.content.DialogInterface;

import app.dialog2.LevelUpDialog;
import app.dialog2.TipBubbleController;

import app.main.GameItem;

import app.live.callback2.BindingListener;

public class DialogHolder implements LevelUpDialog.ClickCallback {
  public int dialogType;
  public LevelUpDialog dialog;
  public Context context;
  public GameItem config;
  public LevelUpDialog.ClickCallback clickListener;
  public DialogInterface.OnDismissListener dismissListener;
  public TipBubbleController.HostCallback callback;

  public DialogHolder(Context context, GameItem config, TipBubbleController.HostCallback callback) {
    this.context = context;
    this.config = config;
    this.callback = callback;
  }

  public void show() {
    if (config == null) {
      return;
    }
    if (context == null) {
      return;
    }
    // Nothing is shown unless callback is present and its room is active. callback must be a
    // BindingListener, otherwise the cast throws.
    if (callback != null && ((BindingListener) callback).room.isActive()) {
      dialog = new LevelUpDialog(context);
      dialog.data = config;
      dialog.mode = dialogType;
      dialog.listener = this;
      dialog.dismissListener = dialog -> {
        if (dismissListener != null) dismissListener.onDismiss(dialog);
        // Clearing the reference on dismiss, and on cancel below, lets a later show build a fresh
        // dialog.
        this.dialog = null;
      };
      dialog.cancelListener = dialog -> DialogHolder.this.dialog = null;
      dialog.show();
    }
  }

  @Override
  public void onClick() {
    if (clickListener != null) clickListener.onClick();
  }

}
