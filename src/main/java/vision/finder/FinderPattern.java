/*
 * A candidate pattern center, kept as a ZXing result point, carrying the module size estimated
 * where it was found.
 */
package vision.finder;

import com.google.zxing.ResultPoint;

public final class FinderPattern extends ResultPoint {
    public final float estimatedModuleSize;

    public FinderPattern(float posX, float posY, float estimatedModuleSize) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
    }
}
