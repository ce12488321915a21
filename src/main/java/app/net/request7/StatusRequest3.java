/*
 * Fetches status details for one room and parses them into a StatusResult. The flag given to the
 * constructor picks one of two decoded endpoint paths in getUrl, and getSecret sends only roomId.
 * parseStatus reads a code from the top-level object and the other fields from an object nested
 * two levels down. On a status-200 reply the result goes into tag and 1 is returned; an empty
 * body, any other status or malformed JSON gives 2.
 */
package app.net.request7;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest3 extends ApiClient.BaseRequest {

  public String roomId;
  /**
   * Set at construction and read only by getUrl: true selects the path decoded with key {-45,
   * -70}, false the one decoded with {31, 23}.
   */
  public boolean useAltKey;

  public StatusRequest3(String roomId, boolean isSomeBool, ResultCallback call) {
    super(true);
    this.roomId = roomId;
    this.useAltKey = isSomeBool;
    this.callback = call;
  }

  @Override
  public int parseStatus(String response) {

    if (TextUtils.isEmpty(response)) {
      return 2;
    }

    StatusResult result;
    try {
      JSONObject root = new JSONObject(response);
      Strings decoder = ChatUtils.decoder;
      int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{71, 120}));
      result = new StatusResult();
      if (status != 200) {
        return 2;
      }
      JSONObject data = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}))
        .optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
      // code comes from the root object, while every field read after it comes from the nested
      // data object.
      result.code = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
      // Missing numeric fields become 0 and a missing title becomes an empty string, the defaults
      // of optInt and optString.
      result.total = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      result.count = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      result.type = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      result.title = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
      data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      result.level = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
      // status passes 0 as an explicit fallback, the same value optInt would use without it.
      result.status = data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

      // tag is assigned only after all fields are read, so a reply that fails to parse leaves it
      // as it was.
      tag = result;
      return 1;
    } catch (JSONException e) {
      return 2;
    }

  }

  @Override
  public String getUrl() {
    StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
    String path;
    // Each branch decodes its own fresh array literal, so repeated calls give the same path.
    if (this.useAltKey) {
      byte[] bs = {};
      byte[] key = {-45, -70};
      int length = bs.length;
      int keyLength = key.length;
      int i = 0;
      int k = 0;
      // XOR-decode the path with the repeating key
      while (i < length) {
        if (k >= keyLength) {
          k = 0;
        }
        bs[i] ^= key[k];
        i++;
        k++;
      }
      Charset charset = StandardCharsets.UTF_8;
      path = new String(bs, charset);
    } else {
      byte[] bs = {};
      byte[] key = {31, 23};
      int length = bs.length;
      int keyLength = key.length;
      int i = 0;
      int k = 0;
      // XOR-decode the path with the repeating key
      while (i < length) {
        if (k >= keyLength) {
          k = 0;
        }
        bs[i] ^= key[k];
        i++;
        k++;
      }
      Charset charset = StandardCharsets.UTF_8;
      path = new String(bs, charset);
    }
    // Whichever path was decoded is appended directly after the base URL, with no separator added
    // here.
    return builder.append(path).toString();
  }

  @Override
  public String getSecret() {
    Map<String, String> params = new HashMap<>();
    byte[] name = {};
    byte[] key = {-65, -124};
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
    params.put(new String(name, charset),
      this.roomId);

    // Only the room id is sent; unlike the other requests here, no user token goes into this map.
    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getHeaders() {
    // No extra headers are supplied.
    return null;
  }

  /**
   * Fields absent from the reply keep 0, or an empty string for title.
   */
  public static class StatusResult {
    public int code;
    public int total;
    public int count;
    public int type;
    public String title = "";
    public int status;
    public int level;
  }
}
