package kotlin.text;

import org.jetbrains.annotations.NotNull;

/**
 * Result contract: a() returns an IntRange, b() returns f_2 groups, next() returns another g_2.
 */
public interface g_2 {

    @NotNull
    kotlin.ranges.IntRange a();

    g_2 next();

    @NotNull
    f_2 b();
}
