/*
 * Declares a callback that receives a path together with a rectangle's position and size.
 */
package media.loader2;

import org.jetbrains.annotations.NotNull;

public interface RegionCallback {
    void onRegionReady(@NotNull String path, int x, int y, int width, int height);
}
