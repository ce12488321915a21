/*
 * Callback contract for any object that accepts a stroke color given as an int.
 */
package ui.stroke;

public interface StrokeColorTarget {
    void setStrokeColor(int color);
}
