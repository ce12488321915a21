package app.device2;

/**
 * Constants of the upload task: the retry modes of its credential and upload-id requests, how
 * often they are retried, and the stages its reports are made at.
 */
public final class UploadConstants {
    public static final String RETRY_MODE_FIRST = "first";
    public static final String RETRY_MODE_SECOND = "second";
    public static final int MAX_RETRIES = 3;

    public static final int STAGE_INIT = 1;
    public static final int STAGE_UPLOAD = 2;
    public static final int STAGE_COMPLETE = 3;
    /**
     * Code of the extra report sent when an upload ends.
     */
    public static final int CODE_FINAL_REPORT = 4;

    private UploadConstants() {
    }
}
