/*
 * Holds the label main fragment for a tag edit dialog result callback; no callback methods are
 * implemented here.
 */
package app.label.ui;

import com.beldetia.user.lable.LabelMainFragment;
import com.beldetia.user.lable.dialog.LabelTagEditDialog;

/**
 * Callback wrapper for tag edit
 */
public class LabelTagEditCallback implements LabelTagEditDialog.ResultCallback {
    public final LabelMainFragment fragment;

    /**
     * Ctor
     */
    public LabelTagEditCallback(LabelMainFragment fragment) {
        this.fragment = fragment;
    }
}
