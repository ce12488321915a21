/*
 * Forwards title-bar component clicks of type 2 to the phone bind screen's onBackPressed and
 * ignores every other type.
 */
package app.login.listener;

import android.view.View;

import app.ui.TitleBar2;

import app.login.ui.SnsPhoneBindActivity;

public class BackPressedListener implements TitleBar2.ComponentClickListener {

    public final SnsPhoneBindActivity owner;

    public BackPressedListener(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        if (type == 2) {
            owner.onBackPressed();
        }
    }
}
