/*
 * Orders Integer keys ascending by subtracting them; the dispatcher given to the constructor is
 * ignored.
 */
package app.process2;

import java.util.Comparator;

public class KeyComparator implements Comparator {
    public KeyComparator(StepDispatcher dispatcher) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        Integer o1 = (Integer) lhs;
        Integer o2 = (Integer) rhs;
        return o1 - o2;
    }
}
