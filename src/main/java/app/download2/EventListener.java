package app.download2;

public interface EventListener {
    void onEvent(DownloadEntry entry);
}
