/*
 * Runs when the rank dialog is destroyed and does the same as the cancel path: it calls onComplete
 * on the holder's listener, then clears the holder's dialog.
 */
package app.rendabex.dialog;

import app.battle.ResultCallback;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DismissListener implements Dialog2.OnDestroyListener {
    public final PkRankViewHolder owner ;
    public DismissListener(PkRankViewHolder owner){
        this.owner = owner;
    }
    @Override
    public void onDestroy(Dialog2 dialog) {
        PkRankViewHolder.RankListener listener = owner.listener;
        // The listener must also implement ResultCallback, or the cast throws ClassCastException.
        if (listener != null) {
            ((ResultCallback) listener).onComplete();
        }
        owner.dialog = null;
    }
}
