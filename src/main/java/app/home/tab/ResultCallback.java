package app.home.tab;

public interface ResultCallback {
    void onReset();
    void onLoaded(Object data);
}
