/*
 * Inflates a fixed layout into this frame and finds the banner image and the action button. It
 * loads the current user's avatar into the banner with a one-unit white border, and gives the
 * button a SwitchClickListener that holds this view. The other views found in init are not kept in
 * fields, so nothing else in this class refers to them after construction.
 */
package rendabex

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.plusme.live.R
import app.rendabex.dialog.PkDialogMarker
import app.rendabex.dialog.SwitchClickListener
import app.session.UserManager
import app.widget.BitmapGuardImageView
import app.widget.ShapeImageView

// 发起PK和提示文字
@SuppressLint("ViewConstructor")
class RendaBexActionView(context: Context) : FrameLayout(context) {
    var bannerView: ShapeImageView? = null
    var actionButton: Button? = null
    /**
     * Only stored here; nothing in this class reads it.
     */
    var mBattleClickListener: PkDialogMarker? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ckp, this)
        val imgLeft = findViewById<BitmapGuardImageView>(R.id.hpp)
        val tvText = findViewById<TextView>(R.id.hpu)
        val tvRight = findViewById<BitmapGuardImageView>(R.id.hpm)
        bannerView = findViewById(R.id.hpn)
        val imgCenterLayer = findViewById<BitmapGuardImageView>(R.id.hpq)
        val imgCenter = findViewById<BitmapGuardImageView>(R.id.hpk)
        actionButton = findViewById(R.id.hps)
        bannerView?.run {
            loadImage(UserManager.instance.currentUser.avatar, DEFAULT_MODE)
            setBorder(1, Color.WHITE)
        }
        // The listener gets this view and the same mode 0 that was used for the avatar load.
        actionButton?.setOnClickListener(SwitchClickListener(this, DEFAULT_MODE))
    }

    companion object {
        /**
         * Serves both as the image load mode and as the mode passed to the button's click
         * listener.
         */
        const val DEFAULT_MODE = 0
    }
}
