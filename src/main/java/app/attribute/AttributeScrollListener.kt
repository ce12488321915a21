/*
 * Drives a fragment's fading-header effect from list scroll events. An optional helper presenter
 * is shown or hidden by scroll direction. The header and status bar move from clear to opaque
 * white as the running scroll total nears the header's bottom edge. The fade state lives on the
 * fragment in pageSize (the running sum of dy), pageOffset and statusBarStyle.
 */
package app.attribute

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.statusbar.StatusBarHelper
import com.beldetia.live.Fragment.MyAttributeFragmentNew
import com.plusme.live.R
import kotlin.math.abs

class AttributeScrollListener(@JvmField val fragment: MyAttributeFragmentNew) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val presenter = fragment.helperPresenter
        presenter?.let { helper ->
            if (helper.enabled && recyclerView.getChildAt(0) != null) {
                // If dx has changed, that change alone sets the direction: a larger dx shows the
                // helper and a smaller one hides it. Otherwise the first child's top must move
                // more than threshold from lastTop; for example, lastTop 0, top 40 and threshold
                // 30 hides it.
                var top = recyclerView.getChildAt(0).getTop()
                if (dx != helper.lastDx) {
                    if (dx > helper.lastDx) {
                        helper.show()
                    } else {
                        helper.hide()
                    }
                    helper.lastTop = top
                } else {
                    if (abs(top - helper.lastTop) > helper.threshold) {
                        if (top > helper.lastTop) {
                            helper.hide()
                        } else if (top < helper.lastTop) {
                            helper.show()
                        }
                        helper.lastTop = top
                    }
                }
                // This is stored on every enabled pass, so the next event compares against this
                // dx.
                helper.lastDx = dx
            }
        }
        val frag = fragment
        val bottom = frag.headerLayout.getBottom()
        frag.pageOffset = bottom
        // pageSize adds up every dy seen so far, giving a total scroll distance.
        val scrolled = frag.pageSize + dy
        frag.pageSize = scrolled
        // The header fades in proportion to the distance scrolled past it
        if (dy <= 0) {
            // An upward scroll only restyles while the total is still within the header; a dy of
            // exactly 0 also returns here.
            if (scrolled > bottom || dy >= 0) {
                return
            }
            frag.headerLayout.setVisibility(View.VISIBLE)
            // For example, a total of 100 with a header bottom of 200 gives alpha 127 after
            // truncation, and the title text gets the same alpha in black.
            val alpha = ((frag.pageSize.toFloat() / frag.pageOffset.toFloat()) * 255.0f).toInt()
            val color = Color.argb(alpha, 255, 255, 255)
            val color2 = Color.argb(alpha, 0, 0, 0)
            frag.statusBarStyle = color
            val activity = frag.getActivity()
            if (activity != null && !activity.isFinishing()) {
                StatusBarHelper.setTranslucentStatusBar(activity, true, color)
            }
            frag.headerLayout.setBackgroundColor(color)
            frag.titleText.setTextColor(color2)
            return
        }
        // Past the header the fade stops: the header takes a fixed colour resource, and -1 (opaque
        // white as a colour int) is stored and sent to the status bar.
        if (scrolled > bottom) {
            frag.headerLayout.setBackgroundResource(R.color.adl)
            frag.statusBarStyle = -1
            val activity2 = frag.getActivity()
            if (activity2 != null && !activity2.isFinishing()) {
                StatusBarHelper.setTranslucentStatusBar(activity2, true, -1)
            }
            return
        }
        val alpha2 = ((scrolled.toFloat() / bottom.toFloat()) * 255.0f).toInt()
        val color3 = Color.argb(alpha2, 255, 255, 255)
        val color4 = Color.argb(alpha2, 0, 0, 0)
        frag.statusBarStyle = color3
        val activity3 = frag.getActivity()
        if (activity3 != null && !activity3.isFinishing()) {
            StatusBarHelper.setTranslucentStatusBar(activity3, true, color3)
        }
        frag.headerLayout.setBackgroundColor(color3)
        frag.titleText.setTextColor(color4)
    }
}
