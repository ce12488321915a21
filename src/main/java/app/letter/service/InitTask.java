/*
 * Runnable that sets GameConfig.ready to true, then decodes two byte arrays into strings, each
 * with its own two-byte XOR key, and finally reads GameConfig.ready back into a local.
 */
package app.letter.service;

import java.nio.charset.StandardCharsets;

public class InitTask implements Runnable {

    @Override
    public void run() {
        GameConfig.ready = true;
        // XOR-decodes the stored bytes in place with a repeating key
        byte[] bs = {};
        byte[] key = {(byte) 0xb9, (byte) 0xd9};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] key2 = {0x53, 0x26};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        new String(bs2, StandardCharsets.UTF_8);
        boolean ready = GameConfig.ready;
    }
}
