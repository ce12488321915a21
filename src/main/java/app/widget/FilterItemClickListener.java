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
        if (grid.selectMode == 0) {
            if (grid.actionCallback != null) {
                grid.actionCallback.onViewAction(grid, itemView, position);
            }
        } else {
            int i;
            if (grid.selectMode == 1) {
                if (!grid.selectedStates.get(position) || grid.allowReselect) {
                    for (i = 0; i < grid.adapter.getCount(); i++) {
                        grid.selectedStates.put(i, false);
                        grid.getChildAt(i).setSelected(false);
                    }

                    grid.selectedStates.put(position, true);
                    itemView.setSelected(true);
                    if (grid.selectionCallback != null) {
                        grid.selectionCallback.onItemsSelected(grid, Arrays.asList(position));
                    }
                } else {
                    grid.selectedStates.put(position, false);
                    itemView.setSelected(false);
                    if (grid.selectionCallback != null) {
                        grid.selectionCallback.onItemsSelected(grid, new ArrayList<>());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            } else if (grid.selectMode == 2) {
                List<Integer> list;
                if (grid.selectedStates.get(position)) {
                    if (grid.maxSelect < 0) {
                        grid.selectedStates.put(position, false);
                        itemView.setSelected(false);
                    } else if (grid.selectedCount > 0) {
                        grid.selectedStates.put(position, false);
                        itemView.setSelected(false);
                        if (grid.isCheckedLimitOrder() && grid.selectedOrder != null) {
                            grid.selectedOrder.remove(String.valueOf(position));
                        }

                        grid.selectedCount--;
                    }
                } else if (grid.maxSelect < 0) {
                    grid.selectedStates.put(position, true);
                    itemView.setSelected(true);
                } else if (grid.selectedCount < grid.maxSelect && grid.selectedCount >= 0) {
                    grid.selectedStates.put(position, true);
                    itemView.setSelected(true);
                    if (grid.isCheckedLimitOrder() && grid.selectedOrder != null) {
                        grid.selectedOrder.add(String.valueOf(position));
                    }

                    grid.selectedCount++;
                } else if (grid.selectedCount >= grid.maxSelect) {
                    if (!TextUtils.isEmpty(grid.limitToast)) {
                        ToastUtils.showToastText(grid.getContext(), grid.limitToast, 0);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (grid.selectionCallback != null) {
                    list = new ArrayList<>();
                    if (grid.isCheckedLimitOrder()) {
                        Iterator<String> iterator = grid.selectedOrder.iterator();

                        while (iterator.hasNext()) {
                            String s = iterator.next();

                            try {
                                list.add(Integer.valueOf(s));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    } else {
                        for (i = 0; i < grid.adapter.getCount(); i++) {
                            if (grid.selectedStates.get(i)) {
                                list.add(i);
                            }
                        }
                    }

                    grid.selectionCallback.onItemsSelected(grid, list);
                }
            }
        }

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
