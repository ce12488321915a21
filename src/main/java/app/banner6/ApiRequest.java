/*
 * Builds a signed request whose secret carries a source type and an access token, and checks the
 * reply for a success code. The constructor stores both values, installs a callback that ignores
 * its status and result, and turns on signing. parseStatus gives 1 for success and 2 otherwise.
 * getUrl joins the base URL to a decoded path, and getSecret runs the parameters through
 * ParamEncoder.
 */
package app.banner6;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {

  public String accessToken;
  public int sourceType;

  public ApiRequest(String userId, int type) {
    super(true);
    this.accessToken = userId;
    this.sourceType = type;
    // The callback drops both arguments, so nothing observes the outcome through it.
    callback =
        new ResultCallback() {
          @Override
          public void onResult(int status, Object result) {}
        };
    signRequest = true;
  }

  @Override
  public int parseStatus(String jsonData) {
    // A null or empty body counts as failure, status 2.
    if (TextUtils.isEmpty(jsonData)) return 2;

    try {
      JSONObject jsonObject = new JSONObject(jsonData);
      int code = jsonObject.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {33, -92}));
      JSONObject inJson =
          jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
      // Success needs three things: code 200, the nested object present, and its flag equal to 1.
      // A missing flag defaults to 1, so {code:200, nested:{}} still gives 1.
      if (code == 200
          && inJson != null
          && inJson.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), 1) == 1) {
        return 1;
      }
    } catch (JSONException e) {
      // Malformed JSON is printed and then falls through to status 2.
      e.printStackTrace();
    }
    return 2;
  }

  @Override
  public String getUrl() {
    return AppConstants.getBaseUrl()
        + xorDecode(new byte[] {}, new byte[] {41, 108});
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }

  @Override
  public String getSecret() {
    HashMap params = new HashMap<>();
    // params is a raw map, so the source type can go in alongside the string token.
    ViewHelper.appendAndPut(
        new StringBuilder(),
        sourceType,
        "",
        params,
        xorDecode(new byte[] {}, new byte[] {-99, 69}));
    params.put(
        xorDecode(new byte[] {}, new byte[] {44, -120}),
        this.accessToken);
    return ParamEncoder.encode(params);
  }

  /** XORs the data in place with the repeating key and reads the result as UTF-8. */
  private static String xorDecode(byte[] data, byte[] key) {
    // k goes back to 0 at the key's length, so the key repeats. With 3 data bytes and a 2-byte
    // key, the bytes use key[0], key[1], key[0]. The data array is changed in place.
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
