/*
 * Immutable value object handed to SimpleDialog1 as its callback. It pairs a BoostController with
 * the title, subtitle, selected flag and Consumer for one dialog entry, and all five are fixed in
 * the constructor.
 */
package com.beldetia.live.boost.uplive;

import androidx.core.util.Consumer;

public class BoostDialogItem extends SimpleDialog1.SimpleDialog1Callback {

    public final BoostController item;
    public final String title;
    public final String subtitle;
    public final boolean selected;
    public final Consumer callback;

    public BoostDialogItem(BoostController item, String title, String subtitle, boolean selected, Consumer callback) {
        this.item = item;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.callback = callback;
    }
}
