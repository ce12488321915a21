/*
 * Runnable that, when run, stops the decode processor held by the given
 * AudioSectionRecorder.Callback.
 */
package app.audio3;

public class StopProcessorTask implements Runnable {
    public final AudioSectionRecorder.Callback entry;

    public StopProcessorTask(AudioSectionRecorder.Callback entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        this.entry.decodeProcessor.processorStop();
    }
}
