/*
 * Swallows long presses: onLongClick always returns true, so they count as handled. The
 * constructor's host argument is not kept.
 */
package app.dynamic.view;

import android.view.View;

import app.dynamic.listener.MomentActionBar;

public class ConsumeLongClickListener implements View.OnLongClickListener{
    public ConsumeLongClickListener(MomentActionBar host) {

    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
