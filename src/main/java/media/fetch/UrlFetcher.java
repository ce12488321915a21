package media.fetch;

import java.io.InputStream;

import media.uri.UrlModel;

// Reads an image from its HTTP address, through Glide's own fetcher
public class UrlFetcher extends com.bumptech.glide.load.data.HttpUrlFetcher implements DataFetcher<InputStream> {

    public UrlFetcher(UrlModel url) {
        super(url);
    }
}
