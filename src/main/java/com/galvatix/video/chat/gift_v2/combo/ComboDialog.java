/*
 * Shows an undimmed dialog at the bottom end that hosts the gift combo button. Once the dialog is
 * created, it hands its container to the gift controller's combo controller. onCreate reads the
 * controller, dialog, restart flag, state and item from the listener and rebinds the combo
 * controller's views if the container changed. It then fixes the combo count and starts the combo
 * display with a clone of the state. The listener must be set before onCreate runs, or nothing is
 * shown.
 */
package com.galvatix.video.chat.gift_v2.combo;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.countdown.ComboOverlay;
import app.data.CopyableState;
import app.data.Product;
import app.data.WrappedItem;
import app.gift.GiftController;
import combo.ComboView;
import app.gift.combo.GiftComboController;
import app.gift.combo.TouchActionListener;
import app.live.callback3.ComboSendCallback;
import app.remote2.SelectionObservable;
import app.widget.RetryImageView;
import app.widget.RoundProgressBar;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.util.IntHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ComboDialog extends LMDialogFragmentStateProxy implements ComboView {
  /**
   * Has no methods; onCreate casts any non-null listener to ComboSendCallback, so only that type
   * works here.
   */
  public interface ComboDialogListener {

  }
  /**
   * Set in onCreate from the layout and shared with the combo controller as its container.
   */
  public ViewGroup container;

  public ComboDialogListener listener;

  @Override
  public Dialog2 createDialog(Context ctx) {
    Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(ctx);
    // XOR-decode the id bytes with the repeating key
    byte[] data = {-27, -34, -53, -45, -55};
    byte[] key = {-90, -79};
    int length = data.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    while (i < length) {
      // Wraps the key index so the two key bytes alternate: for five data bytes k runs 0, 1, 0, 1,
      // 0.
      if (k >= keyLength) {
        k = 0;
      }
      data[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    builder.id = new String(data, charset);
    builder.setLayoutRes(R.layout.rm);
    // Combined with zero dim, the dialog sits at the bottom end while the screen behind stays
    // undimmed.
    builder.gravity = Gravity.BOTTOM | Gravity.END;
    builder.dimAmount = 0.0F;
    builder.onCancelListener = new Dialog2.OnCancelListener() {
      @Override
      public void onCancel(Dialog2 dialog) {
      }
    };
    builder.onDismissListener = new Dialog2.OnDismissListener() {
      @Override
      public void onDismiss(Dialog2 dialog) {
      }
    };
    return builder.build();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    WindowHelper wh = (WindowHelper) getWindow2();
    PopupDialog window2 = wh.dialog;
    if (window2 != null) {
      window2.windowImpl.statusBarOffset = 4;
    }
    ViewGroup group = (ViewGroup) findViewById2(R.id.awb);
    container = group;
    ComboDialogListener listener = this.listener;
    if (listener != null) {
      ComboSendCallback callback = (ComboSendCallback) listener;
      GiftController controller = callback.controller;
      ComboDialog dialog = callback.dialog;
      boolean restart = callback.restored;
      CopyableState state = callback.giftInfo;
      SelectionObservable.Selectable item = callback.item;
      // With no combo controller there is nothing to drive the views, so the dialog held by the
      // callback is closed at once.
      if (controller.comboController == null) {
        dialog.dismiss();
      } else {
        if (restart) {
          controller.restartCombo();
        }
        // The combo controller is read again after the restart, so if the restart replaced it, the
        // new one is the one bound below.
        GiftComboController comboController = controller.comboController;
        comboController.dialog = dialog;
        ViewGroup oldContainer = comboController.container;
        // Views are rebound only when the container differs; the old container is hidden so just
        // one combo panel stays visible.
        if (oldContainer != group) {
          if (oldContainer != null) {
            oldContainer.setVisibility(View.GONE);
          }
          // bind the combo views to the new container
          comboController.container = group;
          comboController.comboButton = (RoundProgressBar) group.findViewById(R.id.awc);
          comboController.centerIcon = (ShapeImageView) group.findViewById(R.id.jyk);
          comboController.background = group.findViewById(R.id.avy);
          comboController.leftIcon = (ShapeImageView) group.findViewById(R.id.awd);
          comboController.rightIcon = (ShapeImageView) group.findViewById(R.id.avz);
          comboController.imageLoader = (SafeImageView) group.findViewById(R.id.csx);
          comboController.levelText = (TextView) group.findViewById(R.id.ctz);
          comboController.countText = (TextView) group.findViewById(R.id.cvk);
          comboController.messageView = (RetryImageView) group.findViewById(R.id.avx);
          comboController.tipView = (RetryImageView) group.findViewById(R.id.avw);
          comboController.overlay = (ComboOverlay) group.findViewById(R.id.awe);
          comboController.extraView = group.findViewById(R.id.lec);
          comboController.titleView = (LMTextView) group.findViewById(R.id.kfn);
          // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
          comboController.overlay.setColor(-1);
          // The touch listener is set only on rebinding, so a controller that keeps the same
          // container keeps its existing listener.
          comboController.comboButton.setOnTouchListener(new TouchActionListener(comboController, 0));
        }
        // The flag is written to the shared state before cloning so the clone carries it.
        state.restart = restart;
        CopyableState stateCopy = state.clone();
        GiftComboController combo = controller.comboController;
        // The count defaults to 1, and a Product or WrappedItem count of zero or below also
        // becomes 1; for example, -3 gives 1 and 5 gives 5.
        combo.comboCount = 1;
        if (item instanceof Product) {
          combo.comboCount = item.getCount() <= 0 ? 1 : item.getCount();
        } else if (item instanceof WrappedItem) {
          WrappedItem wrapped = (WrappedItem) item;
          combo.comboCount = wrapped.getCount() <= 0 ? 1 : wrapped.getCount();
        }
        combo.itemKey = item.getKey();
        // The controller's own holder is marked active and seeded with the count, then attached to
        // the clone that bind keeps as the current state.
        IntHolder holder = combo.holder;
        holder.active = true;
        holder.value = combo.comboCount;
        stateCopy.callback = holder;
        combo.bind(item, stateCopy);
      }
    }
  }

}
