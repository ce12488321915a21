/*
 * Handles the cancel button of the scan-login fragment by asking the fragment's shared processor
 * to cancel the login for the fragment's QR content. When the processor reports back, the
 * fragment's onFinished runs whether the result was true or false, so the host closes either way.
 */
package com.beldetia.live.activity.qr;

import android.view.View;

import androidx.core.util.Consumer;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelLoginClickListener implements View.OnClickListener {
  public final VelriTiaScanningLoginFragment fragment;

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // With no processor, nothing is sent and onFinished does not run, but the click is still
    // tracked.
    if (this.fragment.qrProcessor != null) {
      this.fragment.qrProcessor.cancelLogin(this.fragment.qrContent, new Consumer() {
        @Override
        public void accept(Object result) {
          if ((Boolean) result) {
            if (CancelLoginClickListener.this.fragment.onFinished != null) {
              CancelLoginClickListener.this.fragment.onFinished.run();
            }
          } else if (CancelLoginClickListener.this.fragment.onFinished != null) {
            CancelLoginClickListener.this.fragment.onFinished.run();
          }
        }
      });
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public CancelLoginClickListener(VelriTiaScanningLoginFragment fragment) {
    this.fragment = fragment;
  }
}
