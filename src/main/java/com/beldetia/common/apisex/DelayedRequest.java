/*
 * A one-shot Runnable that RequestScheduler posts to its handler. When run, it records its start
 * times and sends one API request whose reply goes to a ResponseHandler. The lock object is the
 * scheduler's lock, so running, cancelling and the reply's cancel check are serialized with
 * scheduling. Calling startRequest a second time throws.
 */
package com.beldetia.common.apisex;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.util.ApiRequest;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class DelayedRequest implements Runnable {
  public final String requestId;
  public final Object lock;
  public final int type;
  public ResultCallback listener;

  public long startTime;

  /**
   * Monotonic clock reading taken together with the wall-clock startTime; both go to
   * SignatureEntry.fromJson.
   */
  public long startElapsed;
  /**
   * Set by RequestScheduler when this request is replaced; run and ResponseHandler both return
   * early once it is set.
   */
  public volatile boolean cancelled;
  public boolean firstRun = true;
  public boolean started = false;

  public DelayedRequest(String s, Object lock, int type) {
    this.requestId = s;
    this.lock = lock;
    this.type = type;
  }

  /**
   * firstRun makes the send happen once, and started tells RequestScheduler that a request is in
   * flight, so later schedule calls leave it alone.
   */
  public final void startRequest(@NonNull ResultCallback res) {
    if (firstRun) {
      RequestSigner.logEvent(requestId, type, 1);
      started = true;
      firstRun = false;
      HttpManager.getInstance().send(new ApiRequest(new ResponseHandler(this, res)));
    } else {
      throw new IllegalStateException(decode(new byte[] {}, new byte[]{-9, 126}));
    }
  }

  @Override
  public void run() {
    synchronized (lock) {
      // schedule holds the same lock, so either run sees the cancel, or the request starts and
      // schedule then sees started.
      if (cancelled) return;
      startTime = System.currentTimeMillis();
      startElapsed = SystemClock.elapsedRealtime();
      startRequest(listener);
    }
  }

  // XOR-decodes an obfuscated string in place
  private static String decode(byte[] data, byte[] key) {
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
