package config;

/** The live room's current seat layout mode, which picks the rects of the video seats. */
public class LayoutConfig {
    public static int seatMode;
}
