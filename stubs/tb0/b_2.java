/*
 * Stand-in for the Tencent COS SDK's storage service (package tb0, a shrunk name of the SDK), which no
 * registry serves and whose servers can't be had: objects are kept in a local folder, under the
 * bucket's folder by their keys, and a file is stored by copying it there on a worker thread.
 */
package tb0;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final Context context;
    public final CosXmlServiceConfig config;
    public final File root;

    public b_2(Context context, CosXmlServiceConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.root = new File(this.context.getFilesDir(), "cos");
    }

    /** The file an object is kept in. */
    public File file(String bucket, String cosPath) {
        return new File(new File(root, bucket == null ? "" : bucket), cosPath == null ? "" : cosPath);
    }

    /** The address of the object a request is made for. */
    public String e(vb0.a_2 request) {
        return Uri.fromFile(file(request.bucket, request.cosPath)).toString();
    }

    /**
     * Copies in to dest from its offset on, in steps of slice bytes, telling progress of the bytes
     * in dest after each step; returns the bytes in dest.
     */
    public static long copy(InputStream in, File dest, long offset, long total, long slice, ub0.a_2 progress) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long skipped = 0;
        while (skipped < offset) {
            long n = in.skip(offset - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        long done = skipped;
        byte[] buffer = new byte[(int) Math.max(4096, Math.min(slice, 1 << 20))];
        try (OutputStream out = new FileOutputStream(dest, skipped > 0)) {
            long sinceReport = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                sinceReport += read;
                if (progress != null && sinceReport >= slice) {
                    sinceReport = 0;
                    progress.onProgress(done, Math.max(total, done));
                }
            }
        }
        if (progress != null) {
            progress.onProgress(done, Math.max(total, done));
        }
        return done;
    }

    /** Stores the request's file as its object; the listener hears the result or the failure. */
    public void i(final wb0.p_2 request, final vb0.b_2 result, final ub0.b_2 listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                qc0.a_2 timing = request.e;
                if (timing != null) {
                    timing.startTime = System.currentTimeMillis();
                    timing.transferStartTime = timing.startTime;
                }
                File source = new File(request.srcPath == null ? "" : request.srcPath);
                try (InputStream in = new FileInputStream(source)) {
                    copy(in, file(request.bucket, request.cosPath), 0, source.length(), 64 * 1024, request.q);
                    result.d = e(request);
                    if (timing != null) {
                        timing.endTime = System.currentTimeMillis();
                    }
                    if (listener != null) {
                        listener.a(request, result);
                    }
                } catch (IOException ex) {
                    if (timing != null) {
                        timing.endTime = System.currentTimeMillis();
                    }
                    if (listener != null) {
                        listener.c(request, new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), ex), null);
                    }
                }
            }
        });
    }
}
