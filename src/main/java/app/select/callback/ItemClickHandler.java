/*
 * Click handler bound to one tag view and its position in a TagFlowLayout, whose fields it reads
 * and changes directly. tagCheckMode picks the behaviour: 0 forwards the click, 1 toggles a single
 * selection, and 2 toggles within a multi-selection that maxCheckedLimit can cap. Selection is
 * held in checkedStates, in checkedCount, and in checkedOrder as position strings when
 * ensureCheckedOrder is true. The view's selected flag is kept in step with that state. Every path
 * ends by reporting the click to the tracking helper.
 */
package app.select.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tagflow.TagFlowLayout;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemClickHandler implements View.OnClickListener {

    public final TagFlowLayout grid;
    public final View view;
    public final int position;

    public ItemClickHandler(TagFlowLayout grid, View view, int position) {
        this.grid = grid;
        this.view = view;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Mode 0 changes no selection state.
        if (this.grid.tagCheckMode == 0) {
            if (this.grid.tagClickListener != null) {
                this.grid.tagClickListener.onItemSelect(this.grid, this.view, this.position);
            }
        } else if (this.grid.tagCheckMode == 1) {
            // Clicking the selected tag in mode 1 deselects it and reports an empty list, leaving
            // nothing selected.
            if (this.grid.checkedStates.get(this.position)) {
                this.grid.checkedStates.put(this.position, false);
                this.view.setSelected(false);
                if (this.grid.tagSelectListener != null) {
                    this.grid.tagSelectListener.onSelectionChanged(this.grid, new ArrayList<Integer>());
                }
            } else {
                // 清空原先选择
                for (int i = 0; i < this.grid.adapter.getCount(); i++) {
                    this.grid.checkedStates.put(i, false);
                    this.grid.getChildAt(i).setSelected(false);
                }
                this.grid.checkedStates.put(this.position, true);
                this.view.setSelected(true);
                if (this.grid.tagSelectListener != null) {
                    this.grid.tagSelectListener.onSelectionChanged(this.grid, Arrays.asList(this.position));
                }
            }
        } else if (this.grid.tagCheckMode == 2) {
            if (this.grid.checkedStates.get(this.position)) {
                // A negative maxCheckedLimit means no cap, and then checkedCount and checkedOrder
                // are left untouched.
                if (this.grid.maxCheckedLimit >= 0) {
                    // The count only drops while above 0. At 0 the tag stays selected and the
                    // listener still gets the unchanged list.
                    if (this.grid.checkedCount > 0) {
                        this.grid.checkedStates.put(this.position, false);
                        this.view.setSelected(false);
                        if (this.grid.ensureCheckedOrder() && this.grid.checkedOrder != null) {
                            // Order entries are text, so the position is turned into a string and
                            // removed by value.
                            this.grid.checkedOrder.remove(String.valueOf(this.position));
                        }
                        this.grid.checkedCount--;
                    }
                } else {
                    this.grid.checkedStates.put(this.position, false);
                    this.view.setSelected(false);
                }
            } else {
                if (this.grid.maxCheckedLimit >= 0) {
                    // Example: with maxCheckedLimit 3 and checkedCount 2, the tag is selected and
                    // the count becomes 3. The next unselected tag then takes the limit branch.
                    if (this.grid.checkedCount < this.grid.maxCheckedLimit && this.grid.checkedCount >= 0) {
                        this.grid.checkedStates.put(this.position, true);
                        this.view.setSelected(true);
                        if (this.grid.ensureCheckedOrder() && this.grid.checkedOrder != null) {
                            this.grid.checkedOrder.add(String.valueOf(this.position));
                        }
                        this.grid.checkedCount++;
                    } else if (this.grid.checkedCount >= this.grid.maxCheckedLimit) {
                        // At the limit nothing changes. An optional toast is shown and the method
                        // returns before the listener is told.
                        if (!TextUtils.isEmpty(this.grid.maxCheckedLimitToast)) {
                            // 显示toast提示
                            ToastUtils.showToastText(
                                    this.grid.getContext(),
                                    this.grid.maxCheckedLimitToast,
                                    Toast.LENGTH_SHORT
                            );
                        }
                        // The click is tracked here too because the early return skips the call at
                        // the end.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                } else {
                    this.grid.checkedStates.put(this.position, true);
                    this.view.setSelected(true);
                }
            }

            // When ensureCheckedOrder is true, the list follows checkedOrder in the order tags
            // were checked; otherwise it holds the checked positions in ascending order.
            if (this.grid.tagSelectListener != null) {
                ArrayList<Integer> selectedList = new ArrayList<Integer>();
                Integer intPos;
                if (this.grid.ensureCheckedOrder()) {
                    for (String posStr : this.grid.checkedOrder) {
                        try {
                            // Entries that do not parse as integers are skipped.
                            intPos = Integer.valueOf(posStr);
                            selectedList.add(intPos);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                } else {
                    for (int i = 0; i < this.grid.adapter.getCount(); i++) {
                        if (this.grid.checkedStates.get(i)) {
                            selectedList.add(i);
                        }
                    }
                }
                this.grid.tagSelectListener.onSelectionChanged(this.grid, selectedList);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
