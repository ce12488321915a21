/*
 * Stand-in for the face SDK's SelfieMaskDetector (sg.lorbenix.facesdk, a native SDK that no registry
 * serves): the segmentation model is remembered but not run, so the mask keeps the whole frame as
 * the person and no background is cut away.
 */
package sg.lorbenix.facesdk;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class SelfieMaskDetector {
    public final File model;

    public SelfieMaskDetector(File model) {
        this.model = model;
    }

    public static SelfieMaskDetector load(File model) throws IOException {
        return new SelfieMaskDetector(model);
    }

    public SelfieMask detect(int format, ByteBuffer data, int size, int width, int height, int stride,
                             boolean mirror, boolean flip, int degree) {
        byte[] mask = new byte[Math.max(0, width) * Math.max(0, height)];
        Arrays.fill(mask, (byte) 0xff);
        return new SelfieMask(width, height, ByteBuffer.wrap(mask));
    }
}
