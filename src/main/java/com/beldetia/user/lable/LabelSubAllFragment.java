/*
 * "All" page of the tag pager, reusing MainVideoFragment and changing only how it decides whether
 * it is the current page.
 */
package com.beldetia.user.lable;

import androidx.fragment.app.FragmentActivity;

import com.beldetia.user.fra.HomeTabBaseFragment;

import app.home2.MainVideoFragment;

import app.core3.AppManager;

/**
 * 标签首页的All页面
 */
public class LabelSubAllFragment extends MainVideoFragment {

    @Override
    public boolean isCurrentPage() {
        // False once the activity is gone. True in any activity other than the main one. Otherwise
        // it needs a parent fragment that is either not a HomeTabBaseFragment or is itself
        // current, and userVisible must be true.
        if (!isActivityAlive()) {
            return false;
        }
        FragmentActivity activity = getActivity();
        if (!AppManager.service.isMainActivity(activity)) {
            return true;
        }
        return (getParentFragment() == null ? false :
                (!(getParentFragment() instanceof HomeTabBaseFragment)) || ((HomeTabBaseFragment) getParentFragment()).isCurrentPage())
         && userVisible;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
    }

}
