/*
 * Sends a request carrying the given token and the current user's token as headers. It keeps the
 * raw response body. parseStatus stores any non-empty body in tag and reports 1. An empty body
 * gives 2. There is no secret, and the URL is the base URL plus a decoded path.
 */
package app.data2;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Request that sends a token with the current user's token and keeps the raw response.
 */
public class LoginRequest extends ApiClient.BaseRequest {

  public String token;

  public LoginRequest(String token, ResultCallback callback) {
    super(false);
    this.token = token;
    this.callback = callback;
  }

  @Override
  public int parseStatus(String jsonData) {
    if (TextUtils.isEmpty(jsonData)) return 2;
    try {
      // The body is not parsed, so any non-empty text counts as success.
      tag = jsonData;
      return 1;
    } catch (Exception e) {
      e.printStackTrace();
      return 2;
    }
  }

  @Override
  public String getUrl() {
    return AppConstants.getBaseUrl()
        + xorDecode(new byte[]{}, new byte[]{-77, 72});
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.put(xorDecode(new byte[]{}, new byte[]{82, 42}), token);
    // A current user must exist here; a null user throws at this call.
    headers.put(xorDecode(new byte[]{}, new byte[]{-86, -5}),
        UserManager.instance.getCurrentUser().token);
    return headers;
  }

  @Override
  public String getSecret() {
    // No secret is supplied for this request.
    return null;
  }

  /** XORs the data in place with the repeating key and reads the result as UTF-8. */
  private static String xorDecode(byte[] data, byte[] key) {
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
