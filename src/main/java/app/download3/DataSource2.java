package app.download3;

import upload.callback.ProgressListener;

/** A request body that reports how much of it has been written, and to whom. */
public interface DataSource2 {
    long getWrittenLength();

    void setListener(ProgressListener listener);
}
