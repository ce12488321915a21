/*
 * When run, updates one list item's flags, passing false and the result's showBuy value, or false
 * when no result exists.
 */
package app.guard.dialog

import app.guardian.GuardingListFragment
import app.renew.UnRenewData

class GuardEnableAction(
    private val fragment: GuardingListFragment,
    private val key: String,
    private val result: UnRenewData?
) : Function0<Unit> {
    override fun invoke() {
        fragment.updateItemFlags(
            key,
            false,
            if (result != null) result.showBuy else false
        )
    }
}
