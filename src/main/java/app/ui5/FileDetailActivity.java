package app.ui5;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.Serializable;

/**
 * Customer-service file page: shows the size of the file named in the intent's data, worked out
 * off the main thread and posted back to the size view.
 */
public class FileDetailActivity extends FragmentActivity {
    public FileInfo fileInfo = new FileInfo();
    public TextView sizeView;

    public static class FileInfo implements Serializable {
        public String filePath;
        public String fileSize;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }
    }

    /** Measures the file and hands its size to a FileSizeUpdater on the main thread. */
    public class SizeCallback implements Runnable {
        public final FileDetailActivity activity = FileDetailActivity.this;

        @Override
        public void run() {
            String path = activity.fileInfo.getFilePath();
            if (path == null) {
                return;
            }
            long length = new File(path).length();
            activity.runOnUiThread(new FileSizeUpdater(this, Formatter.formatFileSize(activity, length)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sizeView = new TextView(this);
        setContentView(sizeView);
        if (getIntent() != null && getIntent().getData() != null) {
            fileInfo.setFilePath(getIntent().getData().getPath());
            new Thread(new SizeCallback()).start();
        }
    }
}
