package app.chat.join;

public class ProjectionStopTask implements Runnable {

    public final ScreenRecorder projection;

    public ProjectionStopTask(ScreenRecorder projection) {
        this.projection = projection;
    }

    @Override
    public void run() {
        projection.stopAudioEncoder();
    }
}
