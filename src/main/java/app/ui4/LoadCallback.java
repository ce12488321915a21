/*
 * Declares three no-argument operations, show, dismiss and cancel, for implementers to supply.
 */
package app.ui4;

public interface LoadCallback {

    void cancel();

    void dismiss();

    void show();
}
