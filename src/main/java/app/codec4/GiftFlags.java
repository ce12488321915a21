package app.codec4;

public class GiftFlags {
   public static boolean enabled;
   public static boolean paused;
   public static boolean ready;
}
