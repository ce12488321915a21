/*
 * Fetches call content for the current user. getUrl builds the endpoint from the base URL and a
 * path decoded at call time, and getSecret builds the request secret from a decoded parameter
 * name. parseStatus turns the JSON reply into a CallContentResult stored in tag, returning 1 when
 * the reply parses with status 200 and 2 otherwise. The callback given to the constructor is kept
 * in the inherited field.
 */
package app.net.request7;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.crash.ViewUtils;
import app.share3.AppConstants;

import com.app.immsg.msg.LiveChatCallContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallContentRequest extends ApiClient.BaseRequest {

  public CallContentRequest(ResultCallback call) {
    super(true);
    callback = call;
  }

  @Override
  public int parseStatus(String response) {

    // An empty or null body is rejected before any JSON parsing is tried.
    if (TextUtils.isEmpty(response)) {
      return 2;
    }

    CallContentResult result;
    try {
      JSONObject root = new JSONObject(response);
      Strings decoder = ChatUtils.decoder;
      int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{28, 50}));
      result = new CallContentResult();
      // Only a top-level status of exactly 200 goes on; any other value, including 0 when the
      // field is absent, returns 2 and leaves tag untouched.
      if (status != 200) {
        return 2;
      }
      JSONObject body = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
      int failed = body.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      // When the inner failure field is nonzero or the data object is absent, the result still
      // goes into tag with content null and flag false, and the method still returns 1.
      if (failed == 0) {
        JSONObject data = body.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (data != null) {
          result.content = new LiveChatCallContent(data);
          result.flag = data.optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        }
      }

      tag = result;
      return 1;
    } catch (JSONException e) {
      return 2;
    }

  }

  @Override
  public String getUrl() {
    StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
    // The array literal is rebuilt on every call, so the in-place decode below never applies the
    // key twice to the same bytes.
    byte[] path = {};
    byte[] key = {71, 109};
    int length = path.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    // XOR-decode the path with the repeating key
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      path[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    return builder.append(new String(path, charset)).toString();
  }

  @Override
  public String getSecret() {
    HashMap<String, String> params = new HashMap<>();
    byte[] name = {};
    byte[] key = {-49, -63};
    int length = name.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    // XOR-decode the parameter name with the repeating key
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      name[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    String paramName = new String(name, charset);

    // The secret is whatever ViewUtils.putAndSerialize returns when given the user manager, a new
    // empty map and the decoded name.
    return ViewUtils.putAndSerialize(UserManager.instance, params, paramName, params);
  }

  @Override
  public Map<String, String> getHeaders() {
    // Returning null means this request adds no header map of its own.
    return null;
  }

  /**
   * Holds the parsed reply; both fields keep their defaults, null and false, when the reply
   * carries no data object.
   */
  public static class CallContentResult {
    public LiveChatCallContent content;
    public boolean flag;
  }
}
