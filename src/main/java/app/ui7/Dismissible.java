/*
 * Contract for the objects that DialogRegistry stores weak references to.
 */
package app.ui7;

public interface Dismissible {
    void dismissIfShowing();
}
