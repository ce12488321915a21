package media.fetch;

import java.io.InputStream;

// Serves a byte array as an input stream, through Glide's own fetcher
public class ByteArrayFetcher extends com.bumptech.glide.load.data.ByteArrayFetcher implements DataFetcher<InputStream> {

    public ByteArrayFetcher(byte[] bytes, String id) {
        super(bytes, id);
    }
}
