/*
 * A Result2 that carries LabelValue entries in its own list field and leaves payload untouched.
 */
package app.ad.slot;

import app.net6.LabelValue;

import java.util.List;

public class ListResult extends Result2 {

    public List<LabelValue> list;

    public ListResult(List<LabelValue> list) {
        this.list = list;
    }
}
