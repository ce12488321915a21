package app.device2;

/**
 * Hears the progress of an upload's second (target) file; it is shown after the source file, in
 * the same share of the bar the source's progress moves in.
 */
public class ResumeRequestListener implements ub0.a_2 {
    public final UploadTask task;

    public ResumeRequestListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long complete, long target) {
        long sourceSize = task.params.getSourceSize();
        long fileSize = sourceSize + target;
        long current = 10L * fileSize / 100L + (sourceSize + complete) * 80L / 100L;
        task.mainHandler.post(new ProgressNotifier(task, current, fileSize));
    }
}
