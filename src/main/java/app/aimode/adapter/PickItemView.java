/*
 * Builds one selectable tile for the AI-mode picker: a background image, an optional hint image, a
 * name label, a clickable background, a delete button and a training label, all inflated in
 * initViews. setState(int) is the main entry point; it picks the images and label for a state
 * code, hides the training label and records in selected whether the tile can be chosen.
 * updateSelection later reads that flag, so setState must run before updateSelection gives a
 * highlighted result. The other setters let an adapter change one part of the tile on its own.
 */
package app.aimode.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.checklist.UrlConfig;
import app.res.ResourceProvider;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.UrlHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * The view fields are public so adapter code can reach the child views directly, and they are only
 * non-null after initViews has run in a constructor.
 */
public class PickItemView extends FrameLayout {
    public ShapeImageView stateIcon;//选中icon
    public RetryImageView bgImage;//背景图
    public RetryImageView hintImage;//状态提示图
    public LMTextView pickText;//名字文案
    public View bgView;//可点击的背景
    public View deleteView;//删除按钮
    public LMTextView trainText;//训练文案
    /**
     * Whether the tile may show a selected look at all; it is set only by setState and is true
     * only for state 1.
     */
    public boolean selected;

    public PickItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PickItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The layout is inflated with this view as its parent, so every findViewById below
        // searches its children.
        LayoutInflater.from(context).inflate(R.layout.hv, this);
        stateIcon = findViewById(R.id.ivb);
        bgImage = findViewById(R.id.qi);
        hintImage = findViewById(R.id.fv);
        pickText = findViewById(R.id.hji);
        bgView = findViewById(R.id.chi);
        deleteView = findViewById(R.id.fx);
        trainText = findViewById(R.id.jwc);
    }


    /**
     * 更新选中效果，仅在可选中状态下显示选中
     *
     * @param isSelect 是否选中
     * @return 是否处于可选中状态
     */
    public boolean updateSelection(boolean isSelect) {
        // A tile that cannot be chosen always gets the plain background and a hidden icon,
        // whatever isSelect says. For example, after setState(3), updateSelection(true) still
        // returns false.
        if (!selected) {
            bgView.setBackgroundResource(R.drawable.eq);
            stateIcon.setVisibility(GONE);
            return false;
        } else {
            // For example, after setState(1), updateSelection(true) sets drawable es and shows the
            // icon, and updateSelection(false) goes back to eq. Both calls return true.
            if (isSelect) {//设置选中效果
                bgView.setBackgroundResource(R.drawable.es);
                stateIcon.setVisibility(VISIBLE);
            } else {
                bgView.setBackgroundResource(R.drawable.eq);
                stateIcon.setVisibility(GONE);
            }
            return true;
        }
    }


    public View getModelBGView() {
        return bgView;
    }

    public void setBGImageRes(String url) {
        if (bgImage != null) {
            // While the URL loads, or if it fails, bzk is shown. No listener is attached.
            bgImage.loadUrlWithListener(url, R.drawable.bzk, null, true);
        }
    }

    public void setBGImageRes(int res) {
        if (bgImage != null) {
            bgImage.setImageResource(res);
        }
    }

    public void setDeleteVisibility(int visibility) {
        deleteView.setVisibility(visibility);
    }

    public void setDelteViewClick(OnClickListener clickListener) {
        // A null listener is ignored, so the delete button keeps any listener it had before.
        if (clickListener != null) deleteView.setOnClickListener(clickListener);
    }

    public void setPickText(String str) {
        pickText.setAppText(str);
    }

    public void setPickTextViewClick(OnClickListener clickListener) {
        if (bgView != null) {
            // Unlike the delete setter, a null listener is passed straight on to bgView.
            bgView.setOnClickListener(clickListener);
        }
    }

    public void setRightIcon(boolean have) {
        if (have) {
            Drawable rightIcon = ResourceProvider.getInstance().getDrawable(R.drawable.ds);
            // Intrinsic bounds are used so the icon keeps its own size at the label's end; passing
            // all nulls in the else branch removes it.
            pickText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        } else {
            pickText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 设置button状态
     */
    public void setState(int state) {
        // Every branch resets hintImage, the label and selected, so a tile that is reused never
        // keeps the look of its earlier state. Java matches cases by value, so state 1 reaches its
        // own case even though it comes after default.
        switch (state) {
            case 3:
                // The URL is the API base plus a path that decode builds at run time, with bzk as
                // the fallback image.
                bgImage.loadUrlWithFallback(UrlHelper.getApiUrl() + decode(new byte[]{-89, 43, -103, 50, -81, 33, -83, 29, -85, 59, -103, 47, -87, 38, -93, 29, -86, 45, -89, 38,
                        -81, 44, -95, 29, -81, 47, -95, 108, -74, 44, -95}, new byte[]{-58, 66}), R.drawable.bzk);
                hintImage.setVisibility(GONE);
                pickText.setAppText(R.string.lm);
                selected = false;
                break;
            case 4:
                bgImage.loadUrlWithFallback(UrlConfig.getBaseUrl() + decode(new byte[]{-21, 103, -83, 125, -95, 108, -88, 105, -21, 57, -12, 57, -9, 59, -15, 56, -12, 58, -12,
                        63, -15, 36, -89, 100, -86, 127, -95, 101, -80, 36, -74, 110, -73, 100, -79, 121, -89, 110,
                        -101, 102, -91, 101, -91, 108, -95, 36, -87, 111, -15, 84, -94, 58, -91, 50, -90, 56, -3, 62,
                        -94, 104, -12, 61, -4, 51, -11, 56, -13, 56, -4, 111, -15, 105, -90, 110, -12, 57, -16, 110,
                        -16, 109, -12, 56, -101, 37, -76, 101, -93}, new byte[]{-60, 11}), R.drawable.bzk);
                hintImage.setVisibility(GONE);
                pickText.setAppText(R.string.lv);
                selected = false;

                break;
            // States 0 and 2 share a branch, and it is the only one that shows hintImage.
            case 0:
            case 2:
                bgImage.loadUrlWithFallback(UrlHelper.getApiUrl() + decode(new byte[]{-122, 111, -72, 118, -114, 101, -116, 89, -118, 127, -72, 107, -120, 98, -126, 89, -117, 105,
                        -122, 98, -114, 104, -128, 89, -114, 107, -128, 40, -105, 104, -128}, new byte[]{-25, 6}), R.drawable.bzk);
                hintImage.setVisibility(VISIBLE);
                hintImage.loadUrlWithFallback(UrlHelper.getApiUrl() + decode(new byte[]{36, -123, 26, -100, 44, -113, 46, -77, 44, -127, 34, -77, 41, -125, 36, -120, 44, -126, 34,
                        -62, 50, -119, 39, -100}, new byte[]{69, -20}), -1);
                pickText.setAppText(R.string.lk);
                selected = false;

                break;
            // Any unlisted state gets a generic image and an empty label, and cannot be selected.
            default:
                bgImage.loadUrlWithFallback(UrlHelper.getApiUrl() + decode(new byte[]{73, 86, 119, 79, 65, 92, 67, 96, 69, 70, 119, 82, 71, 91, 77, 96, 68, 80, 73, 91, 65, 81,
                        79, 96, 65, 82, 79, 17, 88, 81, 79}, new byte[]{40, 63}), R.drawable.bzk);
                hintImage.setVisibility(GONE);
                pickText.setAppText("");
                selected = false;

                break;
            case 1:
                bgImage.loadUrlWithFallback(UrlHelper.getApiUrl() + decode(new byte[]{3, 111, 61, 118, 11, 101, 9, 89, 15, 127, 61, 107, 13, 98, 7, 89, 11, 107, 5, 40, 18, 104,
                        5}, new byte[]{98, 6}), R.drawable.bzk);
                hintImage.setVisibility(GONE);
                pickText.setAppText(R.string.lm);
                // Only this state makes the tile selectable for updateSelection.
                selected = true;
                break;
        }
        // The training label is hidden after every state, so callers who want it must call
        // setToTrainVisiable after setState.
        trainText.setVisibility(GONE);
    }

    //按字节循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        // The key is reused in a cycle. With a two-byte key, byte 0 uses key[0], byte 1 uses
        // key[1], and byte 2 wraps back to key[0]. The array passed in is changed in place, so
        // each call site passes a new literal.
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        // The XOR result is read as UTF-8 text.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 设置可视状态
     */
    public void setToTrainVisiable(int visiable) {
        trainText.setVisibility(visiable);
    }


    public void setTrainText(String text) {
        trainText.setAppText(text);
    }


}
