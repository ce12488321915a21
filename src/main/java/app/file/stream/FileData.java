/*
 * Wraps a non-null File as a Resource that returns it unchanged, reports a size of 1 and has
 * nothing to release.
 */
package app.file.stream;

import app.resource.Resource;

import java.io.File;
import java.util.Objects;

public class FileData implements Resource {

    public final Object data;

    public FileData(File data) {
        // A null file fails here with NullPointerException instead of later in get().
        this.data = Objects.requireNonNull(data, "Data must not be null");
    }

    @Override
    public final Object get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
