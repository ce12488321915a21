/*
 * Describes one API call for a recording source: getSecret joins the stored source id, source
 * type, session key and token into one URL-encoded string, and getUrl appends a path to
 * AppConstants.getBaseUrl(). parseStatus reads the response's top-level code and, for 200, has
 * parseResult build a Result2 of name/value Items, which is left in the inherited tag field.
 */
package app.recorder;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {
  public int sourceId;
  public String sessionKey;
  public String  sessionToken;
  public int sourceType;
  public ApiRequest(int sourceId, int sourceType,String sessionKey, String sessionToken, ResultCallback callback) {
    super(true);
    this.sourceId = sourceId;
    this.sourceType = sourceType;
    this.sessionKey = sessionKey;
    this.sessionToken = sessionToken;
    this.callback = callback;
  }
  public static class Item{
    public String name;
    public String value;
  }
  @Override
  public int parseStatus(String content) {
    // 1 once a code 200 response has been parsed, 2 otherwise
    int status = 2;
    Result2 jsonResult = null;
    // An empty or null body skips parsing, so status stays 2 and tag becomes null.
    if (!TextUtils.isEmpty(content)) {
      try {
        JSONObject json = new JSONObject(content);
        // getInt throws JSONException when the key is missing or not numeric; the catch then
        // leaves status at 2.
        int code = json.getInt(new String(new byte[]{}, StandardCharsets.UTF_8));
        if(code == 200) {
          jsonResult = parseResult(json.getJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8)));
          status  = 1;
        }
      } catch (JSONException e){
        jsonResult = null;
      }
    }
    // tag is overwritten on every call, so a failed parse clears any earlier result.
    tag = jsonResult;
    return status;
  }
  /**
   * A missing array leaves items null rather than empty, and non-object entries are skipped.
   * optString yields an empty string for absent keys, and optInt yields 0 for a missing code.
   */
  public final Result2 parseResult(JSONObject json) {
    JSONArray arr = json.optJSONArray(new String(new byte[]{}, StandardCharsets.UTF_8));
    Result2 result = new Result2();
    if(arr != null) {
      result.items = new ArrayList<>();
      for (int i = 0; i < arr.length(); i++) {
        JSONObject object = arr.optJSONObject(i);
        if(object != null) {
          Item item = new Item();
          item.name = object.optString(new String(new byte[]{}, StandardCharsets.UTF_8));
          item.value = object.optString(new String(new byte[]{}, StandardCharsets.UTF_8));
          result.items.add(item);
        }
      }
    }
    result.code = json.optInt(new String(new byte[]{}, StandardCharsets.UTF_8));
    return result;
  }

  public class Result2 {
    public List<Item> items;
    public int code;
  }
  @Override
  public String getUrl() {
    return AppConstants.getBaseUrl()+ new String(new byte[]{}, StandardCharsets.UTF_8);
  }

  @Override
  public String getSecret() {
    StringBuilder builder = new StringBuilder();
    try {
      // Each value is turned into text with +"" first, so a null session key or token is encoded
      // as the word null; the joined string is trimmed before it is returned.
      return builder.append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{48, 65}))
              .append(URLEncoder.encode(sourceId+"", ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))
              .append(URLEncoder.encode(sourceType+"", ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))
              .append(URLEncoder.encode(sessionKey+"", ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))
              .append(URLEncoder.encode(sessionToken+"", ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})))
              .toString().trim();
    } catch (UnsupportedEncodingException e) {
      // If encoding fails, the trace is printed and the empty string below is returned.
      e.printStackTrace();
    }
    return "";
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }
}
