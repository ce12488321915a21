package app.ads.query;

public interface LifecycleCallback {

    void onOpen();

    void onClose();

    String getLabel();

    void onRefresh();

    void onReset();
}
