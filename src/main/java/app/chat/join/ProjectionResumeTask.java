package app.chat.join;

public class ProjectionResumeTask implements Runnable {

    public final ScreenRecorder projection;

    public ProjectionResumeTask(ScreenRecorder projection) {
        this.projection = projection;
    }

    @Override
    public void run() {
        projection.stopVideoEncoder();
    }
}
