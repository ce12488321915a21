/*
 * Runnable posted one second after every tenth praise to hide the heart icon again.
 */
package app.remote2;

import android.view.View;

public class HideViewTask implements Runnable {
    public final PraiseView host;

    public HideViewTask(PraiseView _host) {
        host = _host;
    }

    @Override
    public void run() {
        host.heartIcon.setVisibility(View.GONE);
    }
}
