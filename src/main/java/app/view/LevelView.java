/*
 * Composite view that inflates a layout holding a level icon, a shaped avatar image and a remote
 * badge image. It sizes the avatar and badge as fractions of avatarSize. avatarSize comes from the
 * levelhead styled attributes in the constructor and stays 0 when the view is built without
 * attributes, which makes every derived size 0. showLevelIcon shows or hides the icon by a type
 * code. bindAvatarAndBadge resizes and loads the avatar, and shows the badge only when a URL is
 * given.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

public class LevelView extends FrameLayout {

    public View rootView = null;
    public ShapeImageView avatarView = null;
    public SafeImageView levelIcon = null;
    public RemoteImageView badgeView = null;
    public int avatarSize = 0;

    public Context mContext = null;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Inflated without a parent and then added as a child at addView below.
        rootView = LayoutInflater.from(context).inflate(R.layout.bmc, null);
        levelIcon = (SafeImageView) rootView.findViewById(R.id.fmd);
        avatarView = (ShapeImageView) rootView.findViewById(R.id.fme);
        badgeView = (RemoteImageView) rootView.findViewById(R.id.fmf);

        avatarView.setVisibility(VISIBLE);
        badgeView.setVisibility(GONE);

        if (avatarSize > 0) {
            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            layoutParams.width = (int) (avatarSize * 0.8f);
            layoutParams.height = (int) (avatarSize * 0.8f);

            ViewGroup.LayoutParams badgeParams = badgeView.getLayoutParams();
            badgeParams.width = (int) (avatarSize * 0.2f);
            badgeParams.height = (int) (avatarSize * 0.2f);
        }

        addView(rootView);

        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, com.app.live.R.styleable.levelhead);
            // Reads index 1 of the levelhead styleable and falls back to 0. Example: avatarSize
            // 100px gives an 80x80 avatar and a 20x20 badge.
            avatarSize = a.getDimensionPixelSize(1, 0);

            if (avatarView != null) {
                ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
                layoutParams.width = (int) (avatarSize * 0.8f);
                layoutParams.height = (int) (avatarSize * 0.8f);
            }

            if (badgeView != null) {
                ViewGroup.LayoutParams badgeParams = badgeView.getLayoutParams();
                badgeParams.width = (int) (avatarSize * 0.2f);
                badgeParams.height = (int) (avatarSize * 0.2f);
            }

            // The TypedArray must be recycled after use; its values have already been copied into
            // avatarSize and the layout params.
            a.recycle();
        }
    }

    public void showLevelIcon(int type, String levelIconUrl) {
        // Cleared before the type check, so a previous image is also dropped when the icon ends up
        // hidden.
        levelIcon.setImageDrawable(null);
        levelIcon.setBackground(null);

        // Only type codes 4501 and 4502 show and load the icon; every other code hides it.
        if (type == 4501 || type == 4502) {
            levelIcon.setVisibility(VISIBLE);
            levelIcon.setImageDrawable(null);
            levelIcon.setBackground(null);
            levelIcon.loadUrlWithListener(levelIconUrl, 0, null, true);
        } else {
            levelIcon.setVisibility(GONE);
        }
    }

    public void bindAvatarAndBadge(String avatarUrl, int defaultAvatar, boolean isBoy, String levelIconUrl) {
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        // isBoy true gives 80% of avatarSize and false gives the full size; with avatarSize 100
        // that is 80x80 against 100x100.
        if (isBoy) {
            layoutParams.width = (int) (avatarSize * 0.8f);
            layoutParams.height = (int) (avatarSize * 0.8f);
        } else {
            layoutParams.width = (int) (avatarSize * 1.0f);
            layoutParams.height = (int) (avatarSize * 1.0f);
        }

        avatarView.setVisibility(VISIBLE);
        avatarView.loadImage(avatarUrl, defaultAvatar);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the badge.
        if (TextUtils.isEmpty(levelIconUrl)) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);

            // This cast needs the badge's parent in the inflated layout to be a FrameLayout, or a
            // ClassCastException follows. With avatarSize 100 the badge is 20x20, with a 30px
            // bottom margin and a 10px end margin.
            FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
            badgeParams.width = (int) (avatarSize * 0.2f);
            badgeParams.height = (int) (avatarSize * 0.2f);
            badgeParams.bottomMargin = (int) (avatarSize * 0.3f);
            badgeParams.setMarginEnd((int) (avatarSize * 0.1f));

            badgeView.loadImage(levelIconUrl, 0);
        }
    }

}
