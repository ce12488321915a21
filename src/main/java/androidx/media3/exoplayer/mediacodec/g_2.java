/*
 * Outlined helper shared by the app's code: a StringBuilder started with alternating text and
 * numbers.
 */
package androidx.media3.exoplayer.mediacodec;

public final class g_2 {

    private g_2() {
    }

    public static StringBuilder a(String a, int b, String c, int d, String e) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }
}
