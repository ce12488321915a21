/*
 * Supplies the ad-specific parts of a JSON request that w_2 posts. The constructor binds one ad
 * object, a(JSONObject) writes three fields taken from it, and b() hands back that ad's aG()
 * request for w_2.run to send. Results come back through b(JSONObject) on success, a(int) on
 * failure and c() when there is no request. Each of these passes a message to d only when
 * com.applovin.impl.sdk.v_2.a() returns true.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

public class v_2 extends w_2 {

  private final com.applovin.impl.sdk.ad.e_2 a;

  public v_2(final com.applovin.impl.sdk.ad.e_2 ad, final com.applovin.impl.sdk.n_2 sdk) {
    super(xorToString(new byte[]{}, new byte[]{-73, 49}), sdk);
    this.a = ad;
  }

  // XORs the data with the repeating key and decodes the result as UTF-8.
  private static String xorToString(byte[] data, byte[] key) {
    int dataLen = data.length;
    int keyLen = key.length;
    // k goes back to 0 when it reaches the key length, so with a 2-byte key, data bytes 0, 2, 4
    // use key[0] and bytes 1, 3, 5 use key[1]. The key must be non-empty whenever data is
    // non-empty, and the data array is changed in place.
    for (int i = 0, k = 0; i < dataLen; i++, k++) {
      if (k >= keyLen) k = 0;
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * y_2.i() calls this after writing its own optional fields, so these three entries go into that
   * same body.
   */
  @Override
  public void a(final JSONObject json) {
    final String siteId = a.getAdZone().a();
    final int stage = a.ae();
    String clCode = a.getClCode();

    JsonUtils.putString(json, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), siteId);
    JsonUtils.putInt(json, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), stage);
    // When clCode is not a valid string, a fixed fallback is written instead, so this third key is
    // set on every call.
    JsonUtils.putString(json, CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
        StringUtils.isValidString(clCode) ? clCode : CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public void b(JSONObject response) {
    if (com.applovin.impl.sdk.v_2.a()) {
      d.b(c, xorToString(new byte[]{}, new byte[]{-21, -109}) + a);
    }
  }

  @Override
  public void c() {
    if (com.applovin.impl.sdk.v_2.a()) {
      d.e(c, xorToString(new byte[]{}, new byte[]{75, -18}) + a);
    }
  }

  @Override
  public String a() {
    return xorToString(new byte[]{}, new byte[]{-27, -4});
  }

  /**
   * The inherited y_2 handling, which passes the code to i_2.a, runs before the optional message
   * that appends the ad and the code.
   */
  @Override
  public void a(int errorCode) {
    super.a(errorCode);
    if (com.applovin.impl.sdk.v_2.a()) {
      d.e(c, xorToString(new byte[]{}, new byte[]{-5, -111}) + a + xorToString(new byte[]{}, new byte[]{-72, -122}) + errorCode);
    }
  }

  /**
   * A null result makes w_2.run skip the network call and call c() instead.
   */
  @Override
  public com.applovin.impl.sdk.b.c_2 b() {
    return a.aG();
  }
}
