/*
 * Holds three process-wide static boolean flags, each false until some code assigns it.
 */
package app.codec4;

public class GiftFlags {
   public static boolean enabled;
   public static boolean alternateTypeSupported;
   public static boolean ready;
}
