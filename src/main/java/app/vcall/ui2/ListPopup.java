/*
 * Builds a touchable, non-focusable wrap-content popup from its own layout and measures the
 * content in advance. This lets its size be read before display.
 */
package app.vcall.ui2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.attribute.DispatchRunnable;
import app.widget.EventPopupWindow;

import com.plusme.live.R;

public class ListPopup extends EventPopupWindow {

    public static final int TYPE = 0;


    public ListPopup(Context context) {
        // 设置宽和高
        super(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出内容
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.bsm, null);

        // 设置弹出视图
        this.setContentView(contentView);

        // 设置是否接收触摸事件
        this.setTouchable(true);

        // 设置焦点
        this.setFocusable(false);

        // 设置是否响应外部点击事件
        this.setOutsideTouchable(false);

        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());

        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED specs let the content take its natural size, so measured width and height
        // are valid even though no layout has run.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAsDropDown(View parent) {
        // Showing is handed to the anchor's message queue rather than performed during this call.
        parent.post(new DispatchRunnable(this, parent, 27));
    }

}
