/*
 * The list page of VisitShareListActivity: the activity hands it, under EXTRA_PAGE_TYPE, whether it
 * lists the visitors or the shares of the current user.
 */
package com.beldetia.letter.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chat8.VisitShareListActivity;

public class MsgVisitListFra extends Fragment {

    public enum PageType {
        VISIT, SHARE
    }

    public PageType pageType = PageType.VISIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable(VisitShareListActivity.EXTRA_PAGE_TYPE) instanceof PageType) {
            pageType = (PageType) args.getSerializable(VisitShareListActivity.EXTRA_PAGE_TYPE);
        }
    }
}
