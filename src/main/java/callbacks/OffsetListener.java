/*
 * Callback interface that receives a horizontal and a vertical offset value whenever they change.
 */
package callbacks;

public interface OffsetListener {
    void onOffsetChanged(int offsetX, int offsetY);
}
