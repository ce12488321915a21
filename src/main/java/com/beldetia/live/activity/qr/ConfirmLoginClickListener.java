/*
 * Handles the fragment's confirm button: it passes the fragment's QR content to the processor's
 * cancelLogin and, once a result arrives, runs onFinished whatever its value.
 */
package com.beldetia.live.activity.qr;

import android.view.View;

import androidx.core.util.Consumer;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmLoginClickListener implements View.OnClickListener {
  public final VelriTiaScanningLoginFragment fragment;

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    if (this.fragment.qrProcessor != null) {
      this.fragment.qrProcessor.cancelLogin(this.fragment.qrContent, new Consumer() {
        @Override
        public void accept(Object result) {
          // Both branches run the same onFinished, so true and false end the flow identically; a
          // null onFinished turns the result into a no-op.
          if ((Boolean) result) {
            if (ConfirmLoginClickListener.this.fragment.onFinished != null) {
              ConfirmLoginClickListener.this.fragment.onFinished.run();
            }
          } else if (ConfirmLoginClickListener.this.fragment.onFinished != null) {
            ConfirmLoginClickListener.this.fragment.onFinished.run();
          }
        }
      });
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public ConfirmLoginClickListener(VelriTiaScanningLoginFragment fragment) {
    this.fragment = fragment;
  }
}
