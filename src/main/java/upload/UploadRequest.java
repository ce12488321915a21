package upload;

import app.media2.ResultCallback;
import app.session.UploadHelper;
import app.share3.AppConstants;

/**
 * Saves the url of an uploaded video with the server; the callback hears 1 once it was taken, else 2.
 */
public class UploadRequest extends UploadHelper.UploadRequest {
    public final String videoUrl;

    public UploadRequest(String videoUrl, ResultCallback callback) {
        super(true, AppConstants.apiUrl, callback);
        this.videoUrl = videoUrl;
        params.put("video_url", videoUrl == null ? "" : videoUrl);
    }
}
