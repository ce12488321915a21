package com.beldetia.user.task;

import android.util.SparseArray;

import app.checkin.CheckInCellItem;
import app.checkin.task.CheckInManager;

import legacy.LegacyCoordinates;

/**
 * Hands the user's check-in state to the task list: the list keeps it, and once its rows are
 * shown the check-in row at the top is put in or brought up to date.
 */
public class UserTaskCallback implements CheckInManager.Listener {
    public final TaskListFragment fragment;

    public UserTaskCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckInLoaded(final boolean success, final LegacyCoordinates info, final SparseArray<String> rewardNames) {
        if (!success || info == null) {
            return;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.checkInInfo = info;
                fragment.rewardNames = rewardNames;
                if (!fragment.adapterReady || fragment.items == null || fragment.adapter == null) {
                    return;
                }
                CheckInCellItem cell = new CheckInCellItem(info.offsetX == 0, info, rewardNames);
                if (!fragment.items.isEmpty() && fragment.items.get(0) instanceof CheckInCellItem) {
                    fragment.items.set(0, cell);
                } else {
                    fragment.items.add(0, cell);
                }
                fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
