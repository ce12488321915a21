/*
 * Turns camera scan results into login actions. The constructor creates the scanner with this
 * object as its bitmap listener and registers for lifecycle events. onBitmapLoaded handles one
 * result at a time through readyForScan, and it either opens a link, sends an action-1 login
 * request, or rejects the code and restarts the preview. Each request shown, including cancel (-1)
 * and refresh (2), goes through sendRequest.
 */
package com.beldetia.live.activity.qr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.d0_2;

import app.home.LinkDetailActivity;

import app.scan.ScanFragment;

import app.image.callback.BitmapLoadListener;
import scanner.QrScanner;

import app.analytics.Logger2;

import app.core3.AppManager;

import app.click.CallbackDispatcher2;

import app.media2.ResultCallback;

import app.res.ResourceProvider;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import velritia.qr.VelriTiaLoginRequest;
import velritia.qr.VelriTiaLoginResultHandler;
import velritia.qr.QrLinkUtils;

public class VelriTiaQRProcessor implements BitmapLoadListener,
    DefaultLifecycleObserver {
  public static final String LOG_TAG;
  /**
   * These are key names and values read from scanned JSON; PAYLOAD_KEY also keys the payload in
   * the dialog and fragment argument Bundles.
   */
  public static String PAYLOAD_KEY;
  public static String TYPE_KEY;
  public static String TYPE_VALUE;
  public static final String SCAN_HINT;
  public Activity activity;
  public FragmentManager fragmentManager;
  public QrScanner qrScanner;
  public Consumer<String> resultCallback;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * This gate lets one scan result be handled at a time, until the reject path or resumeScanning
   * sets it true again.
   */
  public boolean readyForScan = true;

  @Override
  public void onBitmapLoaded(Bitmap bitmap, String content) {
    // Results that arrive while the gate is closed are dropped. The flag stays false after the
    // link and login branches return, so another call must reopen it.
    if (this.readyForScan) {
      this.readyForScan = false;
      if (!TextUtils.isEmpty(content)) {
        try {
          // A result whose first element is true counts as a link: the second element is passed on
          // and the activity finishes, so scanning does not resume here.
          if ((Boolean) QrLinkUtils.parseQueryParam(content).first) {
            QrLinkUtils.startResultActivity(this.activity, (String) QrLinkUtils.parseQueryParam(content).second);
            this.activity.finish();
            return;
          }

          JSONObject json = new JSONObject(content);
          // Login starts only for JSON whose type key holds TYPE_VALUE and that carries a
          // non-empty payload; any other JSON falls through to the reject path.
          if (json.has(TYPE_KEY) && json.getString(TYPE_KEY).equals(TYPE_VALUE) && json.has(PAYLOAD_KEY)) {
            String payload = json.getString(PAYLOAD_KEY);
            if (!TextUtils.isEmpty(payload)) {
              this.sendRequest(1, payload, new VelriTiaLoginResultHandler(this, payload));
              return;
            }
          }
        } catch (JSONException e) {
          // Malformed JSON is logged together with the raw content, then treated like any other
          // unrecognised code.
          String tag = LOG_TAG;
          StringBuilder message = new StringBuilder();
          byte[] encoded = new byte[]{};
          byte[] key = new byte[]{-10, -109};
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
          Logger2.logMessage(tag, message.append(new String(encoded, charset)).append(content).toString(), false);
        }
      }

      androidx.appcompat.view.menu.a_2.x(R.string.gyt, AppManager.application.getApplicationContext(), 0);
      // This point is reached for empty content, unmatched JSON or a parse failure: the gate
      // reopens and the preview restarts after 1000 ms. qrScanner must be a ScanFragment for this
      // cast.
      this.readyForScan = true;
      ((ScanFragment) this.qrScanner).restartPreviewAfterDelay(1000L);
    }
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
    androidx.lifecycle.a_2.a(this, owner);
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    androidx.lifecycle.a_2.b(this, owner);
    // Passing null removes every pending callback and message on the main handler, so none runs
    // after destruction.
    this.mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onPause(LifecycleOwner owner) {
    androidx.lifecycle.a_2.c(this, owner);
  }

  @Override
  public void onResume(LifecycleOwner owner) {
    androidx.lifecycle.a_2.d(this, owner);
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    androidx.lifecycle.a_2.e(this, owner);
  }

  @Override
  public void onStop(LifecycleOwner owner) {
    androidx.lifecycle.a_2.f(this, owner);
  }

  public VelriTiaQRProcessor(@NonNull Activity activity, @NonNull Lifecycle lifecycle, @NonNull FragmentManager fragmentManager, Consumer<String> resultCallback) {
    this.activity = activity;
    this.fragmentManager = fragmentManager;
    String title = ResourceProvider.getInstance().getString(R.string.gys);
    String subtitle = ResourceProvider.getInstance().getString(R.string.gyu);
    QrScanner scanner = AppManager.service.createQrScanner(title, subtitle, SCAN_HINT, this);
    this.qrScanner = scanner;
    this.resultCallback = resultCallback;
    // The observer is registered last, so lifecycle callbacks start only after the scanner and
    // callback fields are set.
    lifecycle.addObserver(this);
  }

  public void cancelLogin(String payload, @NonNull Consumer<Boolean> callback) {
    // Cancellation uses action -1 and reopens scanning at once, without waiting for the reply.
    this.sendRequest(-1, payload, new CallbackDispatcher2(callback, 9));
    this.resumeScanning();
  }

  public void resumeScanning() {
    this.readyForScan = true;
    ((ScanFragment) this.qrScanner).restartPreviewAfterDelay(1000L);
  }

  public void sendRequest(int action, String payload, ResultCallback callback) {
    // Actions used in this code are 1 for a scanned login, 2 for refresh and -1 for cancel; the
    // callback is wrapped with this processor before the request goes to HttpManager.
    VelriTiaLoginRequest request = new VelriTiaLoginRequest(action, payload, new d0_2(this, callback, 3));
    HttpManager.b().c(request);
  }

  static {
    byte[] tagBytes = new byte[]{};
    XorCodec codec = CryptoTables.tableL;
    LOG_TAG = codec.decode(tagBytes, new byte[]{});
    PAYLOAD_KEY = codec.decode(new byte[]{}, new byte[]{});
    TYPE_KEY = codec.decode(new byte[]{}, new byte[]{});
    TYPE_VALUE = codec.decode(new byte[]{}, new byte[]{});
    SCAN_HINT = LinkDetailActivity.DEFAULT_TITLE;
  }
}
