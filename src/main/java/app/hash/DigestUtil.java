package app.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 digest of some bytes, as 32 lowercase hex digits. */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
