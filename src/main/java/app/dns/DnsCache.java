/*
 * Keeps a process-wide map from hostname to a cached address with a timestamp, reached through a
 * lazily created singleton. Removing a host through evict first logs the hostname through
 * ServiceGuard, then deletes its entry from the shared concurrent map.
 */
package app.dns;

import android.text.TextUtils;

import app.guard.ServiceGuard;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsCache {
   /**
    * A concurrent map lets threads evict and read without extra locking. evict removes by the
    * lowercased name, so an entry can only be evicted if it was stored under a lowercased key.
    */
   public Map<String, CacheEntry> entries = new ConcurrentHashMap<>();
   public static DnsCache instance;

   public static DnsCache getInstance() {
      if (instance == null) {
         synchronized (app.dns.DnsCache.class) {
            if (instance == null) {
               instance = new DnsCache();
            }
         }
      }
      return instance;
   }

   public static class CacheEntry {
      public InetAddress address;
      public long timestamp;
   }

   public void evict(String hostname) {
      // Null or empty hostnames are ignored, and nothing is logged or removed for them.
      if (hostname != null && !TextUtils.isEmpty(hostname)) {
         // Lowercasing means evicting "Example.COM" removes the entry stored under "example.com".
         String key = hostname.toLowerCase();
         StringBuilder builder = new StringBuilder();
         // XOR-decodes the log prefix
         byte[] encoded = {};
         byte[] mask = {80, 6};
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
         // The log line carries the hostname as passed in, not the lowercased key.
         ServiceGuard.notifyListener(builder.append(new String(encoded, charset)).append(hostname).toString());
         entries.remove(key);
      }
   }

}
