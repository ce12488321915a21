/*
 * Shows one message in a dialog sized to its content, with one view that closes it. onClick
 * dismisses the dialog, then passes the view to the Sensors Data auto-track helper. onShow does
 * nothing, and onDismiss dismisses whichever dialog it is given.
 */
package app.dialogs2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog20.ClickRouter
import app.dialog9.SafeDialog
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MessageDialog(context: Context) : SafeDialog(context, R.style.akf), View.OnClickListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    @JvmField
    var message: String = ""

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.apu)
        // The message is copied into the text view only here, so it must be set before the dialog
        // is first created; later changes do not update the display.
        findViewById<TextView>(R.id.dfm)?.text = message
        findViewById<View>(R.id.dfi)?.setOnClickListener(ClickRouter(this, 5))
        val window = window
        // Safe calls mean that with no window, nothing is resized and no error is raised.
        window?.attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onShow(dialog: DialogInterface) {
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    companion object {
        const val defaultCode = 0
    }

}
