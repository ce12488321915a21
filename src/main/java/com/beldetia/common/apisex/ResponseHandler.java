/*
 * Receives the raw HTTP result for a DelayedRequest. A code-1 JSON reply becomes a SignatureEntry
 * built from the request's recorded start times and a nested object. The result is logged, then a
 * DispatchTask is posted to the main thread. Cancelled requests are dropped before any parsing.
 */
package com.beldetia.common.apisex;

import app.async.MainHandler;
import app.cos.net.CosClient;
import app.connection.FileLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ResponseHandler implements callback.ResultCallback {
  public final DelayedRequest request;
  public final ResultCallback callback;

  public ResponseHandler(DelayedRequest request, ResultCallback callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onResult(int code, Object o) {
    // The lock is released right after the check, so parsing doesn't hold the scheduler's lock; a
    // cancel that arrives after this point still gets dispatched.
    synchronized (request.lock) {
      if (request.cancelled) return;
    }

    boolean success = false;
    SignatureEntry entry = null;

    // Any other code or a non-JSON payload leaves success false and entry null, and that result is
    // still dispatched.
    if (code == 1 && o instanceof JSONObject) {
      JSONObject json = (JSONObject) o;
      byte[] fieldName = {};
      byte[] fieldKey = {79, -29};
      // XOR-decodes the key of the nested object
      for (int i = 0, k = 0; i < 4; i++, k++) {
        if (k >= 2) {
          k = 0;
        }
        fieldName[i] ^= fieldKey[k];
      }
      // Passes the times that run recorded when it sent the request.
      entry = SignatureEntry.fromJson(
          request.startTime,
          request.startElapsed,
          json.optJSONObject(new String(fieldName, StandardCharsets.UTF_8))
      );
      success = true;
    }

    FileLogger.logEvent(CosClient.decoder.decode(new byte[] {}, new byte[] {}),
        CosClient.decoder.decode(new byte[] {}, new byte[] {}) + request.requestId
            + CosClient.decoder.decode(new byte[] {}, new byte[] {}) + entry);

    // Posted rather than called directly, so callbacks always run on the main thread.
    MainHandler.post(new DispatchTask(this, success,entry));
  }
}
