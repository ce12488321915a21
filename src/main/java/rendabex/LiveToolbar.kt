/*
 * Builds a toolbar from an inflated layout and gives four clickable views listeners made from this
 * toolbar and an int code. The friends and challenges icons start from their Preferences switches,
 * on when a switch reads 1, and the filter group and icon depend on a config int read at
 * construction. Each icon setter swaps between the same two drawables, so every icon shows only an
 * on or off state.
 */
package rendabex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.aimode.ui.ClickDispatcher
import app.text.StringUtils2
import app.core3.AppManager
import app.rendabex.dialog.SwitchClickListener
import app.rendabex.dialog.ToolbarClickListener
import app.support2.Preferences
import app.widget.BitmapGuardImageView
import com.plusme.live.R

/** Toolbar with friends, challenges and filter toggle icons. */
class LiveToolbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @JvmField
    var friendsIcon: BitmapGuardImageView? = null
    @JvmField
    var challengesIcon: BitmapGuardImageView? = null
    @JvmField
    var filterIcon: BitmapGuardImageView? = null
    @JvmField
    var filterGroup: View? = null
    @JvmField
    var helpButton: View? = null
    var clickListener: View.OnClickListener? = null
    @JvmField
    var delegate: ToolbarDelegate? = null

    init {
        // Inflates the layout into this FrameLayout; a field stays null when its id is missing,
        // and the ?. calls below then skip that view.
        LayoutInflater.from(context).inflate(R.layout.cks, this)
        friendsIcon = findViewById(R.id.jkc)
        challengesIcon = findViewById(R.id.jjv)
        filterIcon = findViewById(R.id.jkk)
        filterGroup = findViewById(R.id.ffg)
        helpButton = findViewById(R.id.fff)
        // Listener codes per view: friends 0, help 1, challenges 2 and filter 8.
        friendsIcon?.setOnClickListener(ToolbarClickListener(this, 0))
        challengesIcon?.setOnClickListener(SwitchClickListener(this, 2))
        filterIcon?.setOnClickListener(ClickDispatcher(this, 8))
        helpButton?.setOnClickListener(ToolbarClickListener(this, 1))
        // Reads the stored switches once, at construction; later changes need a call to the
        // setters.
        setFriendsIcon(Preferences.getInstance(AppManager.application).getFriendsSwitch() == 1)
        setChallgendsIcon(Preferences.getInstance(AppManager.application).getChallengesSwitch() == 1)

        val firstBytes = byteArrayOf()
        val firstKey = byteArrayOf(4, -105)
        var i = 0
        var k = 0
        while (i < 17) {
            if (k >= 2) {
                k = 0
            }
            firstBytes[i] = (firstBytes[i].toInt() xor firstKey[k].toInt()).toByte()
            i++
            k++
        }
        val first = String(firstBytes, Charsets.UTF_8)
        val secondBytes = byteArrayOf()
        val secondKey = byteArrayOf(33, -14)
        var j = 0
        var m = 0
        while (j < 21) {
            if (m >= 2) {
                m = 0
            }
            secondBytes[j] = (secondBytes[j].toInt() xor secondKey[m].toInt()).toByte()
            j++
            m++
        }
        val second = String(secondBytes, Charsets.UTF_8)

        // The filter toggle is only shown when the config switch is on
        if (StringUtils2.getConfigInt(first, second, 0) == 1) {
            filterGroup?.setVisibility(View.VISIBLE)
            // The filter icon's starting state is read only when the filter group is shown.
            setFilterIcon(Preferences.getInstance(AppManager.application).getInt(Preferences.KEY_FILTER_SWITCH, 0) == 1)
        } else {
            filterGroup?.setVisibility(View.GONE)
        }
    }

    /**
     * Each setter shows btt for true and bts for false; the friends, challenges and filter icons
     * all use this pair.
     */
    fun setFriendsIcon(earned: Boolean) {
        friendsIcon?.setImageResource(if (earned) R.drawable.btt else R.drawable.bts)
    }

    fun setChallgendsIcon(earned: Boolean) {
        challengesIcon?.setImageResource(if (earned) R.drawable.btt else R.drawable.bts)
    }

    fun setFilterIcon(earned: Boolean) {
        filterIcon?.setImageResource(if (earned) R.drawable.btt else R.drawable.bts)
    }

    companion object {
        @JvmField
        val DEFAULT_MODE = 0
    }
}
