/*
 * Resizes the content view to fit above the soft keyboard and reports keyboard show and hide
 * through the base helper. When resizing is enabled, the constructor captures the content view's
 * FrameLayout params and registers a WindowInsetsListener that keeps statusBarTop current. Each
 * checkKeyboardState call compares the visible window frame with the root view height. When the
 * visible height has changed, it rewrites the params height, sets lock and notifies listeners.
 */
package app.click2;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.FrameLayout;

import app.publish.BaseKeyboardHelper;

import java.nio.charset.StandardCharsets;

public class SoftKeyboardAdjuster extends BaseKeyboardHelper {
    public final boolean adjustEnabled;
    public boolean firstLayout = true;
    public int statusBarTop;//status bar height, set by the insets listener of the same view
    /**
     * Content view height taken on the first check; it is restored as the layout height whenever
     * the keyboard is judged hidden.
     */
    public int fullHeight;
    public FrameLayout.LayoutParams layoutParams;

    static {
        byte[] tagBytes = {-17, -119, -3};
        byte[] tagKey = {-83, -58};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
    }

    public SoftKeyboardAdjuster(Activity pContext, boolean adjustResize) {
        super(pContext);
        adjustEnabled=adjustResize;
        if(adjustEnabled){
            layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentView.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        }
    }

    public int lastVisibleHeight;//last visible frame height
    @Override
    public void checkKeyboardState() {
        if(firstLayout){
            fullHeight = contentView.getHeight();
            firstLayout=false;
        }
        Rect visibleMetrics = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleMetrics);
        int visibleHeight = visibleMetrics.bottom - visibleMetrics.top;
        // Work is skipped while the visible height stays the same, so repeated layout passes
        // neither request layout again nor send a duplicate notification.
        if (visibleHeight != lastVisibleHeight) {
            //root view height
            int screenHeight = contentView.getRootView().getHeight();
            //height diff
            int heightDifference = screenHeight - visibleHeight;
            int workingHeight = 0;
            //if there is a large enough change in height, this is probably a soft keyboard, get its total height
            if (heightDifference > (screenHeight / 4)) {
                workingHeight = screenHeight - heightDifference + statusBarTop;  //<~ here we add the top inset
                lock = true;
            } else {
                //keyboard probably just became hidden
                workingHeight = fullHeight;
                lock = false;
            }
            //set layout accordingly
            if(contentView!=null){
                FrameLayout.LayoutParams l = layoutParams;
                if(l!=null && adjustEnabled){
                    l.height = workingHeight;
                    contentView.requestLayout();
                }
            }
            notifyKeyboardState(lock);

            lastVisibleHeight = visibleHeight;
        }
    }
}
