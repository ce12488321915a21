/*
 * Holds the mutable state of one dialog as public fields with no behaviour of its own: title and
 * text, visibility and enable flags, a position index, a request dispatcher, a linked game item,
 * and the show and close listeners.
 */
package app.anchor3;

import com.beldetia.user.dialog.AnchorBaseDialog;

import app.dialog20.RequestDispatcher;
import app.main.GameItem;

public class DialogConfig {
    public String title = "";
    public String text = "";

    public boolean cancelable = false;

    public RequestDispatcher settings;

    public boolean visible = false;
    public int index = -1;
    public boolean enabled = false;

    public AnchorBaseDialog.CloseListener closeListener;
    public boolean dismissed = false;
    public boolean showing = false;
    public GameItem gameItem;
    public AnchorBaseDialog.ShowListener showListener;

}
