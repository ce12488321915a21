/*
 * Watches layout passes of a root view to tell whether the soft keyboard is showing. It compares
 * the view's starting height with the bottom of the visible window frame, and when the answer
 * changes it records it on the input component and swaps the panel and input bar visibility.
 */
package app.chat10;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.misatec.component.input.ChatCallInputComponent;

import app.util3.ScreenUtils;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChatCallInputComponent component;

    public final int initialHeight;
    public final View rootView;

    public KeyboardVisibilityListener(ChatCallInputComponent component, View targetView) {
        this.component = component;

        this.rootView = targetView;
        // Height is read once here, so construct this after the view has been laid out; a height
        // of zero makes heightDiff negative for any positive frame bottom, so the keyboard never
        // counts as visible.
        initialHeight = rootView.getHeight();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View view = rootView;
        // r 將被初始化為可視區域的座標，可直接作為新的矩形區域使用！
        view.getWindowVisibleDisplayFrame(r);
        // 可視區域高度 = 根佈局在螢幕佈局中的底部(r.bottom) - 可視區域的高度(r.top為縱軸座標，可認為是0)
        var visibleDisplayHeight = r.bottom;
        // 鍵盤最小高度
        var minKeyboardHeight = ScreenUtils.getRealHeight() / 6;

        // 根佈局的初始高度 - 可視區域的高度(近似認為是軟鍵盤的高度)
        var heightDiff = initialHeight - visibleDisplayHeight;

        // Example: a real height of 2400 gives a threshold of 400; a starting height of 2400 and a
        // frame bottom of 1500 give a difference of 900, so the keyboard counts as visible.
        var isVisible = heightDiff > minKeyboardHeight;
        // visibility 狀態改變
        if (isVisible != component.keyboardVisible) {
            component.keyboardVisible = isVisible;
            if (component.panel != null) {
                // While the keyboard is up, the panel becomes INVISIBLE and keeps its space; when
                // the keyboard hides, the input bar becomes GONE and leaves the layout.
                component.panel.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
            }
            if (component.inputBar != null) {
                component.inputBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
