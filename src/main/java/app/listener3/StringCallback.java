package app.listener3;

public interface StringCallback {

    void onResult(String result, Info info);

    /** Told whether the text handed on was taken: the caller closes its editor or shows why not. */
    interface Info {
        default void onSuccess() {
        }

        default void onFailure(int errcode) {
        }
    }

}
