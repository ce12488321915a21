/*
 * Runnable posted to the navigator's host view that shows its action view and attaches an
 * ActionClickListener, which reads the GameItem stored here.
 */
package app.ui13;

import android.view.View;

public class ShowActionTask implements Runnable {


    @Override
    public void run() {
        outer.outer.actionView.setVisibility(View.VISIBLE);
        outer.outer.actionView.setOnClickListener(new ActionClickListener(this));
    }


    public final MessageStateListener outer;
    public final Object value;

    public ShowActionTask(MessageStateListener by, Object value) {
        this.outer = by;
        this.value = value;
    }
}
