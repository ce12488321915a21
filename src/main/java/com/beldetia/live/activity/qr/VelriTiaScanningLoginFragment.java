/*
 * Shows the confirm, refresh and cancel buttons for a scanned login. onCreate reads the payload
 * from the arguments and reports stats event 130501, and onViewCreated attaches one listener per
 * button. Each listener reads qrProcessor, qrContent and onFinished from this fragment at click
 * time.
 */
package com.beldetia.live.activity.qr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;

public class VelriTiaScanningLoginFragment extends BaseFra {
  public String qrContent = "";
  public ViewGroup rootView;
  public VelriTiaQRProcessor qrProcessor;
  /**
   * The host dialog sets this before adding the fragment; each listener runs it, when non-null,
   * once its request reports back.
   */
  public Runnable onFinished;

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
    // The inflated view is kept and returned on later calls instead of being inflated again.
    if (this.rootView == null) {
      this.rootView = (ViewGroup) inflater.inflate(R.layout.aia, container, false);
    }

    return this.rootView;
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      // Without a payload argument qrContent becomes null, and that null is what the listeners
      // later send.
      this.qrContent = arguments.getString(VelriTiaQRProcessor.PAYLOAD_KEY);
    }

    StatsReporter.reportEvent(130501, "");
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle bundle) {
    super.onViewCreated(view, bundle);
    view.findViewById(R.id.eqa).setOnClickListener(new ConfirmLoginClickListener(this));
    view.findViewById(R.id.ggl).setOnClickListener(new RefreshQrClickListener(this));
    view.findViewById(R.id.ahd).setOnClickListener(new CancelLoginClickListener(this));
  }

  static {
    byte[] encoded = new byte[]{};
    byte[] key = new byte[]{41, 93};
    int length = encoded.length;
    int keyLength = key.length;

    // XOR with a repeating key
    int index = 0;
    int keyIndex = 0;
    while (index < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      encoded[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }

    Charset charset = StandardCharsets.UTF_8;
    new String(encoded, charset);
  }
}
