/*
 * Decodes a fixed text once, when the class loads, and checks whether a chat message is a gift
 * lock message. isGiftLockMessage returns true only for a GiftMsgContent whose lock type passes
 * Product.isKindCode53 and whose mCountType equals 0x202.
 */
package app.gift.lock;

import com.app.immsg.msg.GiftMsgContent;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import app.data.Product;

public class GiftLockMessageFilter {
    public static final String decodedText;

    static {
        byte[] b = new byte[]{-117, -43, -86, -56, -101, -45, -66, -41, -97, -44, -93, -52, -124, -39, -96, -52, -87, -50};
        byte[] key = new byte[]{-52, -68};
        // XOR each byte with the repeating key
        for (int i = 0, j = 0; i < b.length; i++) {
            // j wraps to 0 at the key length, so byte i is XORed with key[i % key.length]: even
            // indexes take key[0] and odd ones key[1].
            if (j >= key.length) j = 0;
            b[i] ^= key[j];
            j++;
        }
        decodedText = new String(b, StandardCharsets.UTF_8);
    }

    public static boolean isGiftLockMessage(MessageContent message) {
        // The && chain short-circuits, so both casts run only after instanceof has passed, and a
        // null message yields false.
        return message instanceof GiftMsgContent
                && Product.isKindCode53(((GiftMsgContent) message).getLockType())
                && ((GiftMsgContent) message).mCountType == 0x202;
    }
}
