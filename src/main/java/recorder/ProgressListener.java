/*
 * Callback that is handed a new width and height pair.
 */
package recorder;

public interface ProgressListener {

    void onSizeChanged(int width, int height);

}
