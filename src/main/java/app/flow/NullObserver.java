/*
 * Declares a final class that implements a_2 over Object and adds no members.
 */
package app.flow;

import aj0.a_2;

public final class NullObserver implements a_2<Object> {
}
