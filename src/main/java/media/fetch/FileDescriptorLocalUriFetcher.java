package media.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

// Opens a local uri (file, content or resource) as a file descriptor, through Glide's own fetcher
public class FileDescriptorLocalUriFetcher extends com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher implements DataFetcher<ParcelFileDescriptor> {

    public FileDescriptorLocalUriFetcher(Context context, Uri uri) {
        super(context, uri);
    }
}
