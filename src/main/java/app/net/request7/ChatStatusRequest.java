/*
 * Sends a status request for one chat, identified by chatId, and reports only whether the reply
 * was accepted. getSecret sends the user token and chatId under decoded parameter names, and
 * getUrl appends a decoded path to the base URL. parseStatus stores an EmptyResult in tag and
 * returns 1 when the reply is valid JSON with status 200; otherwise it returns 2.
 */
package app.net.request7;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatStatusRequest extends ApiClient.BaseRequest {

  /**
   * Read by getSecret when the secret is built, so changing it before then changes what is sent.
   */
  public String chatId;

  public ChatStatusRequest(String chatId, ResultCallback call) {
    super(true);
    this.chatId = chatId;
    this.callback = call;
  }

  @Override
  public int parseStatus(String response) {

    if (TextUtils.isEmpty(response)) {
      return 2;
    }

    EmptyResult result;
    try {
      JSONObject root = new JSONObject(response);
      Strings decoder = ChatUtils.decoder;
      int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{7, 116}));
      result = new EmptyResult();
      if (status != 200) {
        return 2;
      }
      JSONObject inner = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
      // This flag is read from the top-level object, not from the inner one fetched just above.
      int flag = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      if (flag == 0 && inner != null) {
        JSONObject user = inner.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (user != null) {
          user.optString(decoder.decode(new byte[]{}, new byte[]{}));
        }
      }

      // On status 200 the result is always an EmptyResult, whatever the flag or inner objects
      // hold, so callers learn only success or failure.
      tag = result;
      return 1;
    } catch (JSONException e) {
      return 2;
    }

  }

  @Override
  public String getUrl() {
    StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
    byte[] path = {};
    byte[] key = {-84, -108};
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
    Map<String, String> params = new HashMap<>();
    // Each name array is a fresh literal per call and is decoded in place with its own two-byte
    // key, whose index wraps to 0 once the key is used up.
    byte[] tokenName = {};
    byte[] tokenKey = {-25, 52};
    int length = tokenName.length;
    int keyLength = tokenKey.length;
    int i = 0;
    int k = 0;
    // XOR-decode the parameter names with their repeating keys
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      tokenName[i] ^= tokenKey[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    // The token is taken from UserManager.instance each time the secret is built.
    params.put(new String(tokenName, charset), UserManager.instance.getToken());

    byte[] chatName = {};
    byte[] chatKey = {-103, -57};
    int chatLength = chatName.length;
    int chatKeyLength = chatKey.length;
    int j = 0;
    int m = 0;
    while (j < chatLength) {
      if (m >= chatKeyLength) {
        m = 0;
      }
      chatName[j] ^= chatKey[m];
      j++;
      m++;
    }
    Charset chatCharset = StandardCharsets.UTF_8;
    params.put(new String(chatName, chatCharset),
      this.chatId);

    // The map holding both entries is serialized by ParamEncoder.encode into the secret string.
    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getHeaders() {
    // null: this request supplies no headers of its own.
    return null;
  }

  /**
   * Carries no data; its presence in tag marks a successful parse.
   */
  public static class EmptyResult {
  }
}
