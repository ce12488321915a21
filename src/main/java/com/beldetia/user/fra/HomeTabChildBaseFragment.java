/*
 * Base for fragments nested inside a home tab: setting the loading state does nothing, and the
 * page counts as current only when its parent tab is current and the page itself is user-visible.
 */
package com.beldetia.user.fra;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core3.AppManager;

public abstract class HomeTabChildBaseFragment extends HomeTabBaseFragment {

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Outside the main activity this always returns true. With no parent fragment it returns
     * false, and a parent that is not a HomeTabBaseFragment counts as current.
     */
    @Override
    public boolean isCurrentPage() {
        boolean parentTabCurrent = false;
        if (isActivityAlive() == false) {
            return false;
        }

        FragmentActivity activity = getActivity();
        if (AppManager.service.isMainActivity(activity) == false) {
            return true;
        }

        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof HomeTabBaseFragment) {
                parentTabCurrent = ((HomeTabBaseFragment) parent).isCurrentPage();
            } else {
                parentTabCurrent = true;
            }
        }

        return parentTabCurrent == true && userVisible == true;
    }
}
