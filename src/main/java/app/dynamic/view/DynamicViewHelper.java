/*
 * Static helpers that fill moment views. One renders a reward strip, either as clickable nicknames
 * or as a grid of avatars capped at three rows. Another shows a single topic label, and a third
 * sizes a player container to the video's aspect ratio. Layout constants come once, at class load,
 * from dimension resources and dp conversions. Text fragments shown in the views come from
 * xorDecode, which XORs a byte array with a repeating key.
 */
package app.dynamic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.checklist.SwitchClickListener;
import app.click.ClickDispatcher;
import app.common.CommonHelper;
import app.im.bridge.ViewUtils;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.ScreenUtils;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DynamicViewHelper {
    /**
     * Avatar cells in the reward grid use these sizes both for their layout params and for working
     * out how many fit in one row.
     */
    public static final int avatarWidth = ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.qf);
    public static final int avatarHeight = ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.qe);
    public static final int leftMargin = ScreenUtils.dpToPixelsRounded(12f);
    public static final int rightMargin = ScreenUtils.dpToPixelsRounded(12f);
    /**
     * Left strip that every avatar's x offset skips; the reward icon sits inside it.
     */
    public static final int tailWidth = ScreenUtils.dpToPixelsRounded(30f);
    public static final int itemSpacing = ScreenUtils.dpToPixelsRounded(4f);
    public static final int rowSpacing = ScreenUtils.dpToPixelsRounded(4f);

    /**
     * 渲染打赏人列表
     *
     * @param container     父容器
     * @param rewardList    打赏人员列表
     * @param rewardModeVal 显示模式，0 为昵称文字，其余为头像
     * @param onUserClick   点击打赏人的回调
     */
    public static void renderRewardAvatars(@NonNull FrameLayout container, List<GarmeVioListBean> rewardList, int rewardModeVal, Consumer<GarmeVioListBean> onUserClick) {
        // A null or empty list hides the container and leaves its children as they are.
        if (rewardList == null || rewardList.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        String token = UserManager.instance.getToken();
        // 当前用户排在最前
        Collections.sort(rewardList, new Comparator<GarmeVioListBean>() {
            @Override
            public int compare(GarmeVioListBean first, GarmeVioListBean second) {
                return first != null && TextUtils.equals(token, first.getUid()) ? -1 : 0;
            }
        });
        container.setVisibility(View.VISIBLE);

        if (rewardModeVal == 0) {
            // 创建用户名字符串
            StringBuilder firstSpanText = new StringBuilder();
            for (int i = 0; i < rewardList.size(); i++) {
                GarmeVioListBean bean = rewardList.get(i);
                if (bean != null) {
                    // The separator depends on the index rather than on what was appended, so a
                    // null entry at index 0 makes the text start with the separator.
                    if (i == 0) {
                        firstSpanText.append(bean.getNickName());
                    } else {
                        firstSpanText.append(xorDecode(new byte[]{-118}, new byte[]{-90, -41}));
                        firstSpanText.append(bean.getNickName());
                    }
                }
            }
            // Reuses the text view if an earlier call inflated it. Otherwise all children, such as
            // avatars from the other mode, are removed before the layout is inflated into the
            // container.
            LMTextView lmUses = container.findViewById(R.id.ijv);
            if (lmUses == null) {
                container.removeAllViews();
                LayoutInflater.from(container.getContext()).inflate(R.layout.bnb, container, true);
                lmUses = container.findViewById(R.id.ijv);
            }
            String text = firstSpanText.toString();
            // Without LinkMovementMethod the ClickableSpans set below would not receive taps.
            lmUses.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(text);
            try {
                for (GarmeVioListBean bean : rewardList) {
                    if (bean == null)
                        continue;
                    // 获取用户名在文本中的索引
                    int startIndex = text.indexOf(bean.getNickName());
                    int endIndex = startIndex + bean.getNickName().length();

                    // 设置点击事件
                    RewardUserSpan rewardUserSpan = new RewardUserSpan(onUserClick, bean);
                    spannableString.setSpan(rewardUserSpan, startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lmUses.setText(spannableString);
        } else {
            Context context = container.getContext();
            // 计算每行可显示的数量
            int availableWidth = CommonHelper.getScreenWidth() - leftMargin - rightMargin - tailWidth;
            int avatarPerRow = availableWidth / (avatarWidth + itemSpacing);

            // 计算总共需要几行（最多3行）
            int totalItems = rewardList.size();
            int maxRows = 3;
            // Integer ceiling division: 10 items at 9 per row gives (10 + 8) / 9 = 2 rows.
            int showRows = Math.min(maxRows, (totalItems + avatarPerRow - 1) / avatarPerRow);
            // 确定需要显示的最大数量
            int showMaxList = avatarPerRow * showRows;
            // showCtrlIndex matters only when overflowCount is positive, where it marks the last
            // visible cell that gets the counter overlay.
            int showCtrlIndex = totalItems - 1;
            int overflowCount = 0;

            // 当总数超过可显示数量时，在最后一个显示位置放置超出数量
            if (rewardList.size() > showMaxList) {
                overflowCount = rewardList.size() - showMaxList;
                showCtrlIndex = showMaxList - 1;
            }

            // 设置容器padding
            container.setPadding(0, itemSpacing, 0, itemSpacing);

            // 在第一个头像前添加图标
            ShapeImageView rewardIcon = new ShapeImageView(container.getContext(), null);
            rewardIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rewardIcon.setImageResource(R.drawable.fmu);
            int iconWidth = ScreenUtils.dpToPixelsRounded(20);
            int iconHeight = ScreenUtils.dpToPixelsRounded(20);
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
            int leftIconMargin = ScreenUtils.dpToPixelsRounded(4f);
            imgLp.setMargins(leftIconMargin, 0, 0, 0);
            rewardIcon.setLayoutParams(imgLp);
            container.addView(rewardIcon);

            for (int row = 0; row < showRows; row++) {
                int startIndex = row * avatarPerRow;
                if (startIndex >= rewardList.size()) break;

                int endIndex = startIndex + avatarPerRow - 1;
                // Clamps a partly filled last row to the end of the list, so that row simply has
                // fewer cells.
                if (endIndex > rewardList.size() - 1) {
                    endIndex = rewardList.size() - 1;
                }

                for (int i = startIndex; i <= endIndex; i++) {
                    GarmeVioListBean bean = rewardList.get(i);
                    // The column pitch is avatarWidth + itemSpacing and the row pitch is
                    // avatarHeight + rowSpacing. For example, i - startIndex = 2 on row 1 lands
                    // two column pitches right of the tail strip and one row pitch down.
                    int xOffset = tailWidth + (avatarWidth + itemSpacing) * (i - startIndex);
                    int yOffset = (row) * (avatarHeight + rowSpacing);
                    // A null entry leaves an empty gap at its cell, and if it is the last visible
                    // cell, no counter is drawn.
                    if (bean != null) {
                        RetryImageView avatarView = new RetryImageView(container.getContext(), null);
                        avatarView.loadUrlWithFallback(bean.getFace(), R.drawable.bzd);
                        // Avatar taps go through SwitchClickListener with code 27, while the
                        // counter below uses ClickDispatcher with code 22. Both carry the bean of
                        // their own cell.
                        avatarView.setOnClickListener(new SwitchClickListener(onUserClick, bean, 27));

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
                        layoutParams.setMargins(xOffset, yOffset, 0, 0);
                        avatarView.setLayoutParams(layoutParams);

                        // 增加头像
                        container.addView(avatarView);

                        // 在最后一个可显示位置放置超出数量
                        if (overflowCount > 0 && showCtrlIndex == i) {
                            // The counter layout is inflated after the avatar at the same offsets,
                            // so it draws over that cell. findViewById returns the first view with
                            // that id in the container.
                            LayoutInflater.from(container.getContext()).inflate(R.layout.bna, container, true);
                            TextView moreView = container.findViewById(R.id.gnd);
                            // The label is a decoded prefix followed by the hidden count, 3 in the
                            // example above.
                            moreView.setText(xorDecode(new byte[]{-43}, new byte[]{-2, 83}) + overflowCount);

                            ClickDispatcher listener = new ClickDispatcher(onUserClick,bean,22);
                            moreView.setOnClickListener(listener);

                            FrameLayout.LayoutParams moreLayoutParams = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
                            moreLayoutParams.setMargins(xOffset, yOffset, 0, 0);
                            moreView.setLayoutParams(moreLayoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置话题
     *
     * @param tagsV 话题控件
     * @param tags  话题列表，仅显示第一个
     */
    @SuppressLint("")
    public static void bindTags(@Nullable TextView tagsV, @Nullable List<DynamicBean.Tags> tags) {
        // A null view is ignored. A null or empty list hides the view without changing its text.
        if (tagsV == null) {
            return;
        }
        if (tags == null || tags.isEmpty()) {
            tagsV.setVisibility(View.GONE);
        } else {
            tagsV.setVisibility(View.VISIBLE);
            // Only the first tag is used. Its name follows a fixed prefix, and the builder, a
            // second string and the view are handed to ViewUtils.appendAndSetText.
            ViewUtils.appendAndSetText(new StringBuilder()
                    .append(xorDecode(new byte[]{75}, new byte[]{104, 35}))
                    .append(tags.get(0).tag_name), xorDecode(new byte[]{-28}, new byte[]{-57, -102}), tagsV);
        }
    }

    /**
     * 按照视频原始比例调整尺寸
     */
    public static void resizeByVideoRatio(@NonNull Context context, DynamicBean dynamicBean, @NonNull FrameLayout mPlayerContainer) {
        final DynamicContentBean contentBean = dynamicBean.getContent();
        // A missing content bean leaves the container's size unchanged.
        if (contentBean == null) {
            return;
        }

        float videoRatio = 1.0f;
        // Any failure reading the size, such as a missing video or non-numeric text, keeps the
        // default ratio of 1.0, and so does a zero width or height.
        try {
            int videoWidth = Integer.parseInt(contentBean.getVideo().getWidth());
            int videoHeight = Integer.parseInt(contentBean.getVideo().getHeight());
            if (videoWidth != 0 && videoHeight != 0) {
                videoRatio = ((videoWidth * 1.0f) / (videoHeight * 1.0f));
            }
        } catch (Exception ignored) {

        }
        final int screenWidth = CommonHelper.getScreenWidth();
        int videoHeight;
        // Ratios under 0.75 are clamped, which caps the height at 4/3 of the width. On a 1080px
        // screen, a 720x1280 video (0.5625) gets 1440px, and a 1920x1080 video (about 1.78) gets
        // 607px.
        if (videoRatio < 0.75f) {
            videoHeight = (int) (screenWidth / 0.75f);
        } else {
            videoHeight = (int) (screenWidth / videoRatio);
        }
        // The container must already have layout params. They are changed and set again so the new
        // size takes effect.
        ViewGroup.LayoutParams layoutParams = mPlayerContainer.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = videoHeight;
        mPlayerContainer.setLayoutParams(layoutParams);
    }

    /**
     * 按密钥循环异或解码为 UTF-8 字符串
     */
    static String xorDecode(byte[] data, byte[] key) {
        // Works in place: each data byte is XORed with the key byte at its position modulo the key
        // length. For example, 3 data bytes with a 2-byte key use key[0], key[1], key[0]. The
        // passed data array is overwritten, and the result is read as UTF-8.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
