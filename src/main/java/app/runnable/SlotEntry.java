/*
 * Holds one slot's id, gift, container and animation status, which starts as NOT_USE. getKey joins
 * the slot id and the gift style with a separator built by decode, or returns the id alone when no
 * gift is set.
 */
package app.runnable;

import android.view.ViewGroup;

import com.tellevio.animation.slot.LMSlotAnimationStatus;

import java.nio.charset.StandardCharsets;

public class SlotEntry {

    public int slotId;
    public GiftInfo data;
    public ViewGroup container;
    public LMSlotAnimationStatus status = LMSlotAnimationStatus.NOT_USE;

    public String getKey() {

        if (data != null) {
            return slotId + decode(new byte[]{(byte) -69}) + data.style;
        } else {
            return slotId + "";
        }
    }

    /**
     * XORs each byte with a repeating two-byte key and reads the result as UTF-8.
     */
    private static String decode(byte[] keyBytes) {
        byte[] KEY_BYTES = new byte[]{(byte) 0xE4, (byte) 0x2F};
        byte[] result = new byte[keyBytes.length];
        int ivLen = KEY_BYTES.length;
        for (int i = 0; i < keyBytes.length; i++) {
            int index = i % ivLen;
            result[i] = (byte) (keyBytes[i] ^ KEY_BYTES[index]);
        }
        return new String(result, StandardCharsets.UTF_8);
    }
}
