package ninetask;

/**
 * Told once when a nine-patch task has finished.
 */
public interface TaskCallback {
    void onFinish();
}
