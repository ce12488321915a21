/*
 * Decides whether this list fragment counts as the page the user sees. With no live activity it is
 * false. Outside the main activity, any live page counts. Inside it, the page needs a parent that
 * is current and userVisible true.
 */
package com.beldetia.user.patry;

import androidx.fragment.app.FragmentActivity;

import app.core3.AppManager;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.social.fragment.MultiBeamListFra;

public class LabelSubPartyAllFragment extends MultiBeamListFra {

    @Override
    public boolean isCurrentPage() {
        if(!isActivityAlive()){
            return false;
        }
        FragmentActivity activity = getActivity();
        boolean isHomePage = AppManager.service.isMainActivity(activity);
        if (!isHomePage) {
            return true;
        }
        boolean parentIsTop = false;
        // With no parent fragment, parentIsTop stays false, so the page is never current in the
        // main activity. Parents that are not HomeTabBaseFragment are treated as current.
        if(getParentFragment()!=null){
            if(getParentFragment() instanceof HomeTabBaseFragment){
                parentIsTop = ((HomeTabBaseFragment)getParentFragment()).isCurrentPage();
            }else{
                parentIsTop = true;
            }
        }
        return parentIsTop && userVisible;
    }

    @Override
    public void setLoading(boolean scroll) {
        super.setLoading(scroll);
    }
}
