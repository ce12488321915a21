package app.audio3;

public class StopProcessorTask implements Runnable {
    public final AudioSectionRecorder.Entry entry;

    public StopProcessorTask(AudioSectionRecorder.Entry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        this.entry.processor.processorStop();
    }
}
