/*
 * Receives plain tag clicks from ItemClickHandler when tagCheckMode is 0, with the clicked view
 * and its position.
 */
package app.select.callback;

import android.view.View;

import app.tagflow.TagFlowLayout;

public interface OnItemSelectListener {

    void onItemSelect(TagFlowLayout parent, View itemView, int position);

}
