/*
 * Deprecated data holder for two mutable integer offsets, X and Y.
 */
package legacy;

@Deprecated
public class LegacyCoordinates {
    public int offsetX;
    public int offsetY;
}
