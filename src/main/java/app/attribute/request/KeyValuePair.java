/*
 * Mutable holder that pairs one string key with one string value.
 */
package app.attribute.request;

public class KeyValuePair {
   public String key;
   public String value;

   public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
