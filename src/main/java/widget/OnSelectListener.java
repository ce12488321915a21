package widget;

import java.util.List;

import app.widget.WheelPicker;

/**
 * Hears the rows picked on a wheel picker, as the list of selected indexes.
 */
public interface OnSelectListener {
    void onSelected(WheelPicker picker, List selection);
}
