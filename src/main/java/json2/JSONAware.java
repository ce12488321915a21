/*
 * Declares one method for objects that render themselves as JSON text.
 */
package json2;

public interface JSONAware {
    String toJSONString();
}
