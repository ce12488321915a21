/*
 * Declares a single callback that delivers a non-null string result.
 */
package media.loader2;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onResult(@NotNull String result);
}
