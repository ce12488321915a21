/*
 * Declares file operations on top of okio sources and sinks: reading, writing, appending,
 * renaming, existence checks, size and deletion. Callers depend only on this interface, and SYSTEM
 * holds the shared SystemFileSystem instance.
 */
package app.filesystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okio.Sink;
import okio.Source;

public interface FileSystem {
    @NotNull
    FileSystem SYSTEM = new SystemFileSystem();

    @NotNull
    Source source(@NotNull File file) throws FileNotFoundException;

    @NotNull
    Sink sink(@NotNull File file) throws FileNotFoundException;

    @NotNull
    Sink appendingSink(@NotNull File file) throws FileNotFoundException;

    void rename(@NotNull File from, @NotNull File to) throws IOException;

    boolean exists(@NotNull File file);

    long size(@NotNull File file);

    void delete(@NotNull File file) throws IOException;

    void deleteIfExists(@NotNull File file) throws IOException;
}
