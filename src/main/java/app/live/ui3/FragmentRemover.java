/*
 * Run as a task, removes the activity's main fragment unless there is none or the activity is
 * finishing; commitAllowingStateLoss lets the removal go through even after the activity state has
 * been saved.
 */
package app.live.ui3;

import app.main.MusicSelectActivity;

public class FragmentRemover implements Runnable {

    public final MusicSelectActivity activity;

    public FragmentRemover(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MusicSelectActivity act = activity;
        if (act.mainFragment == null || act.isFinishing()) {
            return;
        }
        act.getSupportFragmentManager()
                .beginTransaction()
                .remove(act.mainFragment)
                .commitAllowingStateLoss();
    }
}
