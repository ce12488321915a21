/*
 * A wrap-content popup that inflates its layout once and measures it immediately, so its size is
 * known before it is shown. It accepts touches but takes no focus and does not handle outside
 * touches. showAsDropDown defers its work to the anchor's message queue.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.trusted.d_2;

import app.widget.EventPopupWindow;

import com.plusme.live.R;

public class GuidePopup extends EventPopupWindow {
    public static final int DEFAULT_GRAVITY;

    static {
        DEFAULT_GRAVITY = 0;
    }


    public GuidePopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 导入布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.bof, null);


        setContentView(contentView);

        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        // 设置布局参数并测量
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A spec of 0 means UNSPECIFIED with size 0, so the content measures at its own preferred
        // size and getMeasuredWidth and getMeasuredHeight are usable before display.
        contentView.measure(0, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Posting to the anchor runs the d_2 task later on the anchor's UI thread queue, not
        // inside this call.
        anchor.post(new d_2(this, anchor, 17));
    }
}
