package upload;

/** Uploads the room's files. */
public class Uploader {

    /** Told of an upload's result. */
    public interface UploadListener {
    }
}
