package app.looper.sample;

/** Makes the records that the looper monitor fills. */
public interface RecordFactory {
    MonitorRecord create();
}
