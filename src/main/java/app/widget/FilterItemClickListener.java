/*
 * Handles a tap on one tag of a FlowTagLayout according to the grid's tagCheckMode. Mode 0 only
 * forwards the tap to tagClickListener. Mode 1 is single choice and can be toggled off. Mode 2 is
 * multiple choice with an optional limit. The listener changes the grid's shared checkedStates,
 * checkedIndex (the checked count under a limit) and checkedOrder, and the item's selected flag.
 * It then reports the selection to tagSelectListener, may switch the tag text between bold and
 * normal, and sends the click to analytics.
 */
package app.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util3.ToastUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FilterItemClickListener implements View.OnClickListener {
    public final int position;
    public final FlowTagLayout grid;
    public final View itemView;

    public FilterItemClickListener(FlowTagLayout grid, View view, int position) {
        this.grid = grid;
        this.itemView = view;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (grid.tagCheckMode == 0) {
            if (grid.tagClickListener != null) {
                grid.tagClickListener.onViewAction(grid, itemView, position);
            }
        } else {
            int i;
            if (grid.tagCheckMode == 1) {
                // A tag that is not checked, or any tag when allowReselect is set, becomes the
                // only checked one. Example: with 0 checked, tapping 2 clears all and checks 2.
                // Tapping 2 again without allowReselect unchecks it and reports an empty list.
                if (!grid.checkedStates.get(position) || grid.allowReselect) {
                    // Assumes one child view per adapter item, because child i is deselected for
                    // adapter index i.
                    for (i = 0; i < grid.adapter.getCount(); i++) {
                        grid.checkedStates.put(i, false);
                        grid.getChildAt(i).setSelected(false);
                    }

                    grid.checkedStates.put(position, true);
                    itemView.setSelected(true);
                    if (grid.tagSelectListener != null) {
                        grid.tagSelectListener.onItemsSelected(grid, Arrays.asList(position));
                    }
                } else {
                    grid.checkedStates.put(position, false);
                    itemView.setSelected(false);
                    if (grid.tagSelectListener != null) {
                        grid.tagSelectListener.onItemsSelected(grid, new ArrayList<>());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            } else if (grid.tagCheckMode == 2) {
                List<Integer> list;
                if (grid.checkedStates.get(position)) {
                    // A negative maxCheckedLimit means there is no limit, so neither checkedIndex
                    // nor checkedOrder is maintained.
                    if (grid.maxCheckedLimit < 0) {
                        grid.checkedStates.put(position, false);
                        itemView.setSelected(false);
                    } else if (grid.checkedIndex > 0) {
                        grid.checkedStates.put(position, false);
                        itemView.setSelected(false);
                        if (grid.isCheckedLimitOrder() && grid.checkedOrder != null) {
                            grid.checkedOrder.remove(String.valueOf(position));
                        }

                        grid.checkedIndex--;
                    }
                } else if (grid.maxCheckedLimit < 0) {
                    grid.checkedStates.put(position, true);
                    itemView.setSelected(true);
                } else if (grid.checkedIndex < grid.maxCheckedLimit && grid.checkedIndex >= 0) {
                    grid.checkedStates.put(position, true);
                    itemView.setSelected(true);
                    if (grid.isCheckedLimitOrder() && grid.checkedOrder != null) {
                        grid.checkedOrder.add(String.valueOf(position));
                    }

                    grid.checkedIndex++;
                } else if (grid.checkedIndex >= grid.maxCheckedLimit) {
                    if (!TextUtils.isEmpty(grid.maxCheckedToast)) {
                        ToastUtils.showToastText(grid.getContext(), grid.maxCheckedToast, 0);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (grid.tagSelectListener != null) {
                    list = new ArrayList<>();
                    // In ordered mode, positions are reported in the order they were checked,
                    // taken from the string entries; non-numeric entries are skipped. Otherwise
                    // they are reported in ascending index order.
                    if (grid.isCheckedLimitOrder()) {
                        Iterator<String> iterator = grid.checkedOrder.iterator();

                        while (iterator.hasNext()) {
                            String s = iterator.next();

                            try {
                                list.add(Integer.valueOf(s));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    } else {
                        for (i = 0; i < grid.adapter.getCount(); i++) {
                            if (grid.checkedStates.get(i)) {
                                list.add(i);
                            }
                        }
                    }

                    grid.tagSelectListener.onItemsSelected(grid, list);
                }
            }
        }

        // Styles 1 and 0 are Typeface BOLD and NORMAL, so a selected tag shows bold text. A
        // checkedViewId of zero or less turns this off.
        if (grid.changeTypeface && grid.checkedViewId > 0) {
            View tv = itemView.findViewById(grid.checkedViewId);
            if (tv instanceof TextView) {
                TextView textView = (TextView) tv;
                if (itemView.isSelected()) {
                    textView.setTypeface(Typeface.defaultFromStyle(1));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(0));
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
