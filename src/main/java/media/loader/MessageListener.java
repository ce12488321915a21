package media.loader;

// Told by the resource manager each time one of its tasks moves to finished.
public interface MessageListener {

    void onStateChanged(Task2 task);
}
