/*
 * A one-method listener contract whose onClosed takes no arguments.
 */
package app.battle;

public interface CloseCallback {

    void onClosed();
}
