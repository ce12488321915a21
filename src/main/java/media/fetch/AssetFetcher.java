package media.fetch;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

// Opens an asset as a file descriptor, through Glide's own fetcher
public class AssetFetcher extends com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher implements DataFetcher<ParcelFileDescriptor> {

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }
}
