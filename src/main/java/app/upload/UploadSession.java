package app.upload;

import android.content.Context;
import android.os.Handler;

import app.device2.UploadTask;

// Holds the context, main thread handler, listener and state of an upload
public class UploadSession {
    // the listener
    public UploadEventListener listener;

    // indicates of upload was finished
    public boolean finished;

    // Current upload task
    public UploadTask progressRequest = null;

    // Video key
    public String tag = "";

    // Context for UI thread
    public Context context;
    // the handler
    public Handler handler;

    public UploadSession(Context backCb, String videoKey) {
        tag = videoKey;
        if (backCb != null) {
            context = backCb;
            handler = new Handler(context.getMainLooper());
        }
    }

    // Returns the text after the last dot of the path, or an empty string
    public final String extractSimpleName(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex == -1) {
            return "";
        } else {
            int slashIndex = dotIndex + 1;
            return path.substring(slashIndex);
        }
    }
}
