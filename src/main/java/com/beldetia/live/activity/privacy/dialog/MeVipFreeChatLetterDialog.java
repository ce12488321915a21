/*
 * Shows a dialog whose title gives the current account's free chat letter count and whose two
 * buttons both just close it. createDialog configures the builder and layout, initView wires the
 * buttons and fills the title from UserManager, and onClick dismisses before passing the click to
 * the analytics helper.
 */
package com.beldetia.live.activity.privacy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.session.UserManager;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat.listener2.ViewUtils;

import app.res.ResourceProvider;

public class MeVipFreeChatLetterDialog extends LMDialogFragmentProxy
    implements View.OnClickListener {
  public static final int DEFAULT_VALUE;

  @Override
  public Dialog2 createDialog(Context context) {
    Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
    builder.gravity = 7;
    byte[] encoded = new byte[]{};
    byte[] key = new byte[]{-36, -59};
    int length = encoded.length;
    int keyLength = key.length;

    // XOR with a repeating key
    int index = 0;
    int keyIndex = 0;
    // Each byte is XORed with the key byte at its position modulo the key length: with this
    // two-byte key, bytes 0, 1, 2 use key bytes 0, 1, 0. The resulting string becomes the builder
    // id.
    while (index < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      encoded[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }

    Charset charset = StandardCharsets.UTF_8;
    builder.id = new String(encoded, charset);
    return ViewUtils.applyDialogConfig(builder, R.layout.xp, false);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    int viewId = view.getId();
    // Both buttons dismiss in the same way; any other view id falls through to tracking alone.
    if (viewId == R.id.egb) {
      this.dismiss();
    } else if (viewId == R.id.kub) {
      this.dismiss();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void initView(Bundle bundle) {
    View button = this.findViewById2(R.id.egb);
    if (button != null) {
      button.setOnClickListener(this);
    }

    button = this.findViewById2(R.id.kub);
    if (button != null) {
      button.setOnClickListener(this);
    }

    LMAppCompatTextView titleView = (LMAppCompatTextView) this.findViewById2(R.id.tv_dialog_title);
    ResourceProvider resources = ResourceProvider.getInstance();
    int format = R.string.gwz;
    int count = UserManager.instance.getAccountDetail().freeChatLetterCount;
    // The count is read once at view setup, so the title keeps that value while the dialog is
    // open; titleView is not null-checked, so the layout must contain this id.
    titleView.setText(resources.getFormattedString(format, new Object[] {count}));
  }

  static {
    DEFAULT_VALUE = 0;
  }
}
