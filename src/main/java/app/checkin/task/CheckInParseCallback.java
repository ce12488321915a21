/*
 * Parses a seven-day check-in table from a JSON response into a SparseArray keyed by day number.
 * On code 1 it reads a nested object, takes one string field, splits it into seven parts and each
 * part into a day and a value. The target then gets code 1 with the array, or code 1 with null
 * when anything fails to match. On code 2 it forwards 2 with null and logs the raw code and data;
 * other codes produce no callback.
 */
package app.checkin.task;

import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.util.CryptoTables;
import crypto.CryptoData;

public class CheckInParseCallback implements ResultCallback {
   /**
    * Only null-checked during parsing, never read otherwise.
    */
   public final CheckInManager store;
   public final ResultCallback callback;

   public CheckInParseCallback(CheckInManager manager, ResultCallback callback) {
      this.store = manager;
      this.callback = callback;
   }

   @Override
   public void onResult(int code, Object data) {
      if(code == 1) {
         ResultCallback target = this.callback;
         CheckInManager manager = this.store;
         String json = (String)data;
         Objects.requireNonNull(manager);
         SparseArray<String> entries;
         // break parse is the one exit that keeps entries; every other path reaches the assignment
         // to null.
         parse: {
            // An empty or null body yields null.
            if(!TextUtils.isEmpty(json)) {
               try {
                  JSONObject object = new JSONObject(json);
                  byte[] keyData = new byte[0];
                  byte[] keyMask = new byte[]{-49, -90};
                  CryptoData codec = CryptoTables.tableL;
                  JSONObject content = object.optJSONObject(codec.decode(keyData, keyMask));
                  // A response without the nested object also yields null.
                  if(content != null) {
                     String raw = content.optString(codec.decode(new byte[0], new byte[0]));
                     entries = new SparseArray<>(7);
                     String[] parts = raw.split(codec.decode(new byte[0], new byte[0]));
                     // expects seven entries numbered 1 to 7 in order
                     if(parts != null && parts.length == 7) {
                        int index = 0;
                        while(true) {
                           if(index >= parts.length) {
                              // Each day must really be stored: a part without the separator has
                              // one field, is skipped, and leaves six entries, so the result is
                              // null.
                              if(entries.size() == 7) {
                                 break parse;
                              }
                              break;
                           }
                           String part = parts[index];
                           // The one-byte separator is decoded with the first key byte before
                           // splitting.
                           byte[] separator = new byte[]{102};
                           byte[] separatorKey = new byte[]{92, 35};
                           int i = 0;
                           int j = 0;
                           while(i < 1) {
                              if(j >= 2) {
                                 j = 0;
                              }
                              separator[i] ^= separatorKey[j];
                              i++;
                              j++;
                           }
                           Charset charset = StandardCharsets.UTF_8;
                           String[] fields = part.split(new String(separator, charset));
                           String day = fields[0];
                           // The index is raised before the comparison, so parts[0] must carry "1"
                           // and parts[6] must carry "7".
                           index++;
                           // A day out of order stops the loop, and the result becomes null.
                           if(!TextUtils.equals(day, "" + index)) {
                              StringBuilder builder = new StringBuilder();
                              byte[] message = new byte[0];
                              byte[] messageKey = new byte[]{-95, 27};
                              int k = 0;
                              int m = 0;
                              while(k < 16) {
                                 if(m >= 2) {
                                    m = 0;
                                 }
                                 message[k] ^= messageKey[m];
                                 k++;
                                 m++;
                              }
                              Charset messageCharset = StandardCharsets.UTF_8;
                              String text = builder.append(new String(message, messageCharset)).append(object.toString()).toString();
                              new Exception(text);
                              break;
                           }
                           if(fields.length == 2) {
                              // The key equals the index just checked, so keys run from 1 to 7;
                              // parts with more than one separator have more than two fields and
                              // are not stored.
                              entries.put(Integer.parseInt(fields[0]), fields[1]);
                           }
                        }
                     }
                  }
               } catch (JSONException e) {
                  // Malformed JSON prints a stack trace and produces null.
                  e.printStackTrace();
               }
            }
            entries = null;
         }
         // Code 1 is sent even when entries is null, so receivers must null-check the array.
         target.onResult(1, entries);
      } else {
         if(code == 2) {
            this.callback.onResult(2, (Object)null);
            byte[] tagData = new byte[0];
            CryptoData codec = CryptoTables.tableL;
            FileLogger.logEvent(codec.decode(tagData, new byte[0]), codec.decode(new byte[0], new byte[0]) + code + codec.decode(new byte[0], new byte[0]) + data);
         }

      }
   }
}
