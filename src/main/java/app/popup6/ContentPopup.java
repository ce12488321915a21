/*
 * Builds a wrap-content popup around an inflated layout that takes touches but neither focus nor
 * outside touches. Its content is measured before it is ever shown, so its size is known up front.
 */
package app.popup6;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.attribute.DispatchRunnable;
import app.widget.EventPopupWindow;

import com.plusme.live.R;

public class ContentPopup extends EventPopupWindow {

    public static final int TYPE = 0;

    public ContentPopup(Context context) {
        // 设置宽和高
        super(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出内容
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.bob, null);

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
        // Measuring with UNSPECIFIED lets getMeasuredWidth and getMeasuredHeight be read before
        // the popup has ever been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAsDropDown(View parent) {
        // Posting queues the show on the anchor view's UI message queue, so it runs later instead
        // of inside this call.
        parent.post(new DispatchRunnable(this, parent, 25));
    }
}
