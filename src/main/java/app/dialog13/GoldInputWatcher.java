/*
 * Reacts to the soft keyboard on ChatCallSetGoldDialog. When the keyboard opens, the root view
 * gets the bpt background. When it closes, an empty gold field resets goldLimit to 0 and the text
 * to "0".
 */
package app.dialog13;

import android.text.TextUtils;

import com.beldetia.live.activity.dialog.ChatCallSetGoldDialog;
import com.plusme.live.R;

import app.widget.KeyboardVisibilityWatcher;

// 金币输入框监听器，监听键盘显示/隐藏事件
public class GoldInputWatcher implements KeyboardVisibilityWatcher.KeyboardListener {

    // 持有对话框的引用
    public final ChatCallSetGoldDialog dialog;

    public GoldInputWatcher(ChatCallSetGoldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyboardHidden(int height) {
        // 键盘隐藏时，处理金币输入值
        String goldValue = dialog.goldEditText.getText().toString();
        
        // 如果输入框为空，设置默认值为0
        if (TextUtils.isEmpty(goldValue)) {
            ChatCallSetGoldDialog d = dialog;
            d.goldLimit = 0;
            dialog.goldEditText.setAppText("0");
            return;
        }

        // Input such as "12a" makes parseInt throw, and the method then returns with the text and
        // goldLimit left as they were.
        try {
            // 尝试解析金币数值
            Integer.parseInt(goldValue);
        } catch (Exception e) {
            // 解析失败时不处理
            return;
        }
        int limit = dialog.goldLimit;
    }

    @Override
    public void onKeyboardShown(int height) {
        // 键盘显示时，设置背景
        dialog.rootView.setBackgroundResource(R.drawable.bpt);
    }
}
