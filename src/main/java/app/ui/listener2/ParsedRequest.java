/*
 * Describes one ApiClient call. The URL is the base URL plus a decoded path, and the single header
 * sends value under a decoded name. parseStatus turns the JSON reply into a ParsedResult stored in
 * tag. It returns 1 on success, and 2 for an empty body, a null object or any parse error, leaving
 * tag untouched on failure.
 */
package app.ui.listener2;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParsedRequest extends ApiClient.BaseRequest {
	public String value;

   public ParsedRequest(String value, ResultCallback cb) {
      super(true);
      this.value = value;
      this.callback = cb;
   }

   @Override
   public String getSecret() {
      return null;
   }

   @Override
   public int parseStatus(String responseText) {
      if (TextUtils.isEmpty(responseText)) {
         return 2;
      } else {
         try {
            JSONObject obj = new JSONObject(responseText);
            XorCodec codec = CryptoTables.tableL;
            // org.json's getJSONObject throws when the key is absent or not an object, so that
            // case reaches the catch and also yields 2.
            JSONObject profile = obj.getJSONObject(codec.decode(new byte[]{}, new byte[]{100, 14}));
            if (profile == null) {
               return 2;
            } else {
               ParsedResult result = new ParsedResult();
               // optInt gives 0 for a missing or non-numeric key, so a partial object still counts
               // as success, with zeros.
               result.current = profile.optInt(codec.decode(new byte[]{}, new byte[]{}));
               result.total = profile.optInt(codec.decode(new byte[]{}, new byte[]{}));
               // The result is returned through the inherited tag field, which is set only on this
               // path.
               this.tag = result;
               return 1;
            }
         } catch (Exception e) {
            e.printStackTrace();
            return 2;
         }
      }
   }

   @Override
   public Map<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<>();
      // XOR-decodes the obfuscated parameter name
      byte[] digest = new byte[0];
      byte[] key = new byte[]{79, 56};
      for (int i = 0, k = 0; i < digest.length; i++, k++) {
         if (k >= key.length) {
            k = 0;
         }
         digest[i] ^= key[k];
      }
      // The map holds exactly one entry: the decoded name mapped to the constructor's value,
      // unchanged.
      headers.put(new String(digest, StandardCharsets.UTF_8), this.value);
      return headers;
   }

   @Override
   public String getUrl() {
   	StringBuilder url = new StringBuilder();
	   url.append(AppConstants.getBaseUrl());
	   // XOR-decodes the obfuscated path
	   byte[] digest = new byte[0];
	   byte[] key = new byte[]{111, -111};
	   for (int i = 0, k = 0; i < digest.length; i++, k++) {
	      if (k >= key.length) {
	         k = 0;
	      }
	      digest[i] ^= key[k];
	   }
	   // The path is appended directly to getBaseUrl, with no separator added between them.
	   return url.append(new String(digest, StandardCharsets.UTF_8)).toString();
   }

   /**
    * Holds the two integers read from the response object; either one is 0 when its key is
    * missing.
    */
   public static class ParsedResult {
	   public int current;
	   public int total;
   }
}
