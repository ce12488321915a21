/*
 * Runtime exception whose message is built from a text template, with a placeholder in it replaced
 * by the given class's simple name.
 */
package app.recycler2;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

public class UnregisteredTypeException extends RuntimeException {
    public UnregisteredTypeException(@NonNull Class<?> clazz) {
        super(buildMessage(clazz));
    }

    /**
     * The message and placeholder arrays are each XORed in place with their own two-byte key, with
     * j cycling 0, 1, 0, 1. The decoded placeholder is then replaced in the message by
     * clazz.getSimpleName().
     */
    private static String buildMessage(Class<?> clazz) {
        byte[] message = {};
        byte[] messageKey = {-78, 72};
        int j = 0;
        for (int i = 0; i < 65; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            message[i] ^= messageKey[j];
        }
        byte[] placeholder = {};
        byte[] placeholderKey = {42, 126};
        j = 0;
        for (int i = 0; i < 11; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            placeholder[i] ^= placeholderKey[j];
        }
        return new String(message, StandardCharsets.UTF_8)
                .replace(new String(placeholder, StandardCharsets.UTF_8), clazz.getSimpleName());
    }
}
