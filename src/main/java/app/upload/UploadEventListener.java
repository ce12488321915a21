package app.upload;

import app.model13.ResultData;

/**
 * Hears the result of an upload session: status 0 when the file was uploaded and published.
 */
public interface UploadEventListener {
    void onUploadEvent(ResultData result);
}
