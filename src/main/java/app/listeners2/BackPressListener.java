package app.listeners2;

import android.view.View;

import app.ui.TitleBar2;
import app.ui8.SubscriptionActivity;

public class BackPressListener implements TitleBar2.ComponentClickListener {
    public final SubscriptionActivity activity;

    public BackPressListener(SubscriptionActivity subscriptionActivity) {
        this.activity = subscriptionActivity;
    }

    @Override
    public void onComponentClick(View view, byte ele) {

        if (ele == 2) {
            activity.onBackPressed();
        }
    }
}
