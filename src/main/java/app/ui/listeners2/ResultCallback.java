/*
 * A callback interface that receives a single GameItem result.
 */
package app.ui.listeners2;

import app.main.GameItem;

public interface ResultCallback {
    void onResult(GameItem item);
}
