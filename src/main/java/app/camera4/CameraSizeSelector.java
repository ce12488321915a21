/*
 * Chooses a camera size from a supported list: the smallest size wider than a target width whose
 * aspect ratio is near the requested one. If none qualifies, it takes the size with the nearest
 * ratio. One lazily created instance holds the comparator used for sorting.
 */
package app.camera4;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeSelector {

    public static CameraSizeSelector instance;
    public SizeComparator sizeComparator = new SizeComparator();

    public static CameraSizeSelector getInstance() {
        if (instance == null) {
            instance = new CameraSizeSelector();
        }
        return instance;
    }

    public final boolean isRatioMatch(Camera.Size size, float ratio) {
        float size_ratio = (float) size.width / (float) size.height;
        // A width-to-height ratio within 0.2 counts as a match, so 1280x720 (about 1.78) matches a
        // requested 1.6.
        return Math.abs(size_ratio - ratio) <= 0.2;
    }

    public final Camera.Size findClosestRatio(List<Camera.Size> sizes, float ratio) {
        int index = 0;
        float min = 100f;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            float size_ratio = (float) size.width / (float) size.height;
            float dis = ratio - size_ratio;
            // The strict comparison keeps the earliest size on ties. An empty list leaves index 0,
            // and get then throws.
            if (Math.abs(dis) < min) {
                min = Math.abs(dis);
                index = i;
            }
        }
        return sizes.get(index);
    }

    public Camera.Size selectSize(List<Camera.Size> sizes, int target_width, float ratio) {
        // Sorts the caller's list in place, ascending by width and then height, so the first match
        // is the smallest qualifying size.
        Collections.sort(sizes, sizeComparator);
        int index = 0;
        for (Camera.Size size : sizes) {
            // The width must be strictly greater, so with target 1280 and ratio 1.78, 1280x720 is
            // passed over for 1920x1080.
            if (size.width > target_width && isRatioMatch(size, ratio)) {
                break;
            }
            index++;
        }

        //未在指定的比例中找到合格的size，去找最接近ratio的
        if (index == sizes.size()) {
            return findClosestRatio(sizes, ratio);
        } else {
            return sizes.get(index);
        }
    }

    public static class SizeComparator implements Comparator {
        public SizeComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            Camera.Size size1 = (Camera.Size) lhs;
            Camera.Size size2 = (Camera.Size) rhs;
            if (size1.width == size2.width) {
                return size1.height == size2.height ? 0 : size1.height > size2.height ? 1 : -1;
            } else {
                return size1.width > size2.width ? 1 : -1;
            }

        }
    }
}
