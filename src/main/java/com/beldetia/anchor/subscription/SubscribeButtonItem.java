/*
 * Renders the subscribed or unsubscribed label for one AnchorSubUserInfo and attaches a
 * SubscribeClickListener, which reads info and context back from this item at click time.
 */
package com.beldetia.anchor.subscription;

import android.content.Context;
import android.view.View;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.anchor.button.ViewButtonItem;
import app.res.ResourceProvider;

public class SubscribeButtonItem extends ViewButtonItem {

    public final AnchorSubUserInfo info;
    public final Context context;

    public SubscribeButtonItem(int layout, View.OnClickListener listener, AnchorSubUserInfo info, Context context) {
        // The listener argument is ignored and null is passed up; taps are handled by the listener
        // attached to the label in onViewClick.
        super(layout, null);

        this.info = info;
        this.context = context;
    }

    @Override
    public void onViewClick(View v) {
        LMTextView textView = (LMTextView) v.findViewById(R.id.jry);
        // info.subscribed chooses both the text and the background, so the two always reflect the
        // same state as of this call.
        if(info.subscribed) {
            textView.setText(ResourceProvider.getInstance().getString(R.string.sl));
            textView.setBackgroundResource(R.drawable.lq);
        }
        else {
            textView.setText(ResourceProvider.getInstance().getString(R.string.sj));
            textView.setBackgroundResource(R.drawable.lo);
        }

        // A new listener is attached on each onViewClick call, replacing any earlier one on the
        // label.
        textView.setOnClickListener(new SubscribeClickListener(this));
    }
}
