package app.rendabex.dialog

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import rendabex.LiveToolbar

// Click listener of a LiveToolbar's icons; kind 0 is the friends icon, 1 the help button, and
// both hand the tap to the toolbar's delegate.
class ToolbarClickListener(val toolbar: LiveToolbar, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        toolbar.delegate?.onToolbarClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
