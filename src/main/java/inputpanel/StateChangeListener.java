package inputpanel;

/**
 * Hears that the soft keyboard under the input panel changed; the state is the keyboard's height.
 */
public interface StateChangeListener {
    void onStateChanged(int state);
}
