/*
 * Handles the fragment's refresh button: it reports stats event 130502, then sends an action-2
 * request for the fragment's QR content through the shared processor. The result consumer runs the
 * fragment's onFinished for either boolean value.
 */
package com.beldetia.live.activity.qr;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.media3.exoplayer.analytics.k_2;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.util.StatsReporter;

public class RefreshQrClickListener implements View.OnClickListener {
  public final VelriTiaScanningLoginFragment fragment;

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    StatsReporter.reportEvent(130502, "");
    if (this.fragment.qrProcessor != null) {
      VelriTiaQRProcessor processor = this.fragment.qrProcessor;
      String content = this.fragment.qrContent;
      // fragment.onFinished is read when the result arrives, not at click time, so a runnable
      // assigned later is still the one used.
      Consumer callback = new Consumer() {
        @Override
        public void accept(Object result) {
          if ((Boolean) result) {
            if (RefreshQrClickListener.this.fragment.onFinished != null) {
              RefreshQrClickListener.this.fragment.onFinished.run();
            }
          } else if (RefreshQrClickListener.this.fragment.onFinished != null) {
            RefreshQrClickListener.this.fragment.onFinished.run();
          }
        }
      };
      Objects.requireNonNull(processor);
      // Unlike cancelLogin, this path calls sendRequest directly and does not restart the scanner
      // preview; the consumer is handed to k_2 along with the processor.
      processor.sendRequest(2, content, new k_2(processor, callback, 3));
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public RefreshQrClickListener(VelriTiaScanningLoginFragment fragment) {
    this.fragment = fragment;
  }
}
