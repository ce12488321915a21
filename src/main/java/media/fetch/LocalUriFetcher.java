package media.fetch;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

// Opens a local uri (file, content or resource) as an input stream, through Glide's own fetcher
public class LocalUriFetcher extends com.bumptech.glide.load.data.StreamLocalUriFetcher implements DataFetcher<InputStream> {

    public LocalUriFetcher(Context context, Uri uri) {
        super(context, uri);
    }
}
