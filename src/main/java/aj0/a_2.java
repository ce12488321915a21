package aj0;

/**
 * Marks an observer of values of type T.
 */
public interface a_2<T> {
}
