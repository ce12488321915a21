/*
 * Shows the subscription rules page. The view tree is inflated once and given a fixed title, and
 * findContentView returns the child with id jva from whatever parent view it is given.
 */
package com.beldetia.anchor.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class AnchorSubscriptionRuleFragment extends AnchorSubscriptionBaseFragment {
    public AnchorSubscriptionRuleFragment(AnchorSubscriptionInterface subscriptionInterface) {
        super(subscriptionInterface);
    }

    @Override
    public View findContentView(View parent) {
        return parent.findViewById(R.id.jva);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only while rootView is still null, so later onCreateView calls
        // return the same view tree. It is inflated without a parent, so no container layout
        // params are applied to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agj, null);
            LMTextView titleView = rootView.findViewById(R.id.jvi);
            titleView.setAppText(R.string.tr);
        }
        return rootView;
    }
}
