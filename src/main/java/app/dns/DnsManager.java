/*
 * Provides a lazily created singleton with no fields of its own besides the instance. Its static
 * initializer runs the same two-byte XOR loop as the other classes here, but the decoded string is
 * discarded.
 */
package app.dns;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DnsManager {
  public DnsManager() {

  }

   /**
    * volatile makes the double-checked locking in getInstance hand other threads a fully
    * constructed instance.
    */
   public static volatile DnsManager instance;

   static {
      // XOR-decodes a string whose result is discarded
      byte[] encoded = {};
      byte[] mask = {4, -31};
      int length = encoded.length;
      int maskLength = mask.length;
      int i = 0;
      int j = 0;
      while (i < length) {
         if (j >= maskLength) {
            j = 0;
         }
         encoded[i] ^= mask[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      new String(encoded, charset);
   }

   public static DnsManager getInstance() {
      // The unlocked check skips synchronization once the instance exists, and the second check
      // inside the lock stops two racing threads from each creating one.
      if (instance == null) {
         synchronized (DnsManager.class) {
            if (instance == null) {
               instance = new DnsManager();
            }
         }
      }
      return instance;
   }

}
