package media.uri;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * The data an image decoder reads: a stream, and a file descriptor to fall back on when there is
 * no stream.
 */
public class TableNames {
    public final InputStream stream;
    public final ParcelFileDescriptor secondarySource;

    public TableNames(InputStream stream, ParcelFileDescriptor secondarySource) {
        this.stream = stream;
        this.secondarySource = secondarySource;
    }
}
