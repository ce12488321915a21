/*
 * Runnable that, when run, builds a status-0 ResultData carrying the video id, cover URL and title
 * and delivers it to the listener of the owning callback's session.
 */
package app.upload;

import app.audio3.UploadEventHandler;
import app.model13.ResultData;

// Notifies the session's listener that publishing succeeded
public class PublishTask implements Runnable {

    public final UploadCallbackImpl owner;
    public final String videoId;
    public final String coverUrl;
    public final String title;

    public PublishTask(UploadCallbackImpl session, String videoId, String coverUrl, String title) {
        this.owner = session;
        this.videoId = videoId;
        this.coverUrl = coverUrl;
        this.title = title;
    }

    @Override
    public void run() {
        // The listener is read at run time, so if it was cleared before this runs no event is
        // sent.
        UploadEventListener listener = owner.session.listener;
        if (listener != null) {
            ResultData result = new ResultData();
            // Status 0 marks success; onError in the callback uses the upload's error code
            // instead.
            result.status = 0;
            result.message = "publish success";
            result.videoId = videoId;
            result.coverUrl = coverUrl;
            result.title = title;
            ((UploadEventHandler) listener).onUploadEvent(result);
        }
    }
}
