/*
 * Extends PageResultHandler with a reset signal and a loaded-data signal carrying an untyped
 * Object.
 */
package app.home.tab;

import message.PageResultHandler;

public interface ResultCallback extends PageResultHandler {
    void onReset();
    void onLoaded(Object data);
}
