package app.filesystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okio.Okio;
import okio.Sink;
import okio.Source;

/** The files of the device's own file system, opened through okio. */
public class SystemFileSystem implements FileSystem {

    @NotNull
    @Override
    public Source source(@NotNull File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    @NotNull
    @Override
    public Sink sink(@NotNull File file) throws FileNotFoundException {
        try {
            return Okio.sink(file);
        } catch (FileNotFoundException e) {
            // The parent folder may be missing: make it and try once more
            file.getParentFile().mkdirs();
            return Okio.sink(file);
        }
    }

    @NotNull
    @Override
    public Sink appendingSink(@NotNull File file) throws FileNotFoundException {
        try {
            return Okio.appendingSink(file);
        } catch (FileNotFoundException e) {
            file.getParentFile().mkdirs();
            return Okio.appendingSink(file);
        }
    }

    @Override
    public void rename(@NotNull File from, @NotNull File to) throws IOException {
        delete(to);
        if (!from.renameTo(to)) {
            throw new IOException("failed to rename " + from + " to " + to);
        }
    }

    @Override
    public boolean exists(@NotNull File file) {
        return file.exists();
    }

    @Override
    public long size(@NotNull File file) {
        return file.length();
    }

    @Override
    public void delete(@NotNull File file) throws IOException {
        if (!file.delete() && file.exists()) {
            throw new IOException("failed to delete " + file);
        }
    }

    @Override
    public void deleteIfExists(@NotNull File file) throws IOException {
        if (file.exists()) {
            delete(file);
        }
    }

    @Override
    public String toString() {
        return "FileSystem.SYSTEM";
    }
}
