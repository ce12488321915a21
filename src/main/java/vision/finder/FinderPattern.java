package vision.finder;

import lb0.e_2;

public final class FinderPattern extends e_2 {
    public final float estimatedModuleSize;

    public FinderPattern(float posX, float posY, float estimatedModuleSize) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
    }
}
