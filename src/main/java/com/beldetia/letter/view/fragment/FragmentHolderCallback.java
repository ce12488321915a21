/*
 * Keeps a reference to an AdminMsgListFragment and defines no item-click behaviour of its own.
 */
package com.beldetia.letter.view.fragment;

public class FragmentHolderCallback implements AdminMsgListFragment.ItemClickListener {
    public final AdminMsgListFragment fragment;

    public FragmentHolderCallback(AdminMsgListFragment fragment) {
        this.fragment = fragment;
    }

}
