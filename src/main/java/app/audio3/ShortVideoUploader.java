/*
 * BaseUploader subclass adding only the constant STATE_IDLE, which is 0.
 */
package app.audio3;

import com.beldetia.shortvideo.presenter.BaseUploader;

public class ShortVideoUploader extends BaseUploader {
    public static final int STATE_IDLE;

    static {
        STATE_IDLE = 0;
    }
}
