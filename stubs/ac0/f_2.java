/*
 * Stand-in for the Tencent COS SDK's upload task (package ac0, a shrunk name of the SDK), which no
 * registry serves: m() copies the local file (o) or content (q) into the service's folder as the
 * object, on a worker thread. Files of at least n bytes go in parts of t bytes through a part file
 * named by the upload's id (u), so a later task with the same id goes on from what is there.
 */
package ac0;

import android.net.Uri;

import com.tencent.cos.xml.transfer.TransferState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class f_2 extends a_2 {
    public final tb0.b_2 service;
    public final String region;
    public final String bucket;
    public final String cosPath;
    public Uri q;
    public String o;
    public String u;
    public long n;
    public long t;

    public f_2(tb0.b_2 service, String region, String bucket, String cosPath) {
        super(bucket, cosPath);
        this.service = service;
        this.region = region;
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public void m() {
        m.b(this, TransferState.IN_PROGRESS, null, null, 4);
        tb0.b_2.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public final void upload() {
        long start = System.currentTimeMillis();
        File dest = service.file(bucket, cosPath);
        try {
            long total;
            InputStream in;
            if (q != null) {
                in = service.context.getContentResolver().openInputStream(q);
                total = -1;
                if (in == null) {
                    throw new IOException(String.valueOf(q));
                }
            } else {
                File source = new File(o == null ? "" : o);
                in = new FileInputStream(source);
                total = source.length();
            }
            long transferStart = System.currentTimeMillis();
            try {
                if (total >= 0 && total < n || u == null) {
                    tb0.b_2.copy(in, dest, 0, total, Math.max(t, 1), g);
                } else {
                    File part = new File(dest.getPath() + "." + u + ".part");
                    long offset = part.exists() ? part.length() : 0;
                    if (total >= 0 && offset > total) {
                        part.delete();
                        offset = 0;
                    }
                    tb0.b_2.copy(in, part, offset, total, Math.max(t, 1), g);
                    if (dest.exists()) {
                        dest.delete();
                    }
                    if (!part.renameTo(dest)) {
                        throw new IOException(dest.getPath());
                    }
                }
            } finally {
                in.close();
            }
            long end = System.currentTimeMillis();
            if (l != null) {
                l.b = (end - start) / 1000.0;
                l.c = (end - transferStart) / 1000.0;
            }
            vb0.b_2 result = new vb0.b_2();
            result.d = service.e(request);
            e = result;
            m.b(this, TransferState.COMPLETED, null, result, 4);
        } catch (IOException ex) {
            f = ex;
            m.b(this, TransferState.FAILED, ex, null, 4);
        }
    }
}
