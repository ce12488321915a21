package app.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.widget.SafeImageView;

/**
 * A round user avatar with the decorations drawn over it: a frame (or pendant, or effect) image, a
 * badge in the bottom corner and a line of text across the bottom, such as a room name or a label.
 * Each decoration is hidden until it is given something to show.
 */
public class AvatarView extends FrameLayout {

    /**
     * Where the avatar is shown; every scene currently loads the same way.
     */
    public enum Scene {
        DEFAULT
    }

    public final SafeImageView avatarImage;
    /** The same view as avatarImage, under the name some callers use. */
    public final SafeImageView imageView;
    public final SafeImageView frameImage;
    public final SafeImageView badgeView;
    public final TextView labelView;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarImage = new SafeImageView(context);
        avatarImage.roundAsCircle = true;
        imageView = avatarImage;
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameImage = new SafeImageView(context);
        frameImage.setVisibility(View.GONE);
        addView(frameImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new SafeImageView(context);
        badgeView.setVisibility(View.GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(10);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setVisibility(View.GONE);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Loads the avatar image, showing the placeholder resource until it arrives or when the url is
     * empty.
     */
    public void loadAvatar(String url, int placeholderResId) {
        if (TextUtils.isEmpty(url)) {
            avatarImage.loadResource(placeholderResId);
        } else {
            avatarImage.loadUrlWithFallback(url, placeholderResId);
        }
    }

    public void loadImage(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    /** Shows only the placeholder resource; every scene shows it the same way. */
    public void showPlaceholder(int placeholderResId, int scene) {
        loadAvatar(null, placeholderResId);
    }

    public void setAvatar(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void displayImage(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void displayAvatar(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void showAvatar(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void loadAvatarWithScene(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void setImage(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void showImage(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void bindAvatar(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void loadAvatarUrl(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void setImageUrl(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void s5(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    public void setAvatarUrl(String url, int placeholderResId) {
        loadAvatar(url, placeholderResId);
    }

    /** The image view that loads the avatar itself. */
    public SafeImageView getImageLoader() {
        return avatarImage;
    }

    public SafeImageView getAvatarLoader() {
        return avatarImage;
    }

    public void showBitmap(Bitmap bitmap) {
        avatarImage.setImageBitmap(bitmap);
    }

    /**
     * Shows the frame image from a url; an empty url hides the frame.
     */
    public void setFrameUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            frameImage.setVisibility(View.GONE);
        } else {
            frameImage.setVisibility(View.VISIBLE);
            frameImage.loadUrl(url);
        }
    }

    /**
     * Shows the frame from a url, or the fallback resource when the url is empty; a fallback of 0
     * hides the frame.
     */
    public void showFrame(String url, int fallbackResId) {
        if (!TextUtils.isEmpty(url)) {
            setFrameUrl(url);
        } else {
            setFrameResource(fallbackResId);
        }
    }

    /**
     * Shows the frame from a resource; 0 hides it.
     */
    public void setFrameResource(int resId) {
        if (resId == 0) {
            frameImage.setVisibility(View.GONE);
        } else {
            frameImage.setVisibility(View.VISIBLE);
            frameImage.loadResource(resId);
        }
    }

    public void setFrameResId(int resId) {
        setFrameResource(resId);
    }

    public void o5(String frameUrl) {
        setFrameUrl(frameUrl);
    }

    public void setPendantUrl(String url) {
        setFrameUrl(url);
    }

    public void setEffect(String url) {
        setFrameUrl(url);
    }

    /**
     * Draws a ring of the given width and colour around the avatar; a width of 0 removes it.
     */
    public void setBorder(int width, int color) {
        if (width <= 0) {
            setBackground(null);
            setPadding(0, 0, 0, 0);
            return;
        }
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(width, color);
        setBackground(ring);
        setPadding(width, width, width, width);
    }

    public void setBorderColor(int width, int color) {
        setBorder(width, color);
    }

    /**
     * Shows a badge from a resource in the bottom corner; 0 hides it.
     */
    public void setBadge(int resId) {
        if (resId == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.loadResource(resId);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the worn badge from its url in the bottom corner; an empty url hides it.
     */
    public void setWornBadge(String badgeUrl) {
        if (TextUtils.isEmpty(badgeUrl)) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.loadUrl(badgeUrl);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void setBadge(String badgeUrl) {
        setWornBadge(badgeUrl);
    }

    public void setBadgeRes(int resId) {
        setBadge(resId);
    }

    public void setRankBadge(int resId) {
        setBadge(resId);
    }

    public void setRankIcon(int resId) {
        setBadge(resId);
    }

    /**
     * Shows the given drawable as the corner badge, or hides the badge when it is null.
     */
    public void setCornerBadge(Drawable badge, boolean show) {
        badgeView.setImageDrawable(badge);
        setBadgeShow(show && badge != null);
    }

    public void setBadgeShow(boolean show) {
        badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the verified mark from a resource; 0 hides it.
     */
    public void setVirefiedType(int resId) {
        setBadge(resId);
    }

    /**
     * Shows the verified mark from a url; an empty url hides it.
     */
    public void setVerified(String url) {
        setIconUrl(url);
    }

    /**
     * Shows a badge icon from a url; an empty url hides it.
     */
    public void setIconUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.loadUrl(url);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a line of text across the bottom of the avatar; empty text hides it.
     */
    public void setOverlayText(String text) {
        labelView.setText(text);
        labelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRoomName(String name) {
        setOverlayText(name);
    }

    public void setNickname(String name) {
        setOverlayText(name);
    }

    public void showRoomName(String name) {
        setOverlayText(name);
    }

    /**
     * Shows the label text on the given background resource.
     */
    public void setLabel(String text, int backgroundResId) {
        labelView.setBackgroundResource(backgroundResId);
        setOverlayText(text);
    }
}
