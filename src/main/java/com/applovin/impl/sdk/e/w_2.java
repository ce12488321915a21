/*
 * Template for tasks that post one request object as a JSON body and send the outcome back to
 * subclass hooks. run asks b() for the request. If there is one, it builds the body from y_2.i()
 * plus the request's fields and passes it with a listener to y_2.a(JSONObject, listener). The
 * listener sends a failure to a(int) and a success to b(JSONObject); a null request goes to c().
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.log.LogUtils;
import org.json.JSONObject;

public abstract class w_2 extends y_2 {

  public w_2(String name, com.applovin.impl.sdk.n_2 sdk) {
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

  /**
   * Starts from y_2.i(), which already holds the shared fields and the subclass's a(JSONObject)
   * entries. It then adds request.b() under one key and the request's map as a nested object under
   * another.
   */
  private JSONObject a(com.applovin.impl.sdk.b.c_2 request) {
    final JSONObject json = i();

    JsonUtils.putString(json, xorToString(new byte[]{}, new byte[]{70, -90}), request.b());
    Map<String, String> params = request.a();
    // A null map leaves the second key out, while an empty map still writes an empty nested
    // object.
    if (params != null) {
      JsonUtils.putJSONObject(json, xorToString(new byte[]{}, new byte[]{122, -16}), new JSONObject(params));
    }

    return json;
  }

  @Override
  public void run() {
    final com.applovin.impl.sdk.b.c_2 adRequest = b();

    if (adRequest != null) {
      if (com.applovin.impl.sdk.v_2.a()) {
        LogUtils.appendAndLog(new StringBuilder()
            .append(xorToString(new byte[]{}, new byte[]{-14, 56}))
            .append(adRequest), xorToString(new byte[]{}, new byte[]{-91, -77}), d, c);
      }

      com.applovin.impl.sdk.network.b_2.c_2<JSONObject> listener = new com.applovin.impl.sdk.network.b_2.c_2<JSONObject>() {
        @Override
        public void a(int statusCode, String error, JSONObject response) {
          // Only the status code reaches a(int); the error text and the response body are dropped.
          w_2.this.a(statusCode);
        }

        @Override
        public void a(JSONObject response, int statusCode) {
          // Only the response reaches b(JSONObject); the status code is not passed on.
          w_2.this.b(response);
        }
      };
      JSONObject requestJson = a(adRequest);
      a(requestJson, listener);
    } else {
      if (com.applovin.impl.sdk.v_2.a()) {
        d.e(c, xorToString(new byte[]{}, new byte[]{-45, 45}));
      }
      c();
    }
  }

  public abstract void b(JSONObject response);

  public abstract void c();

  public abstract com.applovin.impl.sdk.b.c_2 b();

  @Override
  public int h() {
    // y_2.a(JSONObject, listener) passes this int to the request builder, and it is read again
    // from b.a on each call.
    return b.a(com.applovin.impl.sdk.c.b_2.bC).intValue();
  }
}
