package media.fetch;

import android.content.res.AssetManager;

import java.io.InputStream;

// Opens an asset as an input stream, through Glide's own fetcher
public class AssetPathFetcher extends com.bumptech.glide.load.data.StreamAssetPathFetcher implements DataFetcher<InputStream> {

    public AssetPathFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }
}
