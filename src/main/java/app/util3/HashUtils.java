/*
 * Computes message digests of strings and renders them as lowercase hex. The static block resolves
 * one shared MessageDigest from a name it decodes by XORing bytes with a repeating two-byte key.
 * hashString and hash route through digestToHex, which uses that shared instance under the class
 * lock. hashStringHex instead obtains a fresh MessageDigest on each call, so it shares no state
 * and needs no lock.
 */
package app.util3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * Index i holds the character for nibble value i, so digestToHex can map 0 to 15 directly to a
     * character; DIGITS refers to this same array, so a change made through either name is seen
     * through both.
     */
    public static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};
    public static final char[] DIGITS = hexDigits;

    /**
     * Shared by every hashString and digestToHex call; it stays null if the first getInstance in
     * the static block throws.
     */
    public static MessageDigest digest = null;

    static {
        try {
            byte[] algorithm = {};
            byte[] algorithmKey = {102, -121};
            // k walks the two-byte key and wraps back to 0, so byte i is XORed with key[i % 2].
            for (int i = 0, k = 0; i < algorithm.length; i++, k++) {
                if (k >= algorithmKey.length) {
                    k = 0;
                }
                algorithm[i] ^= algorithmKey[k];
            }
            digest = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8));
            byte[] checkAlgorithm = {};
            byte[] checkAlgorithmKey = {7, -75};
            for (int i = 0, k = 0; i < checkAlgorithm.length; i++, k++) {
                if (k >= checkAlgorithmKey.length) {
                    k = 0;
                }
                checkAlgorithm[i] ^= checkAlgorithmKey[k];
            }
            // The result is discarded; the call matters only in that a missing algorithm throws
            // into the catch below, and by then digest has already been assigned.
            MessageDigest.getInstance(new String(checkAlgorithm, StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            byte[] message = {};
            byte[] messageKey = {-6, 35};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            System.err.println(HashUtils.class.getName() + new String(message, StandardCharsets.UTF_8));
            e.printStackTrace();
        }
    }

    /**
     * Null and empty input both hash the zero-length byte array; otherwise getBytes encodes with
     * the platform default charset.
     */
    public static synchronized String hashString(String s) {
        if (TextUtils.isEmpty(s)) {
            return digestToHex("".getBytes());
        } else {
            return digestToHex(s.getBytes());
        }
    }

    public static String hash(String s) {
        return hashString(s);
    }

    /**
     * Being static synchronized, it shares the class monitor with hashString, which re-enters it,
     * so no two threads use the shared digest at once; digest() also resets it for the next
     * caller.
     */
    public static synchronized String digestToHex(byte[] password) {
        digest.update(password);
        byte[] bits = digest.digest();
        int j;
        int k;
        char byte0;
        int l = bits.length;
        j = 0;
        k = 0 + l;
        StringBuffer out = new StringBuffer(l * 2);
        while (j < k) {
            // The mask is applied to the sign-extended int, so the high nibble lands in 0 to 15:
            // byte 0xA7 (-89) masks to 0xA0, shifts to 10 and gives 'a', then the low nibble 7
            // gives '7'.
            byte0 = (char) (bits[j] & 0xf0);
            byte0 = (char) (byte0 >> 4);
            out.append(hexDigits[byte0]);
            byte0 = (char) (bits[j] & 0x0f);
            out.append(hexDigits[byte0]);
            ++j;
        }
        return out.toString();
    }

    public static String hashStringHex(String inputString) {
        try {
            byte[] algorithm = {};
            byte[] algorithmKey = {126, -74};
            for (int i = 0, k = 0; i < algorithm.length; i++, k++) {
                if (k >= algorithmKey.length) {
                    k = 0;
                }
                algorithm[i] ^= algorithmKey[k];
            }
            MessageDigest messageDigest = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8));
            // A null inputString throws NullPointerException here, and the catch below does not
            // handle it.
            messageDigest.update(inputString.getBytes());
            byte[] digestData = messageDigest.digest();
            StringBuilder myHash = new StringBuilder();
            for (byte aDigestData : digestData) {
                String result = Integer.toHexString(aDigestData & 0xff);
                // Integer.toHexString drops leading zeros, so a byte such as 0x05 yields one
                // character and is left-padded with the decoded pad string until it is two long.
                while (result.length() < 2) {
                    byte[] pad = {51};
                    byte[] padKey = {3, 83};
                    for (int i = 0, k = 0; i < pad.length; i++, k++) {
                        if (k >= padKey.length) {
                            k = 0;
                        }
                        pad[i] ^= padKey[k];
                    }
                    result = new StringBuilder().append(new String(pad, StandardCharsets.UTF_8)).append(result).toString();
                }
                myHash.append(result);
            }
            return myHash.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
