/*
 * A screen that inflates its layout and gives its button the shared TRACK_FIXED click listener.
 */
package app.home2

import android.os.Bundle
import android.widget.Button
import app.live.room.BaseActivity
import app.album.task.TrackedClickListener
import com.plusme.live.R

class LaunchActivity : BaseActivity() {

    companion object {
        const val MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg)
        // The non-null assertion throws if the layout has no view with this id.
        val btn = findViewById<Button>(R.id.acs)!!
        btn.setOnClickListener(TrackedClickListener.TRACK_FIXED)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
