/*
 * Reads the text and hint that a layout gives a TextView, from both the standard android text/hint
 * attributes and the LMAppCompatEditText styleable, and applies them to the view.
 * applyTextAttributes wraps each lookup in a ResourceValue and prefers the styleable value over
 * the standard one. It then passes the chosen value through ChatUtils with ChatUtils.enabled
 * before calling setText or setHint.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.session.ApiClient;
import app.chat.util.ChatUtils;
import com.app.live.R;

/**
 * 自定义 TextView 属性读取与文本解析
 *
 * <p> 读取 TextView 的 text/hint 属性以及 LMAppCompatEditText 自定义属性中的文本，
 * 自定义属性优先。读取到的文本或字符串资源经过转换后再设置到 TextView 上。
 * </p>
 */
public final class TextViewAttrs {

    /**
     * Attribute ids for the first obtainStyledAttributes call; their order fixes the TypedArray
     * indices, so text is index 0 and hint is index 1.
     */
    public static final class AttrIds {
        public static final int[] attrs;

        static {
            attrs = new int[] {
                    android.R.attr.text,
                    android.R.attr.hint,
            };
        }
    }

    public static final class ResourceValue {
        /**
         * Nonzero when the attribute is a resource reference, 0 otherwise.
         */
        public int resId;
        /**
         * Literal string, read only when resId is 0, so it stays null for resource references.
         */
        public String text;

        public ResourceValue(TypedArray ta, int index) {
            resId = ta.getResourceId(index, 0);
            // 不是资源引用时，直接读取字符串
            if (resId == 0) {
                text = ta.getString(index);
            }
        }

        /**
         * True only when the attribute was neither a reference nor a string, which is how an
         * absent attribute shows up.
         */
        public boolean isEmpty() {
            return (resId == 0 && text == null);
        }
    }

    /**
     * 应用 TextView 属性
     * @param textView TextView 对象
     * @param context Context 对象
     * @param attrs AttributeSet 属性集合对象
     */
    public static void applyTextAttributes(TextView textView, Context context, AttributeSet attrs) {
        // 通过 text 和 hint 属性读取文本
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrs);
        ResourceValue textAttrsVal = new ResourceValue(a, 0);
        ResourceValue hintAttrsVal = new ResourceValue(a, 1);
        // Each TypedArray is recycled as soon as its values are copied out, before the variable is
        // reused for the second obtainStyledAttributes call.
        a.recycle();

        // 通过 LMAppCompatEditText 自定义属性读取文本
        a = context.obtainStyledAttributes(attrs, R.styleable.LMAppCompatEditText);
        // In this styleable the text attribute sits at index 1 and the hint at index 0, the
        // reverse of AttrIds.
        ResourceValue textVal = new ResourceValue(a, 1);
        ResourceValue hintVal = new ResourceValue(a, 0);
        a.recycle();

        // 自定义属性优先，不存在时使用 text 属性
        ResourceValue tmpResourceValue = textVal.isEmpty() ? (textAttrsVal.isEmpty() ? null : textAttrsVal) : textVal;
        // Example: with the styleable text missing and android:text set to a string resource,
        // textAttrsVal wins. With both missing the result is null, so setText is never called and
        // the view keeps its current text.
        textVal = tmpResourceValue;

        // 自定义属性优先，不存在时使用 hint 属性
        tmpResourceValue = hintVal.isEmpty() ? (hintAttrsVal.isEmpty() ? null : hintAttrsVal) : hintVal;
        hintVal = tmpResourceValue;

        // A chosen value whose string is empty still counts as present, so text stays null and
        // setText(null) clears the view.
        if (textVal != null) {
            CharSequence text = null;
            // Resource references are resolved with the view's own context rather than the context
            // passed in.
            if (textVal.resId != 0) {
                text = ChatUtils.getEmojiString(textView.getContext(), textVal.resId, ChatUtils.enabled);
            } else if (!TextUtils.isEmpty(textVal.text)) {
                text = ChatUtils.resolveEmojiText(textVal.text, ChatUtils.enabled);
            }
            // 设置文本
            textView.setText(text);
        }

        // The hint is resolved the same way but independently, so one of text and hint may be
        // applied while the other is left untouched.
        if (hintVal != null) {
            CharSequence hint = null;
            if (hintVal.resId != 0) {
                hint = ChatUtils.getEmojiString(textView.getContext(), hintVal.resId, ChatUtils.enabled);
            } else if (!TextUtils.isEmpty(hintVal.text)) {
                hint = ChatUtils.resolveEmojiText(hintVal.text, ChatUtils.enabled);
            }
            // 设置提示文本
            textView.setHint(hint);
        }
    }

}
