package imagesave;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Saves a loaded image to its output file and tells its handler (message 1002) once it is written.
 */
public class ImageSaveController {
    public final File outputFile;
    public final Handler handler;

    public ImageSaveController(File outputFile, Handler.Callback callback) {
        this.outputFile = outputFile;
        this.handler = new Handler(Looper.getMainLooper(), callback);
    }

    public File getOutputFile() {
        return outputFile;
    }

    /** Receives the loaded image for its controller. */
    public class SaveHandler {
        public final ImageSaveController controller = ImageSaveController.this;
    }
}
