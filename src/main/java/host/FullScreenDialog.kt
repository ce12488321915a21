/*
 * Shows a layout in a dialog styled by R.style.ain and stretches its window to full width. It then
 * passes the dialog to the onCreated callback.
 */
package host

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import app.dialog9.SafeDialog
import com.plusme.live.R

class FullScreenDialog(context: Context, private val layoutId: Int, private val onCreated: (Dialog) -> Unit):SafeDialog(context, R.style.ain){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val windowParams = window!!.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = windowParams
        // The callback runs after the layout is set and the width applied, so it can find views
        // and change the window.
        onCreated(this)
    }
}
