/*
 * Abstract base for objects that say whether a given input of type F matches them.
 */
package app.flow;

public abstract class Matcher<F> {
    public abstract boolean matches(F input);
}
