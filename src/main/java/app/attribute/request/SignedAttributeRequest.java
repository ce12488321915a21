/*
 * Builds a signed API request that sends a request id, a channel and a sign to a path under the
 * app's base URL, then reduces the reply to a status code. The constructor marks the request for
 * signing and supplies a no-op callback when none is given. getSecret packs the three fields into
 * an encoded parameter map. parseStatus returns 1 only when the reply's status field matches the
 * expected value; otherwise it returns 2 and may keep the server message in tag.
 */
package app.attribute.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedAttributeRequest extends ApiClient.BaseRequest {
   public String channel;

   public String sign;
   public String requestId;
   public SignedAttributeRequest(String requestId, String channel, String sign, ResultCallback callback) {
      super(true);
      this.requestId = requestId;
      this.channel = channel;
      this.sign = sign;
      this.signRequest = true;

      // If the caller passes null, a no-op callback is used, so the request always has a callback
      // to report to.
      if (callback == null) {
         callback = new NoOpCallback(this);
      }
      this.callback = callback;
   }

   @Override
   public int parseStatus(String responseStr) {
      // A null or empty body counts as a failure (2) and is not parsed.
      if (TextUtils.isEmpty(responseStr)) {
         return 2;
      }
      try {
         JSONObject json = new JSONObject(responseStr);
         // getString throws JSONException when a key is missing, and the catch below maps that to
         // 2.
         String status = json.getString(CryptoTables.tableL.decode(new byte[]{},new byte[]{-54, -52}));
         String message = json.getString(CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
         if (status.equals(CryptoTables.tableL.decode(new byte[]{},new byte[]{}))) {
            return 1;
         }
         // Only a failed reply updates tag; a success leaves tag as it was.
         tag = message;
         return 2;
      }
      catch (JSONException e) {
         e.printStackTrace();
         return 2;
      }
   }

   @Override
   public String getBaseUrl() {
      StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
      byte[] data = {};
      byte[] key = {-115, 48};
      int dataLength = data.length;
      int keyLength = key.length;
      // i walks through the data while keyIndex cycles over the two key bytes and wraps to 0. For
      // four data bytes, the key indexes used are 0, 1, 0, 1.
      int i = 0;
      int keyIndex = 0;
      // XOR-decode the path suffix
      while (i < dataLength) {
         if (keyIndex >= keyLength) {
            keyIndex = 0;
         }
         data[i] ^= key[keyIndex];
         i++;
         keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // The decoded bytes are read as UTF-8 and appended right after the base URL, with no
      // separator added.
      return builder.append(new String(data, charset)).toString();
   }

   @Override
   public Map<String, String> getHeaders() {
      return null;
   }

   @Override
   public String getSecret() {
      // The three fields are stored under decoded keys, and ParamEncoder turns the map into the
      // returned string. HashMap iteration order is unspecified.
      HashMap params = new HashMap<>();
      params.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), requestId);
      params.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), channel);
      params.put(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), sign);
      return ParamEncoder.encode(params);
   }
}
