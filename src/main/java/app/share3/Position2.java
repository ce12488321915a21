/*
 * Holds a width and a height and formats them as text. The two-argument constructor sets mode 0
 * and stores the size, while the no-argument constructor sets mode 1 and leaves both at zero.
 * toString builds its text only in mode 0, from two XOR-built labels placed around width and
 * height. Any other mode falls back to Object's toString.
 */
package app.share3;

import java.nio.charset.StandardCharsets;

public class Position2 {

    public int width;
    public int height;

    /**
     * mode is final and fixed by whichever constructor was used, so later changes to width and
     * height show in the text only in mode 0.
     */
    public final int mode;

    public Position2(int width, int height) {
        this.mode = 0;
        this.width = width;
        this.height = height;
    }

    public Position2() {
        this.mode = 1;
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0: {
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {-112, 1};
                // XOR the bytes with the repeating key
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) k = 0;
                    bs[i] ^= key[k];
                }
                builder.append(new String(bs, StandardCharsets.UTF_8)).append(width);
                byte[] bs2 = {};
                byte[] key2 = {30, 2};
                for (int i = 0, k = 0; i < 10; i++, k++) {
                    if (k >= 2) k = 0;
                    bs2[i] ^= key2[k];
                }
                return builder.append(new String(bs2, StandardCharsets.UTF_8)).append(height).toString();
            }
        }
        return super.toString();
    }

}
