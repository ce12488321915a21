/*
 * Receives a result callback and splits on success. Code 1 with a JSONObject payload decodes one
 * masked string and serialises the object. Any other code or payload decodes two masked strings,
 * each with its own mask.
 */
package app.live.ui3;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.media2.ResultCallback;

public class JsonResultHandler implements ResultCallback {
   @Override
   public void onResult(int code, Object result) {
      // A null result already fails the instanceof test, so null and non-JSON payloads both take
      // the else path, even when the code is 1.
      if (code == 1 && result != null && result instanceof JSONObject) {
         JSONObject json = (JSONObject) result;
         byte[] data = {};
         byte[] mask = {(byte) 71, (byte) 88};

         // Each byte is XORed with mask[index % 2], so the two mask bytes alternate along the
         // data.
         for (int index = 0; index < data.length; ++index) {
            data[index] = (byte) (data[index] ^ mask[index % mask.length]);
         }

         Charset charset = StandardCharsets.UTF_8;
         new String(data, charset);
         json.toString();
      } else {
         byte[] firstData = {};
         byte[] firstMask = {(byte) 209, (byte) 233};

         int index;
         for (index = 0; index < firstData.length; ++index) {
            firstData[index] = (byte) (firstData[index] ^ firstMask[index % firstMask.length]);
         }

         Charset firstCharset = StandardCharsets.UTF_8;
         new String(firstData, firstCharset);
         byte[] secondData = {};
         byte[] secondMask = {(byte) 212, (byte) 155};

         for (index = 0; index < secondData.length; ++index) {
            secondData[index] = (byte) (secondData[index] ^ secondMask[index % secondMask.length]);
         }

         Charset secondCharset = StandardCharsets.UTF_8;
         new String(secondData, secondCharset);
      }

   }
}
