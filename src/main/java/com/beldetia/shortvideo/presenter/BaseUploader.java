package com.beldetia.shortvideo.presenter;

/**
 * Base of the short video uploaders: the cloud service a file goes to and the kinds of file sent.
 */
public abstract class BaseUploader {

    public static final int UPLOAD_FILE_VIDEO = 1;

    /**
     * The cloud storage services an upload can use; num is the service's code.
     */
    public enum SERVICE {
        SERVICE_TENCENT(1);

        public final int num;

        SERVICE(int num) {
            this.num = num;
        }
    }
}
