package viplevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;

import com.beldetia.live.utils.classload.ImageUtils;

/**
 * The VIP badge of a user: the badge image of the user's VIP rank with the VIP level on it.
 */
public class VipBadgeView extends FrameLayout {
    public final ImageView iconView;
    public final TextView levelView;
    public BaseContent.VipLevelInfo vipLevelInfo;

    public VipBadgeView(Context context) {
        this(context, null);
    }

    public VipBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        levelView = new TextView(context);
        levelView.setTextColor(Color.WHITE);
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        levelView.setGravity(Gravity.CENTER);
        addView(levelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the badge of the given VIP level; with no info or level 0 the badge is empty.
     */
    public void setVipLevelInfo(BaseContent.VipLevelInfo info) {
        this.vipLevelInfo = info;
        if (info == null || info.vipLevel <= 0) {
            iconView.setImageDrawable(null);
            levelView.setText("");
            return;
        }
        levelView.setText(String.valueOf(info.vipLevel));
        final BaseContent.VipLevelInfo requested = info;
        CommonsSDK.loadImage(info.vipCode, iconView, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                if (vipLevelInfo == requested && loadedImage != null) {
                    iconView.setImageBitmap(loadedImage);
                }
            }
        });
    }

    /**
     * Draws the badge for a text span: the badge image with the VIP level written on its right
     * part (or, without showLevel, the image alone), moved down by offsetY pixels.
     */
    public static Bitmap renderBadge(BaseContent.VipLevelInfo info, Bitmap icon, boolean showLevel, int offsetY) {
        if (icon == null) {
            return null;
        }
        Bitmap badge = Bitmap.createBitmap(icon.getWidth(), icon.getHeight() + Math.max(offsetY, 0), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);
        canvas.drawBitmap(icon, 0, Math.max(offsetY, 0), null);
        if (showLevel && info != null && info.vipLevel > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setFakeBoldText(true);
            paint.setTextSize(icon.getHeight() * 0.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            String level = String.valueOf(info.vipLevel);
            Rect bounds = new Rect();
            paint.getTextBounds(level, 0, level.length(), bounds);
            float x = icon.getWidth() * 0.7f;
            float y = Math.max(offsetY, 0) + icon.getHeight() / 2f + bounds.height() / 2f;
            canvas.drawText(level, x, y, paint);
        }
        return badge;
    }
}
