/*
 * Queue item preset with fixed values: priority 4, a user id decoded by repeating-key XOR, and
 * rank -12.
 */
package data.model2;

import java.nio.charset.StandardCharsets;

public class UserInfoDefaults extends QueueItem {

    public UserInfoDefaults() {
        // super() runs first, so the inherited userInfo it leaves behind must be non-null before
        // the writes below.
        super();
        priority = 4;
        byte[] encoded = {-112, -53};
        byte[] key = {-67, -14};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // Each of the two bytes is XORed with the key byte at the same position.
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        userInfo.userId = new String(encoded, StandardCharsets.UTF_8);
        userInfo.rank = -12;
    }
}
