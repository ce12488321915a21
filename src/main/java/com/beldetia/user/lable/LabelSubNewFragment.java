/*
 * A label sub-tab built on HomeVideoFragment2 that counts as the current page only when its parent
 * tab is current and this fragment is visible to the user.
 */
package com.beldetia.user.lable;

import com.beldetia.user.fra.HomeTabBaseFragment;

import app.core3.AppManager;

import app.home2.HomeVideoFragment2;

public class LabelSubNewFragment extends HomeVideoFragment2 {

    @Override
    public boolean isCurrentPage() {
        if (!isActivityAlive()) {
            return false;
        }

        // When AppManager's check fails for the activity, the parent and visibility tests are
        // skipped and the page counts as current.
        if(!AppManager.service.isMainActivity(getActivity())){
            return true;
        }

        // With no parent fragment the result is false. A parent that is not a HomeTabBaseFragment
        // counts as visible, so then only userVisible decides.
        if (getParentFragment() != null) {
            boolean visibleParentFragment = true;
            if (getParentFragment() instanceof HomeTabBaseFragment) {
                visibleParentFragment = ((HomeTabBaseFragment) getParentFragment()).isCurrentPage();
            }
            if (visibleParentFragment && userVisible) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setLoading(boolean isVisibleToUser) {
        super.setLoading(isVisibleToUser);
    }

}
