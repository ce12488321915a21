/*
 * Requests one page of records for the signed-in user and parses them into ReportRecord objects.
 * The constructor sets the page index and marks the request for signing. getSecret sends the user
 * token with the page index and page size, getUrl appends a decoded path to the base URL, and
 * parseStatus stores the list in tag. parseStatus returns 1 on success, and 2 for an empty body, a
 * status other than 200, a missing data object or record array, or malformed JSON.
 */
package app.net.request7;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.model2.ReportRecord;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.BuilderUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListRequest extends ApiClient.BaseRequest {

  /**
   * Defaults to 20; getSecret reads it when the secret is built, so a change made before then is
   * what gets sent.
   */
  public int pageSize = 20;
  /**
   * Sent as given; for example new ChatListRequest(3) asks for page 3 with a page size of 20.
   */
  public int pageIndex;

  public ChatListRequest(int pageNum) {
    super(false);
    pageIndex = pageNum;
    // Assigned after super(false) has run, so this value wins over anything the base constructor
    // set.
    this.signRequest = true;
  }

  @Override
  public int parseStatus(String response) {

    if (TextUtils.isEmpty(response)) {
      return 2;
    }

    try {
      JSONObject root = new JSONObject(response);
      Strings decoder = ChatUtils.decoder;
      int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{64, -34}));
      if (status != 200) {
        return 2;
      }
      JSONObject data = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
      if (data == null) {
        return 2;
      }

      JSONArray records = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
      // A missing data object or record array counts as failure, whereas an empty array yields an
      // empty list and a return of 1.
      if (records == null) {
        return 2;
      }

      List<ReportRecord> items = new ArrayList<>();
      // Each element is looked up again for every field; absent strings become empty strings,
      // absent numbers 0 and absent booleans false, as optString, optInt and optBoolean supply.
      for (int i = 0; i < records.length(); i++) {
        ReportRecord record = new ReportRecord();
        record.title = records.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{71, -118}));
        record.url = records.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
        record.author = records.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
        record.width = records.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        records.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        record.height = records.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        records.optJSONObject(i).optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        record.enabled = records.optJSONObject(i).optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        records.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        record.size = records.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        record.mimeType = records.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
        record.count = records.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
        items.add(record);
      }
      // tag holds a List of ReportRecord in the same order as the response array.
      tag = items;
      return 1;
    } catch (JSONException e) {
      return 2;
    }

  }

  @Override
  public String getUrl() {
    StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
    // A new array literal is built per call, so the in-place decode starts from the stored bytes
    // each time; the two-byte key alternates, byte 0 with key[0], byte 1 with key[1], byte 2 with
    // key[0] again.
    byte[] path = {};
    byte[] key = {-46, -122};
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
    Strings decoder = ChatUtils.decoder;

    // The token is read from UserManager.instance when the secret is built, not when the request
    // is created.
    params.put(decoder.decode(new byte[]{}, new byte[]{}),
      UserManager.instance.getToken());

    String pageKey = decoder.decode(new byte[]{}, new byte[]{});
    // Both paging values pass through BuilderUtils.appendAndPut with the shared map and their own
    // decoded key, and then ParamEncoder.encode serializes the whole map into the secret.
    BuilderUtils.appendAndPut(new StringBuilder(), pageIndex, "", params, pageKey);

    String sizeKey = decoder.decode(new byte[]{}, new byte[]{});
    BuilderUtils.appendAndPut(new StringBuilder(), pageSize, "", params, sizeKey);
    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getHeaders() {
    // No request-specific headers are supplied.
    return null;
  }
}
