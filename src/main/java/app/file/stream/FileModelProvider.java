/*
 * Supplies the codecs for loads that take an InputStream and yield a File. These are a stream
 * encoder, a resource encoder, a file decoder that wraps the cached File as it is, and a stream
 * decoder that always throws. A load through this provider must therefore read from the file cache
 * rather than decode the stream.
 */
package app.file.stream;

import app.chat.util.ChatUtils;
import app.provider.LoadProvider;
import app.resource.Resource;
import app.transform.Encoder;
import app.transform.ResourceDecoder;
import app.transform.ResourceEncoder;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileModelProvider implements LoadProvider<InputStream, File> {
    /**
     * Static, so every provider shares this one instance.
     */
    public static final ThrowingDecoder DEFAULT_DECODER = new ThrowingDecoder();
    public final ResourceDecoder<File, File> fileCacheDecoder = new FileLoaderFactory();
    public final Encoder<InputStream> streamEncoder = new ChatUtils();

    @Override
    public Encoder<InputStream> getStreamEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<File> getResourceEncoder() {
        return AppUtils.INSTANCE;
    }

    @Override
    public ResourceDecoder<InputStream, File> getStreamDecoder() {
        return DEFAULT_DECODER;
    }

    @Override
    public ResourceDecoder<File, File> getFileDecoder() {
        return fileCacheDecoder;
    }

    /**
     * Throws Error on every call, so decoding a File straight from a stream halts the load; the
     * message names the two ways to avoid it.
     */
    public static class ThrowingDecoder implements ResourceDecoder {

        @Override
        public Resource decode(Object source, int width, int height) throws IOException {
            // The cast runs first, so a source that is not an InputStream throws
            // ClassCastException instead of the Error.
            InputStream data = (InputStream) source;
            throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
