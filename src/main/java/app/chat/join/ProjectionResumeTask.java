package app.chat.join;
import app.capture2.ScreenRecorder;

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
