package app.label;

import social.vk.VkCommand;

import java.nio.charset.StandardCharsets;

public class LabelTextAlt extends VkCommand {
    static {
        byte[] bytes = {};
        byte[] key = {-59, 42};
        // XOR the bytes with the repeating key
        for (int i = 0, j = 0, l = bytes.length, m = key.length ; i < l; i++, j++) {
            if (j >= m) j = 0;
            bytes[i] ^= key[j];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public LabelTextAlt() {
        super(7);
    }

    @Override
    public String getMethod() {
        byte[] bytes = {};
        byte[] key = {-76, -79};
        // XOR the bytes with the repeating key
        for (int i = 0, j = 0, l = bytes.length, m = key.length ; i < l; i++, j++) {
            if (j >= m) j = 0;
            bytes[i] ^= key[j];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

}
