/*
 * Unchecked exception whose message is the given detail placed between a fixed prefix and suffix.
 */
package com.obleno.recordlib.service.model.processor;

import java.nio.charset.StandardCharsets;

public class MediaReverseProcessor$FileNotExistsException extends RuntimeException {

    public MediaReverseProcessor$FileNotExistsException(String detail) {
        // buildMessage is static because the text must exist before the RuntimeException
        // constructor runs, when no instance method may be called.
        super(buildMessage(detail));
    }

    /**
     * Appends prefix, detail and suffix to one StringBuilder in that order; a null detail is
     * appended as the text "null".
     */
    private static String buildMessage(String detail) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {(byte)0x65, (byte)0x76};
        for (int i = 0; i < prefix.length; i++) {
            prefix[i] = (byte)(prefixKey[i % prefixKey.length] ^ prefix[i]);
        }
        StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(detail);
        byte[] suffix = {};
        byte[] suffixKey = {(byte)0xef, (byte)0xf3};
        for (int i2 = 0; i2 < suffix.length; i2++) {
            suffix[i2] = (byte)(suffixKey[i2 % suffixKey.length] ^ suffix[i2]);
        }
        return message.append(new String(suffix, StandardCharsets.UTF_8)).toString();
    }
}
