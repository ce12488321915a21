/*
 * Handles a click on the charge dialog's action. It compares the cost of the default choice with
 * the current user's balance and either reports insufficient balance or opens a StageDialog wired
 * to a PayOptionHolder. The dialog opens only when the click is not a rapid repeat, the owner is
 * not busy and the network check passes.
 */
package app.dialog5

import android.view.View
import app.live.room.BaseActivity
import app.session.UserManager
import com.beldetia.live.utils.CommonsSDK
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class ClickHandler(val owner: ChargeDialog, val config: ChargeOrder) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {

        val selected = config.getDefaultItem()

        if (selected != null && selected.getDefaultChoice() != null) {

            val stageItem = selected.getDefaultChoice()

            if (stageItem != null && owner.costOf(stageItem) > UserManager.getInstance().currentUser.balance
            ) {

                owner.onInsufficientBalance()

            } else if (!CommonsSDK.isFastClick() && !owner.busy) {
                // Assumes the owner dialog's context is a BaseActivity; any other context makes
                // this cast throw.
                val activity = owner.context as BaseActivity

                if(activity.checkNetwork()){

                    val orderId = owner.orderId
                    val stageName = owner.stageName
                    val payType = owner.payType
                    val opt = owner.order.getDefaultItem()
                    val amount = opt.getDefaultChoice().amount
                    val bonus = opt.getDefaultChoice().bonus
                    // Uses the bonus when it is positive, else the amount: amount 100 with bonus
                    // 20 gives 20, and with bonus 0 it gives 100.
                    val stageSize = if (bonus > 0) bonus else amount
                    val stage = StageDialog(activity,stageName, stageSize, opt)
                    stage.listener = PayOptionHolder(owner, opt, orderId, payType)
                    stage.show()
                }
            }
        }

        // Runs on every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
