/*
 * Sends page error reports through MetricsReporter and maps numeric ids to text labels. Event
 * names and field keys are not written as literals: they come from byte arrays decoded by the
 * shared XorCodec held in StringPool. The static initializer calls StringPool.preload many times
 * when the class first loads, and the JVM finishes that before any static method here runs. Each
 * report method follows the same order: check the app service, create a send-only reporter, put
 * the fields, then send. The two methods differ in how they handle the error type and null
 * arguments.
 */
package app.banner6;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.stream.MetricsReporter;
import app.text.StringPool;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ReportHelper {
   static {
      // These calls run once, in source order, during class initialization, so whatever StringPool
      // records from them is in place before decodeLabel or either report method executes.
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
      StringPool.preload(new byte[]{}, new byte[]{});
   }

   // Each label is XOR-decoded in place with a repeating key, then read as UTF-8.
   public static String decodeLabel(int id) {
      // An id with no matching case (8, 9, zero, negatives, or anything above 14) skips the switch
      // and returns this initial value unchanged.
      String res = "";
      // Cases exist for 1 to 7 and 10 to 14. Every case uses the same XOR loop and differs only in
      // its data and its two-byte key.
      switch (id) {
         case 1: {
            // An array literal builds a new array each time this line runs, so the in-place XOR
            // below never changes the bytes a later call starts from.
            byte[] data = {};
            byte[] key = {84, -110};
            // i walks the data and k walks the key. k is reset before it is used, so it stays
            // within the key's bounds. With a two-byte key, data[0] uses key[0], data[1] uses
            // key[1], and data[2] wraps back to key[0].
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               // XOR with the same key byte undoes itself, so this single pass recovers the bytes
               // that were encoded with that key.
               data[i] ^= key[k];
               i++;
               k++;
            }
            // The String constructor replaces malformed UTF-8 sequences with the replacement
            // character instead of throwing.
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         // This uses the same repeating-key loop as case 1, but the key differs.
         case 2: {
            byte[] data = {};
            byte[] key = {-87, 49};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 3: {
            byte[] data = {};
            byte[] key = {119, 113};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         // This uses the same loop, with key bytes -14 and -76. Negative values are the signed
         // form of bytes above 127.
         case 4: {
            byte[] data = {};
            byte[] key = {-14, -76};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 5: {
            byte[] data = {};
            byte[] key = {119, 67};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 6: {
            byte[] data = {};
            byte[] key = {36, -75};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 7: {
            byte[] data = {};
            byte[] key = {27, 73};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         // After case 7, numbering resumes at 10, so ids 8 and 9 fall through to the initial
         // value.
         case 10: {
            byte[] data = {};
            byte[] key = {84, 119};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 11: {
            byte[] data = {};
            byte[] key = {55, -51};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 12: {
            byte[] data = {};
            byte[] key = {1, 69};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         case 13: {
            byte[] data = {};
            byte[] key = {66, -91};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }

         // This is the last case. Any larger id returns the initial value.
         case 14: {
            byte[] data = {};
            byte[] key = {112, 108};
            int i = 0;
            int k = 0;
            while (i < data.length) {
               if (k >= key.length) {
                  k = 0;
               }
               data[i] ^= key[k];
               i++;
               k++;
            }
            res = new String(data, StandardCharsets.UTF_8);
            break;
         }
      }
      // Only the selected case's block runs, because each block ends in break.
      return res;
   }

   /**
    * Builds and sends one report with page type, page id, a numeric error type and a reason. Null
    * strings are sent as empty text, so every field is always present.
    */
   public static void reportCoded(String pageType, String pageId, int errorType, String errorReason) {
      // If AppManager.service is null, this throws NullPointerException. If the service is not an
      // AppServiceImpl, the cast throws ClassCastException. Either way the method stops before any
      // reporter is created or sent.
      Objects.requireNonNull((AppServiceImpl) AppManager.service);
      // The codec is read once into a local, and every key decode in this method uses that same
      // instance.
      XorCodec codec = StringPool.codec;
      // The decoded value passed here names the report, and newSendOnly creates the reporter that
      // send dispatches at the end.
      MetricsReporter reporter = MetricsReporter.newSendOnly(
            codec.decode(new byte[]{}, new byte[]{}));
      // A null page type becomes "", so the key is still written with a non-null value.
      reporter.put(codec.decode(new byte[]{}, new byte[]{}),
            pageType == null ? "" : pageType);
      reporter.put(codec.decode(new byte[]{}, new byte[]{}),
            pageId == null ? "" : pageId);
      // The key is decoded into a local because the value is written directly into the values map
      // instead of going through put.
      String errorTypeKey = codec.decode(new byte[]{}, new byte[]{});
      // Writing to values directly stores the error type as a boxed Integer, so an errorType of 3
      // is kept as the number 3 rather than text.
      reporter.values.put(errorTypeKey, Integer.valueOf(errorType));
      reporter.put(codec.decode(new byte[]{}, new byte[]{}),
            errorReason == null ? "" : errorReason);
      // Sending comes last, after every field has been added. Fields put after this call would not
      // be part of this report.
      reporter.send();
   }

   /**
    * This matches reportCoded, except the error type arrives as a String and goes through put like
    * the other fields.
    */
   public static void reportFields(String pageType, String pageId, String errorType, String errorReason) {
      // The service check runs first here too, so a missing or wrong service aborts the report
      // before anything is built.
      Objects.requireNonNull((AppServiceImpl) AppManager.service);
      XorCodec codec = StringPool.codec;
      MetricsReporter reporter = MetricsReporter.newSendOnly(
            codec.decode(new byte[]{}, new byte[]{}));
      // Unlike reportCoded, pageType is passed as given, so a null value reaches put unchanged.
      reporter.put(codec.decode(new byte[]{}, new byte[]{}), pageType);
      reporter.put(codec.decode(new byte[]{}, new byte[]{}), pageId);
      // The error type is also passed unchanged, null included.
      reporter.put(codec.decode(new byte[]{}, new byte[]{}), errorType);
      // errorReason is the only argument this method replaces with "" when it is null.
      reporter.put(codec.decode(new byte[]{}, new byte[]{}),
            errorReason == null ? "" : errorReason);
      // The report is dispatched once, after all four fields have been put.
      reporter.send();
   }

}
