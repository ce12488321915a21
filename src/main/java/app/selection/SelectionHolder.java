/*
 * Holds a mutable set of okhttp Route objects that keeps insertion order and ignores duplicates.
 */
package app.selection;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

import org.jetbrains.annotations.NotNull;

public final class SelectionHolder {
    @NotNull
    public final Set<Route> items = new LinkedHashSet();
}
