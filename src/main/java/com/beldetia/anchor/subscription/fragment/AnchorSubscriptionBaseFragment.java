package com.beldetia.anchor.subscription.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anchor.subscription.nav.SubscriptionNavigator;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.user.fra.BaseFra;

import subscriptionui.SubscriptionClickListener;

/**
 * A page of the anchor subscription screens. A tap outside the page's content view closes the
 * page, and the navigator then shows the page below it, or closes the host when none is left.
 */
public abstract class AnchorSubscriptionBaseFragment extends BaseFra {

    public final AnchorSubscriptionInterface subscriptionInterface;
    public View rootView;

    public AnchorSubscriptionBaseFragment(AnchorSubscriptionInterface subscriptionInterface) {
        this.subscriptionInterface = subscriptionInterface;
    }

    /** The part of the page that holds its content, or null when the whole page is content. */
    public abstract View findContentView(View rootView);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View content = findContentView(view);
        if (content != null && content != view) {
            content.setClickable(true);
            view.setOnClickListener(new SubscriptionClickListener(this));
        }
    }

    public void closePage() {
        if (subscriptionInterface instanceof SubscriptionNavigator) {
            ((SubscriptionNavigator) subscriptionInterface).popFragment();
        }
    }
}
