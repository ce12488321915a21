/*
 * Runs when the rank dialog is cancelled: it notifies the holder's listener that the flow is
 * complete, then clears the holder's dialog reference.
 */
package app.rendabex.dialog;

import app.battle.ResultCallback;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class CancelListener implements Dialog2.OnCancelListener {
    public final PkRankViewHolder owner ;

    public CancelListener(PkRankViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        PkRankViewHolder.RankListener listener = owner.listener;
        // The listener must also implement ResultCallback, or the cast below throws
        // ClassCastException.
        if (listener != null) {
            ((ResultCallback) listener).onComplete();
        }
        owner.dialog = null;
    }
}
