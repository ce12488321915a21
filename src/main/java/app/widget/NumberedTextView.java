/*
 * Extends LMTextView with a public int number field, which getNumber returns as stored.
 */
package app.widget;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class NumberedTextView extends LMTextView {
    public int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        throw null;
    }

    protected NumberedTextView() {
        super(null);
    }
}
