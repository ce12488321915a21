package app.chat.join;
import app.capture2.ScreenRecorder;

public class ProjectionCleanupTask implements Runnable {

    public final ScreenRecorder projection;

    public ProjectionCleanupTask(ScreenRecorder projection) {
        this.projection = projection;
    }

    @Override
    public void run() {
        projection.stopVideoEncoder();
    }
}
