/*
 * A callback that receives a GameBaseDialog through onDialogReady.
 */
package app.game2;

import com.beldetia.game.GameBaseDialog;

public interface DialogCallback {

    void onDialogReady(GameBaseDialog dialog);
}
