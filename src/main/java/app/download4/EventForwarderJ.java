/*
 * Relays each result code and payload to the owner's listener as a progress call.
 */
package app.download4;

import app.media2.ResultCallback;

public class EventForwarderJ implements ResultCallback {
    public final ImageUploader owner;

    public EventForwarderJ(ImageUploader imageUploader) {
        this.owner = imageUploader;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        // The listener is read on each call; when it is null, results are dropped.
        if (this.owner.mListener != null) {
            this.owner.mListener.onProgress(i, obj);
        }
    }
}
