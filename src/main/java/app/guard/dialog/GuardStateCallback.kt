/*
 * Handles a renewal reply and a charge dialog closing, both for the list item named by key. A
 * progress update hides loading and runs GuardEnableAction only on status 1. Dismissal sets the
 * item's flags from isFcoin and reloads the page.
 */
package app.guard.dialog

import app.callback3.ProgressListener
import app.dialog5.ChargeDialog
import app.dialog5.ChargeOrder
import app.guardian.GuardingListFragment
import app.renew.UnRenewData

class GuardStateCallback(
    private val fragment: GuardingListFragment,
    private val key: String
) : ChargeDialog.PayDialogListener, ProgressListener<Any?> {
    override fun onProgress(status: Int, data: Any?) {
        // The cast throws if data is non-null and not UnRenewData.
        val result = data as UnRenewData?
        if (fragment.isAdded) {
            fragment.hideLoading()
            val action = GuardEnableAction(fragment, key, result)
            if (status == 1) action.invoke()
        }
    }

    override fun onDismissed(group: ChargeOrder.ChargeGroup, isFcoin: Boolean) {
        fragment.updateItemFlags(key, isFcoin, false)
        fragment.loadPage(true)
    }

    override fun onPayResult(success: Boolean, message: String) {
    }
}
