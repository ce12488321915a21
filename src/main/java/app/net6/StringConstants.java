package app.net6;

import java.nio.charset.StandardCharsets;

/** The preference file names (KEY_1, KEY_2) and the keys of the label and value (KEY_3, KEY_4) that the profile page reads. */
public final class StringConstants {
    public static final String KEY_1 = new String(new byte[]{}, StandardCharsets.UTF_8);
    public static final String KEY_2 = new String(new byte[]{}, StandardCharsets.UTF_8);
    public static final String KEY_3 = new String(new byte[]{}, StandardCharsets.UTF_8);
    public static final String KEY_4 = new String(new byte[]{}, StandardCharsets.UTF_8);

    private StringConstants() {
    }
}
