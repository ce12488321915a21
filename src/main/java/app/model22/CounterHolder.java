package app.model22;

/**
 * Mutable holder for a single int, with no behavior of its own.
 */
public class CounterHolder {

    public int value;

}
