/*
 * Base record for a VIP entry with an id, display text, image, link and an integer enabled flag,
 * plus one class-wide string built at class load.
 */
package com.beldetia.live.activity.vip.data;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VipBaseInfo {
    public String id = "";
    public int enabled = 0;
    public String name= "";
    public String desc;
    public String image;
    public String link;
    public static final  String rightsKey;

    // XOR-decodes the obfuscated constant
    static {
        byte[] data = {-15};
        byte[] key = {-64, 89};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wraps the key index back to zero, so a key shorter than the data repeats across it.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        rightsKey = new String(data, charset);
    }

    public boolean isEnabled() {
        // Only the exact value 1 counts as enabled; 0, 2 or any negative value all read as
        // disabled.
        return enabled == 1;
    }


}
