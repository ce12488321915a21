/*
 * Single-method contract for objects whose in-progress work can be aborted.
 */
package app.cache3;

public interface Abortable {
    void abort();
}
