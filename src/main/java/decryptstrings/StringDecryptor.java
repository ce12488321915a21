package decryptstrings;

import java.nio.charset.StandardCharsets;

/** The splash ads' config section name, a hidden string left undecoded. */
public class StringDecryptor {

    public static final String decrypted = new String(new byte[]{}, StandardCharsets.UTF_8);
}
