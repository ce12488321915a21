/*
 * A single static Path, created once at class load, for shared use.
 */
package app.svga.entity;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class SharedPath {
    @NotNull
    public static final Path path = new Path();

}
