/*
 * Hosts the scan-login confirmation. initView reads the payload from the dialog arguments and
 * embeds a VelriTiaScanningLoginFragment that shares this dialog's processor, or dismisses at once
 * when there is no payload. Dismissing cancels the login on the processor unless finishedLogin is
 * set, in which case it only resumes scanning.
 */
package com.beldetia.live.activity.qr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core3.DispatchRunnable;

import velritia.qr.PlaceholderConsumer;

public class VelriTiaScanningLoginDialog extends LMDialogFragmentProxy {
  public static final int DEFAULT_VALUE;
  /**
   * Must be assigned before the dialog is shown, because initView copies it into the fragment and
   * dismiss uses it.
   */
  public VelriTiaQRProcessor qrProcessor;
  public String qrUrl = "";
  public boolean finishedLogin = false;

  @Override
  public void dismiss() {
    super.dismiss();
    if (!this.finishedLogin) {
      // This branch needs a non-null qrProcessor; the placeholder consumer discards the cancel
      // outcome, and cancelLogin restarts scanning by itself.
      this.qrProcessor.cancelLogin(this.qrUrl, PlaceholderConsumer.ignoredResultInstance);
    } else {
      VelriTiaQRProcessor processor = this.qrProcessor;
      if (processor != null) {
        processor.resumeScanning();
      }
    }
  }

  @Override
  public Dialog2 createDialog(Context context) {
    Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
    byte[] encoded = new byte[]{};
    byte[] key = new byte[]{100, 65};
    int length = encoded.length;
    int keyLength = key.length;

    // XOR with a repeating key
    int index = 0;
    int keyIndex = 0;
    // This is the same repeating-key XOR as in the other dialog; the decoded bytes become the
    // builder id.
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
    builder.setLayoutRes(R.layout.xv);
    builder.gravity = 8388695;
    builder.dimAmount = 0.0F;
    builder.setCanceledOnTouchOutside(false);
    return builder.build();
  }

  @Override
  public void initView(Bundle bundle) {
    Bundle arguments = this.getDialogArguments();
    if (arguments != null) {
      this.qrUrl = arguments.getString(VelriTiaQRProcessor.PAYLOAD_KEY);
    }

    // A missing argument leaves qrUrl null, which isEmpty treats like an empty string, so the
    // dialog dismisses and still sends a cancel for that value.
    if (!TextUtils.isEmpty(this.qrUrl)) {
      VelriTiaScanningLoginFragment fragment = new VelriTiaScanningLoginFragment();
      fragment.onFinished = new DispatchRunnable(this, 10);
      Bundle fragmentArguments = new Bundle();
      fragmentArguments.putString(VelriTiaQRProcessor.PAYLOAD_KEY, this.qrUrl);
      fragment.setArguments(fragmentArguments);
      fragment.qrProcessor = this.qrProcessor;
      // commitNowAllowingStateLoss adds the fragment synchronously, so it is in place before
      // initView returns; its onFinished is a DispatchRunnable bound to this dialog.
      this.getFragmentManager().beginTransaction().add(R.id.ayi, fragment).commitNowAllowingStateLoss();
    } else {
      this.dismiss();
    }
  }

  static {
    DEFAULT_VALUE = 0;
  }
}
