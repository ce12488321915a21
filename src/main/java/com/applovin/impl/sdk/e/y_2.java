/*
 * Base for tasks that post a JSON body and hand the result to a listener. i() builds the body: up
 * to three values from b, each added only when its b.a flag is true, and then the subclass hook
 * a(JSONObject). a(JSONObject, listener) builds a request from a(), h() and values read from b,
 * wraps the listener in a u_2 task that forwards both callbacks unchanged, and queues that task
 * with b.V().a. The default a(int) passes the code to i_2.a.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public abstract class y_2 extends a_2 {

  public y_2(String name, com.applovin.impl.sdk.n_2 sdk) {
    super(name, sdk);
  }

  // XORs the data with the repeating key and decodes the result as UTF-8.
  private static String xorToString(byte[] data, byte[] key) {
    int dataLen = data.length;
    int keyLen = key.length;
    for (int i = 0, k = 0; i < dataLen; i++, k++) {
      if (k >= keyLen) k = 0;
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  public void a(JSONObject requestJson, com.applovin.impl.sdk.network.b_2.c_2<JSONObject> listener) {
    com.applovin.impl.sdk.network.c_2 request = com.applovin.impl.sdk.network.c_2
        .a(b)
        .a(com.applovin.impl.sdk.utils.i_2.a(a(), b))
        .c(com.applovin.impl.sdk.utils.i_2.b(a(), b))
        .a(com.applovin.impl.sdk.utils.i_2.e(b))
        .b(xorToString(new byte[]{}, new byte[]{-64, 21}))
        .a(requestJson)
        .d(b.a(com.applovin.impl.sdk.c.b_2.eL).booleanValue())
        .a((Object) new JSONObject())
        .a(h())
        .a();

    final u_2<JSONObject> requestTask = new u_2<JSONObject>(request, b) {
      @Override
      public void a(int statusCode, String error, JSONObject response) {
        listener.a(statusCode, error, response);
      }

      @Override
      public void a(JSONObject json, int statusCode) {
        listener.a(json, statusCode);
      }
    };

    // These two keys are set on the task before it is handed to b.V().a.
    requestTask.a(com.applovin.impl.sdk.c.b_2.bc);
    requestTask.b(com.applovin.impl.sdk.c.b_2.bd);

    b.V().a(requestTask);
  }

  public JSONObject i() {
    final JSONObject json = new JSONObject();

    String sdkKey = b.n();
    // The first field also needs b.n() to be a valid string, so a set flag with an invalid value
    // still leaves the key out.
    if (b.a(com.applovin.impl.sdk.c.b_2.dz).booleanValue() && StringUtils.isValidString(sdkKey)) {
      JsonUtils.putString(json, xorToString(new byte[]{}, new byte[]{92, -42}), sdkKey);
    }

    if (b.a(com.applovin.impl.sdk.c.b_2.dB).booleanValue()) {
      JsonUtils.putString(json, xorToString(new byte[]{}, new byte[]{-77, 30}), b.o());
    }

    if (b.a(com.applovin.impl.sdk.c.b_2.dD).booleanValue()) {
      JsonUtils.putString(json, xorToString(new byte[]{}, new byte[]{-38, -38}), b.p());
    }

    // The subclass hook runs last, after all optional fields have been written.
    a(json);

    return json;
  }

  public abstract String a();

  public abstract int h();

  /**
   * Subclasses that override this, such as v_2, call super first so that i_2.a still receives the
   * code.
   */
  public void a(int errorCode) {
    com.applovin.impl.sdk.utils.i_2.a(errorCode, b);
  }

  public abstract void a(JSONObject params);
}
