/*
 * Wires up a dialog when it is shown: it lets a tap outside close it and attaches a listener to
 * each of three views, each listener getting the dialog. The third listener also gets the fragment
 * and key.
 */
package app.guard.dialog

import android.app.Dialog
import app.guardian.GuardingListFragment
import app.legion.ui.DialogClickListener
import app.rendabex.dialog.SwitchClickListener
import app.aimode.ui.ClickDispatcher
import app.widget.BitmapGuardImageView
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R

class GuardDialogInitializer(
    private val fragment: GuardingListFragment,
    private val key: String
) : Function1<Dialog, Unit> {
    /**
     * Each !! throws if the dialog's content lacks that id, so the layout must already be set
     * before invoke runs.
     */
    override fun invoke(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<BitmapGuardImageView>(R.id.ack)!!
            .setOnClickListener(SwitchClickListener(dialog, 17))
        dialog.findViewById<LMTextView>(R.id.btnCancel)!!
            .setOnClickListener(ClickDispatcher(dialog, 22))
        dialog.findViewById<LMTextView>(R.id.acl)!!
            .setOnClickListener(DialogClickListener(fragment, key, dialog, 5))
    }
}
