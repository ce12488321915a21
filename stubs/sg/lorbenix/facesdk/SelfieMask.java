/*
 * Stand-in for the face SDK's SelfieMask (sg.lorbenix.facesdk, a native SDK that no registry
 * serves): a mask of the person in a frame, one 8-bit value a pixel (255 is the person).
 */
package sg.lorbenix.facesdk;

import java.nio.ByteBuffer;

public class SelfieMask {
    public final int width;
    public final int height;
    public final ByteBuffer buffer;

    public SelfieMask(int width, int height, ByteBuffer buffer) {
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }
}
