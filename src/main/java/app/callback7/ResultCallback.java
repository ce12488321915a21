/*
 * Single-method callback that hands a ConfigHolder to its implementer.
 */
package app.callback7;

import app.home.tab.ConfigHolder;

public interface ResultCallback {
    void onResult(ConfigHolder configHolder);
}
