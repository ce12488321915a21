/*
 * Callback that receives an integer result code together with an untyped payload object.
 */
package app.media2;

public interface ResultCallback {
    void onResult(int code, Object data);
}
