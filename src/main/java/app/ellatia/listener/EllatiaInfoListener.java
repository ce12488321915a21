/*
 * Holds the EllatiaPlayerActivity for EllatiaInfoFragment callbacks. It adds no methods, so
 * FragmentListener's own defaults, if any, apply.
 */
package app.ellatia.listener;

import com.melvono.fragment.EllatiaInfoFragment;

import app.ellatia.EllatiaPlayerActivity;

public class EllatiaInfoListener implements EllatiaInfoFragment.FragmentListener {

    public final EllatiaPlayerActivity fragment;

    public EllatiaInfoListener(EllatiaPlayerActivity fragment) {
        this.fragment = fragment;
    }
}
