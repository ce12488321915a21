package app.network7;

/** Holds the XOR mode that the web request set-up reads when it starts. */
public class XorHolder {
    public static int mode;
}
