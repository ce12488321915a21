package app.pipeline2;

import app.camera3.RenderPipeline;
import app.capture.LegacyCaptureStage;

/**
 * Executes the given capture stage, handing it the current render pipeline after stopping it.
 */
public class CommitTask implements Runnable {
    public final ChannelManager manager;
    public final LegacyCaptureStage task;

    public CommitTask(ChannelManager manager, LegacyCaptureStage task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        RenderPipeline entry = manager.currentEntry();
        if (entry != null) {
            entry.stop();
            task.request = entry;
        }
        task.execute();
    }
}
