/*
 * Holds the title, image, text and list of VipBaseInfo items shown in one VIP panel, along with a
 * constant label decoded when the class loads.
 */
package app.model9;

import com.beldetia.live.activity.vip.data.VipBaseInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class VipPanelData {
    public static final String label = decode(new byte[]{}, new byte[]{-121, 26});

    public String title = "";

    public String imageUrl = "";

    public String content = "";

    /**
     * Starts as an empty list rather than null, so callers can add to it or iterate over it
     * without a null check.
     */
    public ArrayList<VipBaseInfo> items = new ArrayList<>();

    // XOR-decodes data with a repeating key
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
