/*
 * Copies a response body to a local file in 2048-byte chunks and returns the written File as the
 * task result. After each chunk it posts a ProgressRunnable to HttpClient2's mainHandler. The
 * constructor splits the target path into directory and name, and doInBackground joins them again,
 * creating missing directories first.
 */
package app.task2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.net.http.HttpClient2;
import okhttp3.Response;
public abstract class FileDownloadTask extends BackgroundTask {

    public String directory;

    public String fileName;

    /**
     * The path must have a parent, since a bare name leaves directory null and new File(null) in
     * doInBackground throws NullPointerException.
     */
    public FileDownloadTask(String localFilePath) {
        File file = new File(localFilePath);
        directory = file.getParent();
        fileName = file.getName();
    }

    @Override
    public Object doInBackground(Response request) throws Exception {
        File file = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = request.body().byteStream();
            byte[] buf = new byte[2048];
            int len = 0;
            // total is read once and passed unchanged to every ProgressRunnable; only loaded
            // grows.
            long total = request.body().contentLength();
            long loaded = 0;
            File dir = new File(directory);
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the directory still does not exist, the
                // FileOutputStream constructor throws instead.
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while((len = is.read(buf)) != -1) {
                loaded+=len;
                fos.write(buf, 0, len);
                // Each posted Runnable holds a snapshot of loaded, so a 1 MB body posts at least
                // 512 updates that run later through mainHandler.
                HttpClient2.getInstance().mainHandler.post(new ProgressRunnable(this, loaded, total));
            }
            fos.flush();
        } finally {
            // Close failures are swallowed so they cannot replace an exception already thrown from
            // the try block.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when the copy finished; any exception reaches the caller after both streams
        // are closed.
        return file;
    }
}
