/*
 * Binds one GuardFansInfo entry to a row view. It finds the icon, value, subtitle, container and
 * action views, fills them with the level, contribution and name, and attaches click listeners.
 * The action icon is shown only when actionVisible is true. The checked flag starts from the
 * model's follow state, and setChecked keeps the flag and the action icon's image in step.
 */
package app.dialog5

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.aimode.ui.EmojiSendTarget
import app.dialog6.TextValidator
import app.rendabex.dialog.SwitchClickListener
import app.renew.GuardFansInfo
import app.widget.BitmapGuardImageView
import com.plusme.live.R

class ItemViewHolder(
    val rootView: View,
    val model: GuardFansInfo,
    val listener: Listener,
    actionVisible: Boolean
) {

    var icon: BitmapGuardImageView? = null
    var valueView: TextView? = null
    var subtitleView: TextView? = null
    var container: LinearLayout? = null
    var actionIcon: BitmapGuardImageView? = null
    @JvmField
    var checked: Boolean = model.isFollow
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    init {
        // The nullable casts let a missing view leave its field null; the later ?. calls then skip
        // that view.
        icon = rootView.findViewById<View>(R.id.fls) as BitmapGuardImageView?
        valueView = rootView.findViewById<View>(R.id.jql) as TextView?
        subtitleView = rootView.findViewById<View>(R.id.gth) as TextView?
        container = rootView.findViewById<View>(R.id.aco) as LinearLayout?
        actionIcon = rootView.findViewById<View>(R.id.acm) as BitmapGuardImageView?

        TextValidator.bind(icon, model.level)
        valueView?.setText(model.contribution.toString())
        subtitleView?.setText(model.name)
        container?.setOnClickListener(EmojiSendTarget(this, 14))
        actionIcon?.setOnClickListener(SwitchClickListener(this, 10))
        // Run once here so the action icon's image matches the initial follow state before any
        // click.
        setChecked(model.isFollow)
        actionIcon?.visibility = if (actionVisible) View.VISIBLE else View.GONE
    }

    /**
     * Stores the new state and swaps the action icon between its two drawables; it does nothing
     * else when the icon is null.
     */
    fun setChecked(value: Boolean) {
        checked = value
        if (value) {
            actionIcon?.setImageResource(R.drawable.dvt)
        } else {
            actionIcon?.setImageResource(R.drawable.cqi)
        }
    }

    interface Listener
}
