/*
 * Adapts a stream decoder to File sources. It opens a FileInputStream on the file, passes it and
 * the requested size to the wrapped decoder, and closes the stream when decoding ends.
 */
package app.file.stream;

import app.resource.Resource;
import app.transform.ResourceDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamLoader<T> implements ResourceDecoder {

    public static final Placeholder FACTORY = new Placeholder();
    public ResourceDecoder<InputStream, T> decoder;

    public FileStreamLoader(ResourceDecoder<InputStream, T> decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        File file = (File) source;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The stream is closed right after decode returns, so the wrapped decoder must not
            // keep it.
            return decoder.decode(is, width, height);
        } finally {
            // is stays null when opening the file throws; that exception propagates and there is
            // nothing to close.
            if (is != null) {
                try {
                    // Close failures are swallowed so they neither hide the decoded result nor
                    // replace an exception thrown by decode.
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    public static class Placeholder {
    }
}
