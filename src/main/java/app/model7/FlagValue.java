/*
 * Mutable pair of a boolean flag and an integer count.
 */
package app.model7;

public class FlagValue {
   public boolean enabled;
   public int count;
   
   public FlagValue(boolean enabled, int count) {
      this.enabled = enabled;
      this.count = count;
   }
}
