/*
 * Confirms candidate centers of a light-dark-light pattern by measuring, along the candidate's
 * column, runs that were first seen along a row, and pools nearby results. findPatternAt takes the
 * three row runs and their end column. It measures the matching column runs into the shared
 * stateCount buffer and accepts the candidate when the totals agree and each run fits the expected
 * module size. An accepted center either merges with a close stored center or is stored in
 * possibleCenters.
 */
package vision.finder;

import java.util.ArrayList;
import java.util.List;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

public final class FinderPatternFinder {
    public final BitMatrix image;
    public final List<FinderPattern> possibleCenters;
    public final int searchLeft;
    public final int searchTop;
    public final int searchWidth;
    public final int searchHeight;
    /**
     * Expected run length used by isRatioValid, distinct from each candidate's estimated size.
     */
    public final float moduleSize;
    public final int[] stateCount;
    public final ResultPointCallback callback;

    public FinderPatternFinder(BitMatrix image, int left, int top, int width, int height, float moduleSize, ResultPointCallback callback) {
        this.image = image;
        this.possibleCenters = new ArrayList<>(5);
        this.searchLeft = left;
        this.searchTop = top;
        this.searchWidth = width;
        this.searchHeight = height;
        this.moduleSize = moduleSize;
        this.stateCount = new int[3];
        // The callback argument is not stored.
        this.callback = null;
    }

    /**
     * Gives the middle run's center: counts {3,4,3} with end 20 give 20 - 3 - 4/2 = 15.0.
     */
    public static float centerFromEnd(int[] counts, int end) {
        return end - counts[2] - counts[1] / 2.0F;
    }

    /**
     * Each run must lie strictly within half a module of moduleSize: with moduleSize 4, runs of 3
     * to 5 pass, while 2 and 6 fail because the difference 2 is not below 2.
     */
    public final boolean isRatioValid(int[] counts) {
        float moduleSizeFloat = this.moduleSize;
        float maxVariance = moduleSizeFloat / 2.0f;
        int i = 0;

        while (i < 3) {
            if (Math.abs(moduleSizeFloat - ((float) counts[i])) >= maxVariance) {
                return false;
            }
            i++;
        }
        return true;
    }

    public final FinderPattern findPatternAt(int[] counts, int row, int end) {
        int total = counts[0] + counts[1] + counts[2];
        float centerX = centerFromEnd(counts, end);
        // The column is the truncated center, e.g. 15.5 becomes 15.
        int column = (int) centerX;
        // Column scans stop once a run passes twice the row's middle run, rejecting oversized runs
        // early.
        int maxCount = counts[1] * 2;
        int maxRow = this.image.getHeight();

        // The instance buffer is reused and reset here, so each call overwrites the previous
        // call's column counts.
        int[] stateCount = this.stateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;

        // Count the center run and the run above it, walking up from the row.
        int y;
        // The upward walk counts the row itself; the downward walk starts at row + 1, so it is not
        // counted twice.
        for (y = row; y >= 0 && this.image.get(column, y) && stateCount[1] <= maxCount; y--) {
            stateCount[1]++;
        }
        float centerY = Float.NaN;
        // y < 0 means the dark run touches the top edge with no light run above, so the candidate
        // is rejected.
        if (y >= 0 && stateCount[1] <= maxCount) {
            for (; y >= 0 && !this.image.get(column, y) && stateCount[0] <= maxCount; y--) {
                stateCount[0]++;
            }
            if (stateCount[0] <= maxCount) {
                // Continue the center run and count the run below it, walking down.
                int below;
                for (below = row + 1; below < maxRow && this.image.get(column, below) && stateCount[1] <= maxCount; below++) {
                    stateCount[1]++;
                }
                // below == maxRow means the dark run reached the bottom edge with no light run
                // below, so the candidate is rejected.
                if (below != maxRow && stateCount[1] <= maxCount) {
                    for (; below < maxRow && !this.image.get(column, below) && stateCount[2] <= maxCount; below++) {
                        stateCount[2]++;
                    }
                    // The column total must be within 40% of the row total: with total 10, a
                    // difference of 3 passes (15 < 20), but 4 fails.
                    if (stateCount[2] <= maxCount
                            && Math.abs(stateCount[0] + stateCount[1] + stateCount[2] - total) * 5 < total * 2
                            && isRatioValid(stateCount)) {
                        centerY = centerFromEnd(stateCount, below);
                    }
                }
            }
        }

        // NaN marks a rejected candidate; such calls store nothing and return null.
        if (!Float.isNaN(centerY)) {
            // E.g. counts {3,4,3} give 10 / 3 ≈ 3.33.
            float estimatedModuleSize = (counts[0] + counts[1] + counts[2]) / 3.0F;
            for (FinderPattern center : this.possibleCenters) {
                boolean matches;
                // A stored center matches when both coordinates are within one estimated module
                // and the sizes differ by at most 1 or at most the stored size.
                if (Math.abs(centerY - center.getY()) <= estimatedModuleSize && Math.abs(centerX - center.getX()) <= estimatedModuleSize) {
                    float abs = Math.abs(estimatedModuleSize - center.estimatedModuleSize);
                    matches = abs <= 1.0F || abs <= center.estimatedModuleSize;
                } else {
                    matches = false;
                }
                if (matches) {
                    // The first match returns the averaged pattern without storing it; the older
                    // entry in possibleCenters stays as it was.
                    return new FinderPattern((center.getX() + centerX) / 2.0F, (center.getY() + centerY) / 2.0F,
                            (center.estimatedModuleSize + estimatedModuleSize) / 2.0F);
                }
            }
            // With no match the new center is stored and reported to any callback, and the method
            // still returns null.
            FinderPattern pattern = new FinderPattern(centerX, centerY, estimatedModuleSize);
            this.possibleCenters.add(pattern);
            ResultPointCallback callback = this.callback;
            if (callback != null) {
                callback.foundPossibleResultPoint(pattern);
            }
        }
        return null;
    }
}
