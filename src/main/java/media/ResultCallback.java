package media;

public interface ResultCallback {
    void onResult(int code, Object data);
}
