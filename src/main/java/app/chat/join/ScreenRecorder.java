package app.chat.join;

import android.text.TextUtils;

import java.io.File;

/** The room's screen recording: the request code of its capture permission and its result. */
public class ScreenRecorder {
    /** The request code of the screen capture permission screen. */
    public static final int REQUEST_CODE = 0x5C5;

    /** Told when a recording is written or fails. */
    public interface RecorderCallback {
        void onRecordingFinished(String path, String extra);

        void onRecordingError();
    }

    /** A recording is usable when its file exists and is not empty. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
