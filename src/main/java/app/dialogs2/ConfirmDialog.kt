/*
 * Shows a confirmation dialog whose two buttons each get a click handler built from this dialog
 * and a distinct number, and whose window shrinks to fit its content. Callers may set the positive
 * and negative listener fields; onCreate itself never reads them.
 */
package app.dialogs2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import app.selvitec.ClickRouter
import app.dialog9.ClickDispatcher
import app.dialog9.SafeDialog
import com.plusme.live.R

class ConfirmDialog(context: Context) : SafeDialog(context, R.style.akf) {
    @JvmField
    var positiveListener: DialogInterface.OnClickListener? = null
    @JvmField
    var negativeListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aps)
        findViewById<Button>(R.id.dff)?.setOnClickListener(ClickDispatcher(this, 12))
        findViewById<Button>(R.id.dfe)?.setOnClickListener(ClickRouter(this, 16))
        // The non-null assertion throws a NullPointerException if the dialog has no window at this
        // point.
        val window = window!!
        // Assigning the edited attributes back is what makes the window apply the wrap-content
        // size; editing the returned object alone would not resize it.
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
