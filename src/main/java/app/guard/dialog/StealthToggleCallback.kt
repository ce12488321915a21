/*
 * Handles the reply to a stealth toggle, but only while the fragment is attached. It hides
 * loading, then on status 1 shows a toast naming the guard and stores the stealth value in the
 * matching adapter item. Any other status shows another toast.
 */
package app.guard.dialog

import app.callback3.ProgressListener
import app.guardian.GuardingListFragment
import app.res.ResourceProvider
import com.plusme.live.R

class StealthToggleCallback(
    private val fragment: GuardingListFragment,
    private val itemKey: String,
    private val name: String,
    private val defaultValue: Boolean
) : ProgressListener<Any?> {
    override fun onProgress(status: Int, data: Any?) {
        // The cast throws if data is non-null and not a Boolean.
        val serverValue = data as Boolean?
        if (fragment.isAdded) {
            fragment.hideLoading()
            if (status == 1) {
                // Uses the given default when the response carries no value
                val stealth = serverValue ?: defaultValue
                // For example, a null serverValue with defaultValue true gives stealth true and
                // the djp message.
                if (stealth) {
                    fragment.showToast(ResourceProvider.getInstance().getFormattedString(R.string.djp, name))
                } else {
                    fragment.showToast(ResourceProvider.getInstance().getFormattedString(R.string.djn, name))
                }
                // Only the first item whose uid equals itemKey changes. With no match nothing
                // changes, but the list is still redrawn.
                val item = fragment.adapter.items.firstOrNull { it.uid == itemKey }
                item?.stealth = stealth
                fragment.adapter.notifyDataSetChanged()
            } else {
                fragment.showToast(ResourceProvider.getInstance().getString(R.string.iyk))
            }
        }
    }
}
