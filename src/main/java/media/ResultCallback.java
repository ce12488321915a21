package media;

public interface ResultCallback extends app.media2.ResultCallback {
    void onResult(int code, Object data);
}
