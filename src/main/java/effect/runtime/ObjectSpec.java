/*
 * Plain mutable holder of a display object's name, layout template, visibility and z-order.
 */
package effect.runtime;

public class ObjectSpec {

    public String name;

    public String template;

    public boolean visible;

    public int zOrder;
}
