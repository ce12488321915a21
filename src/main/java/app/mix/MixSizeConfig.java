package app.mix;

/**
 * The size of the host's mixed stream, and the output size the encoder gets for it: the mix size
 * made even, as video encoders need even dimensions.
 */
public class MixSizeConfig {

    public static volatile int mixWidth;
    public static volatile int mixHeight;
    public static volatile int outputWidth;
    public static volatile int outputHeight;

    public static synchronized void setMixSize(int width, int height) {
        mixWidth = width;
        mixHeight = height;
        outputWidth = width & ~1;
        outputHeight = height & ~1;
    }
}
