package app.chat.join;

public class ProjectionRetryTask implements Runnable {

    public final ScreenRecorder projection;

    public ProjectionRetryTask(ScreenRecorder projection) {
        this.projection = projection;
    }

    @Override
    public void run() {
        projection.stopAudioEncoder();
    }
}
