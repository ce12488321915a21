/*
 * Bridges a clip processor's completion signal to a MessageSender.Callback, posting the outcome
 * onto the sender's handler thread. On success the stored clip list goes to onResult; on failure
 * onFinished(false) is called. Progress and output-path notifications are ignored.
 */
package app.recorder;

import app.audio4.VideoClipProcessor;

import java.util.ArrayList;

public class ClipCallbackAdapter implements VideoClipProcessor.ClipCallback {

    public final MessageSender sender;
    public final MessageSender.Callback callback;
    public final ArrayList clips;

    public ClipCallbackAdapter(MessageSender sender, MessageSender.Callback callback, ArrayList clips) {
        this.sender = sender;
        this.callback = callback;
        this.clips = clips;
    }

    @Override
    public void onComplete(boolean success) {
        // With no handler, the outcome is dropped and the callback is never invoked.
        if (this.sender.handler != null) {
            this.sender.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        callback.onResult(clips);
                    } else {
                        callback.onFinished(false);
                    }
                }
            });
        }
    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onOutputPath(String outputPath) {
    }
}
