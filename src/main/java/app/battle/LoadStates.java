/*
 * Holds two animation queues, built with 0 and 1, plus three public text slots that start null
 * until callers set them.
 */
package app.battle;

import java.nio.charset.StandardCharsets;

public class LoadStates {
    static {
        byte[] bytes = {-64, -95, -62, -125, -12, -125, -13, -97, -4, -113, -41, -125, -10, -98, -44, -125, -29, -102, -15, -98, -13, -126, -11};
        byte[] key = {-112, -22};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Both queues are final and created along with the holder, so every caller shares these same
     * two instances for its lifetime.
     */
    public final AnimQueue primaryState = new AnimQueue(0);
    public final AnimQueue secondaryState = new AnimQueue(1);
    public String textOne;
    public String textTwo;
    public String textThree;
}
