/*
 * Saved-state subclass of View.BaseSavedState that adds no fields; its constructor passes a null
 * Parcel to the superclass.
 */
package app.live.widget;

import android.os.Parcel;
import android.view.View;

class HeaderSavedState extends View.BaseSavedState {

    protected HeaderSavedState() {
        super((Parcel)null);
    }
}
