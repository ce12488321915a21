/*
 * Declares one callback that receives a new visibility flag.
 */
package effect.runtime;

public interface LayerListener {
    public void onVisibilityChanged(boolean visibility);
}
