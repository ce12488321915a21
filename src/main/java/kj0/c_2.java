package kj0;

import java.io.Closeable;

// Outlined helper of the download code: closes a stream and ignores a failure to close it.
public final class c_2 {

    public static void e(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
