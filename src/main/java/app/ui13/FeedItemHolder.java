/*
 * Holds, for one RecyclerView row, references to the child views of an inflated row layout, looked
 * up once when the holder is created. The constructor stores the row view and its view type and
 * binds three views that any type may carry. It then switches on the view type number to look up
 * the ids that type uses, either inline or through bind helpers that group ids several types
 * share. Every lookup searches the same row view, so a field stays null when its type's branch
 * never assigns it or when the inflated layout lacks the id. Some branches also reset the row's
 * layout params or set corner radii while binding.
 */
package app.ui13;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;
import app.ui.corner.BlurView;
import app.ui.corner.RoundedCornerLayout;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.BlurredImageLayout;
import app.widget.CircleProgressView;
import app.widget.FrescoImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * The view type is fixed at construction, so which fields are non-null is decided once here. After
 * that the set only changes through direct writes to the public fields, which are neither final
 * nor private.
 */
public class FeedItemHolder extends RecyclerView.ViewHolder {
    /**
     * viewType must match the layout the row was inflated from, because the branch chosen by that
     * number decides which ids are searched and what class each result is cast to. A found view of
     * another class throws ClassCastException at the cast. A number with no matching case sets
     * only rootView, viewType and the three views bound before the switch, and leaves every other
     * field null.
     */
    public FeedItemHolder(View itemView, int viewType) {
        super(itemView);
        // rootView is the same object as RecyclerView.ViewHolder.itemView. The
        // this.rootView.findViewById calls further down therefore search the same tree as
        // findItemView and itemView.findViewById.
        this.rootView = itemView;
        this.viewType = viewType;
        // These three are looked up for every type before the switch. findViewById returns null
        // when the layout has no view with the id, which is why readStateView is marked nullable;
        // the two button rows can be null the same way.
        readStateView = (ReadStateView) findItemView(R.id.read_state_view);
        leftButtonRow = (LinearLayoutCompat) findItemView(R.id.left_button_row);
        rightButtonRow = (LinearLayoutCompat) findItemView(R.id.right_button_row);
        // Many numbers in the 256 to 511 range have a counterpart near 512 or above that shares
        // the branch or adds only a timeView lookup. For example, 267 and 525 bind the same views,
        // except that 525 also binds tv_time.
        switch (viewType) {
            case 257:
                // bindMaskedViews fills the holder, cover, progress, title, body, mask and footer
                // fields. The lines after it add the avatar, the iv_more image and the tip layout
                // and text. Only 513, not 257, also binds the tip title and subtitle.
                bindMaskedViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                nameView = (LMTextView) findItemView(R.id.tv_name);
                moreImage = (BitmapGuardImageView) findItemView(R.id.iv_more);
                tipLayout = (LinearLayout) findItemView(R.id.ll_tip);
                tipText = (TextView) findItemView(R.id.tv_tip);
                break;
            case 258:
                // 258 pairs the common views with iv_cover_frame cast to ShapeImageView. 277 reads
                // the same id as a FrescoImageView into frescoCover, so the cover frame's class in
                // each layout must match the field its type fills.
                bindCommonViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                coverShape = (ShapeImageView) findItemView(R.id.iv_cover_frame);
                endActivityView = (LMTextView) findItemView(R.id.tv_live_end_activity);
                attentionLayout = (LinearLayout) findItemView(R.id.ll_attention_count);
                break;
            case 259:
                bindCommonViews();
                // 259 is 258's common set plus the right-side name, text layout, circle progress
                // and land image. It does not bind the end activity or attention views.
                progressCircle = (CircleProgressView) findItemView(R.id.cpv_right);
                rightTextLayout = (LinearLayout) findItemView(R.id.ll_right_text);
                landImage = (BitmapGuardImageView) findItemView(R.id.iv_land);
                rightNameView = (LMTextView) findItemView(R.id.tv_right_name);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                coverShape = (ShapeImageView) findItemView(R.id.iv_cover_frame);
                break;
            case 260:
            case 516:
                // bindBaseViews is bindCommonViews without the iv_cover lookup. In this branch
                // coverView is taken from the audio view instead of from an id.
                bindBaseViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                // audio_play_view must exist in these layouts. getImageFail and getAudioBox are
                // called on the result without a null check, so a missing view throws
                // NullPointerException here.
                audioView = (AudioMessagePlayView) itemView.findViewById(R.id.audio_play_view);
                // For 260 and 516, coverView refers to the object the audio view returns from
                // getImageFail rather than to a view found by id. Anything done through coverView
                // for these types acts on that object.
                coverView = audioView.getImageFail();
                audioBox = audioView.getAudioBox();
                moreImage = (BitmapGuardImageView) findItemView(R.id.iv_more);
                break;
            case 261:
            case 517:
                bindCommonViews();
                // After the common views, bindIconViews adds the left icon, the rounded live
                // background, the mode label and the self id label. It also sets the background's
                // corner radii, so iv_live_background must be present.
                bindIconViews();
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                break;
            case 518:
                // 518 binds the 262 views plus timeView. Because it falls into the 262 branch,
                // bindCommonViews and the avatar, headline, title and corner lookups run a second
                // time with the same ids and yield the same references. Only timeView is set by
                // this branch alone.
                bindCommonViews();
                headlineView = (LMTextView) findItemView(R.id.tv_headline);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                cornerShape = (ShapeImageView) itemView.findViewById(R.id.iv_corner);
                // falls through
            case 262:
                // 262 on its own binds the common set, avatar, headline, title and corner image,
                // and leaves timeView null.
                bindCommonViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                headlineView = (LMTextView) findItemView(R.id.tv_headline);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                cornerShape = (ShapeImageView) itemView.findViewById(R.id.iv_corner);
                break;
            case 263:
                // 263 binds the date view and the owner and summary group that 520 and 555 also
                // use, plus the step and result tip views that only 263 and 520 have.
                bindCommonViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                dateView = (LMTextView) findItemView(R.id.tv_date);
                ownerLayout = (RelativeLayout) findItemView(R.id.rl_owner);
                ownerAvatar = (RemoteImageView) findItemView(R.id.iv_owner_avatar);
                ownerText = (LMTextView) findItemView(R.id.tv_owner_push);
                nickView = (LMTextView) findItemView(R.id.tv_owner_nick);
                summaryLayout = (LinearLayout) findItemView(R.id.ll_summary);
                summaryText = (LMTextView) findItemView(R.id.tv_summary_one);
                stepView = (LMTextView) findItemView(R.id.tv_step);
                resultTipView = (LMTextView) findItemView(R.id.tv_result_tip);
                break;
            case 520:
                // 520 repeats the 263 lookups and then falls into the 264 branch. Its holder
                // therefore also gets the iv_mask image, support text, plain text, name and thumb
                // icon. bindCommonViews runs twice, and the second call sets the same fields to
                // the same ids.
                bindCommonViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                dateView = (LMTextView) findItemView(R.id.tv_date);
                ownerLayout = (RelativeLayout) findItemView(R.id.rl_owner);
                ownerAvatar = (RemoteImageView) findItemView(R.id.iv_owner_avatar);
                ownerText = (LMTextView) findItemView(R.id.tv_owner_push);
                nickView = (LMTextView) findItemView(R.id.tv_owner_nick);
                summaryLayout = (LinearLayout) findItemView(R.id.ll_summary);
                summaryText = (LMTextView) findItemView(R.id.tv_summary_one);
                stepView = (LMTextView) findItemView(R.id.tv_step);
                resultTipView = (LMTextView) findItemView(R.id.tv_result_tip);
                // falls through
            case 264:
            case 521:
                // 264 and 521, reached directly, get the common set plus the mask image,
                // tv_support_me text, tv_text, name and thumb icon, without any owner or summary
                // views.
                bindCommonViews();
                imageCorner = (SafeImageView) findItemView(R.id.iv_mask);
                supportText = (LMTextView) findItemView(R.id.tv_support_me);
                plainText = (LMTextView) findItemView(R.id.tv_text);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                nameView = (LMTextView) findItemView(R.id.tv_name);
                thumbIcon = (ShapeImageView) findItemView(R.id.iv_thumb);
                break;
            case 266: {
                // 266 pairs the common views with the Fresco thumbnail, its caption, screen
                // overlay and tag, plus the extra text. bindCommonViews has already placed
                // iv_cover in coverView.
                bindCommonViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                extraTextView = (LMTextView) findItemView(R.id.tv_extra);
                thumbnail = (SimpleDraweeView) findItemView(R.id.iv_image);
                thumbCaption = (LMTextView) findItemView(R.id.tv_cover);
                thumbOverlay = findItemView(R.id.v_screen_mask);
                thumbTag = (LMTextView) findItemView(R.id.tv_thumb_tag);
                BitmapGuardImageView coverImage = (BitmapGuardImageView) findItemView(R.id.iv_cover);
                break;
            }
            case 522: {
                bindCommonViews();
                // The same lookups as 266, with timeView added.
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                extraTextView = (LMTextView) findItemView(R.id.tv_extra);
                thumbnail = (SimpleDraweeView) findItemView(R.id.iv_image);
                thumbCaption = (LMTextView) findItemView(R.id.tv_cover);
                thumbOverlay = findItemView(R.id.v_screen_mask);
                thumbTag = (LMTextView) findItemView(R.id.tv_thumb_tag);
                BitmapGuardImageView coverImage = (BitmapGuardImageView) findItemView(R.id.iv_cover);
                break;
            }
            case 267:
                bindCommonViews();
                // emptyStepLayout is found through rootView, which is the same view as itemView,
                // so this is the same search as findItemView.
                emptyStepLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_empty_step);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            case 525:
                bindCommonViews();
                emptyStepLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_empty_step);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            case 268:
            case 269:
            case 541:
            case 542:
            case 771:
                // Replaces the root's layout params with new LinearLayout.LayoutParams of full
                // parent width and content height, discarding whatever params the inflated root
                // carried. These five types share one id set: four update lines, three badges and
                // a router text.
                this.rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                extraTextView = (LMTextView) findItemView(R.id.tv_extra);
                // titleView comes from tv_update_title here instead of the tv_title used by most
                // other branches. The field therefore points at a different id depending on the
                // type.
                titleView = (LMTextView) findItemView(R.id.tv_update_title);
                updateTextOne = (LMTextView) findItemView(R.id.tv_update_1);
                updateTextTwo = (LMTextView) findItemView(R.id.tv_update_2);
                updateTextThree = (LMTextView) findItemView(R.id.tv_update_3);
                updateTextFour = (LMTextView) findItemView(R.id.tv_update_4);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                summaryDivider = findItemView(R.id.v_summary);
                badgeOne = (ShapeImageView) findItemView(R.id.iv_badge1);
                badgeTwo = (ShapeImageView) findItemView(R.id.iv_badge2);
                badgeThree = (ShapeImageView) findItemView(R.id.iv_badge3);
                routerText = (LMTextView) findItemView(R.id.tv_router);
                break;
            case 270:
                // 270 binds only its four like views. No helper runs, so avatarView, bodyTextView
                // and the footer fields all stay null for this type.
                likeTitle = (TextView) this.rootView.findViewById(R.id.tv_like_title);
                likeContent = (TextView) this.rootView.findViewById(R.id.tv_like_content);
                likeImage = (RetryImageView) this.rootView.findViewById(R.id.iv_like);
                likeCount = (TextView) this.rootView.findViewById(R.id.tv_like_count);
                break;
            case 272:
            case 528:
                bindCommonViews();
                // 272 and 528 share one branch with no timeView lookup, unlike most pairs that
                // differ by that view.
                cornerShape = (ShapeImageView) itemView.findViewById(R.id.iv_corner);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                descView = (LMTextView) findItemView(R.id.tv_desc);
                break;
            case 273:
            case 529:
            case 275:
            case 545:
                // dateView is looked up with tv_time here. For these four types dateView holds the
                // time text and timeView stays null, so code reading timeView gets null for them.
                bindCommonViews();
                bindIconViews();
                dateView = (LMTextView) itemView.findViewById(R.id.tv_time);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                descView = (LMTextView) findItemView(R.id.tv_desc);
                break;
            case 274:
            case 519:
            case 547:
                // Only centerText is bound. Every other field, including avatarView and
                // bodyTextView, is null for these three types.
                centerText = (LMTextView) itemView.findViewById(R.id.tv_center_text);
                break;
            case 276: {
                // 276 repeats bindIconViews inline but skips its tv_self_id lookup, so
                // subLabelTextView stays null here, while 551 binds it. setCornerRadii runs
                // without a null check, so iv_live_background must be in the layout.
                iconAvatar = (AvatarView) itemView.findViewById(R.id.iv_left_icon);
                roundedCorner = (SafeImageView) itemView.findViewById(R.id.iv_live_background);
                float radius = ScreenUtils.dpToPixelsRounded(12.0F);
                roundedCorner.setCornerRadii(radius, radius, 0.0F, 0.0F);
                labelTextView = (TextView) itemView.findViewById(R.id.tv_mode);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            }
            case 551: {
                // 551 is the 276 lookup set plus timeView and the tv_self_id label.
                timeView = (LMTextView) findItemView(R.id.tv_time);
                iconAvatar = (AvatarView) itemView.findViewById(R.id.iv_left_icon);
                roundedCorner = (SafeImageView) itemView.findViewById(R.id.iv_live_background);
                float radius = ScreenUtils.dpToPixelsRounded(12.0F);
                roundedCorner.setCornerRadii(radius, radius, 0.0F, 0.0F);
                labelTextView = (TextView) itemView.findViewById(R.id.tv_mode);
                subLabelTextView = (TextView) itemView.findViewById(R.id.tv_self_id);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            }
            case 277:
                // Unlike 258, this branch fills frescoCover from iv_cover_frame and leaves
                // coverShape null.
                bindCommonViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                frescoCover = (FrescoImageView) findItemView(R.id.iv_cover_frame);
                endActivityView = (LMTextView) findItemView(R.id.tv_live_end_activity);
                attentionLayout = (LinearLayout) findItemView(R.id.ll_attention_count);
                break;
            case 552:
                // 552 is 277 without the end activity and attention views, with timeView added.
                bindCommonViews();
                frescoCover = (FrescoImageView) findItemView(R.id.iv_cover_frame);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            case 278:
            case 553:
                // All lookups for these two types live in bindPanelViews.
                bindPanelViews();
                break;
            case 279:
            case 559:
                // All lookups for these two types live in bindSwipeViews.
                bindSwipeViews();
                break;
            case 281:
            case 561:
                // 281 and 561 bind the info-card set inline rather than through bindInfoViews.
                // They add progressBar, endActivityView and attentionLayout, and omit the right
                // name, right text layout, circle progress and land image that 288 and 562 bind.
                bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
                progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
                coverView = (BitmapGuardImageView) itemView.findViewById(R.id.iv_cover);
                nameView = (LMTextView) itemView.findViewById(R.id.tv_name);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                coverShape = (ShapeImageView) itemView.findViewById(R.id.iv_cover_frame);
                endActivityView = (LMTextView) itemView.findViewById(R.id.tv_live_end_activity);
                attentionLayout = (LinearLayout) itemView.findViewById(R.id.ll_attention_count);
                blurLayout = (BlurView) itemView.findViewById(R.id.bl_blurview);
                roundedLayout = (RoundedCornerLayout) itemView.findViewById(R.id.rl_settings);
                settingText = (LMAppCompatTextView) itemView.findViewById(R.id.tv_setting);
                userCenterText = (LMTextView) itemView.findViewById(R.id.tv_user_center);
                userCenterRow = (LinearLayoutCompat) itemView.findViewById(R.id.ll_user_center);
                footerRow = (LinearLayoutCompat) findItemView(R.id.ll_footer);
                footerIcon = (ShapeImageView) findItemView(R.id.iv_edit);
                footerLabel = (LMAppCompatTextView) findItemView(R.id.tv_export);
                break;
            case 280:
            case 290:
            case 560:
            case 564:
                // These types share the live label views and iv_mask with bindSwipeViews, but add
                // the recommend, service, action icon and divider views. They skip the follow
                // image, follow title, plain text and support label.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
                // liveLabelLayout is kept as a plain View with no cast, so any view class under
                // fl_live_label is accepted.
                liveLabelLayout = itemView.findViewById(R.id.fl_live_label);
                liveLabelText = (LMTextView) itemView.findViewById(R.id.tv_live_label);
                liveLabelImage = (BitmapGuardImageView) itemView.findViewById(R.id.iv_live_label);
                imageCorner = (SafeImageView) findItemView(R.id.iv_mask);
                liveRecommendText = (LMAppCompatTextView) itemView.findViewById(R.id.tv_live_recommend);
                liveServiceText = (LMAppCompatTextView) itemView.findViewById(R.id.tv_live_service);
                liveActionIcon = (ShapeImageView) itemView.findViewById(R.id.iv_live_action);
                liveDivider = itemView.findViewById(R.id.v_live_divider);
                break;
            case 288:
            case 562:
                // All lookups for these two types live in bindInfoViews.
                bindInfoViews();
                break;
            case 289:
            case 563:
                // bindFooterViews sets body and avatar, and the fall-through sets both again with
                // identical lookups. It then adds replySubtitle and, in the next branch, the four
                // label views. As a result 289 and 563 end with the footer, subtitle and label
                // fields all bound.
                bindFooterViews();
                // falls through
            case 291:
            case 565:
                // 291 and 565 also reach the 292 branch, so they carry replySubtitle plus the
                // label views. 292 and 566, entered directly, get only body, avatar and the
                // labels.
                bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                replySubtitle = (LMTextView) itemView.findViewById(R.id.tv_subtitle);
                // falls through
            case 292:
            case 566:
                bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                labelOne = (LMTextView) itemView.findViewById(R.id.tv_labels_1);
                labelTwo = (LMTextView) itemView.findViewById(R.id.tv_labels_2);
                labelIcon = (ShapeImageView) itemView.findViewById(R.id.iv_label);
                labelFooter = (LMTextView) itemView.findViewById(R.id.tv_labels_footer);
                break;
            case 293:
            case 567:
                // All lookups for these types, including the RTL direction and the corner setup,
                // live in bindCardViews.
                bindCardViews();
                break;
            case 294:
            case 295:
            case 568:
            case 569:
                // All four types bind only the body and left side texts.
                bindLeftTextViews();
                break;
            case 296:
            case 556:
            case 576:
                // All lookups for these three types live in bindTextViews.
                bindTextViews();
                break;
            case 297:
            case 304:
            case 577:
            case 578:
                // Avatar and body are bound here, then bindContentViews adds the panel set. 774 to
                // 777 reuse only panelAction from that set.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                bindContentViews();
                break;
            case 305:
            case 579:
                // Avatar and body first, then the two pair texts from bindPairViews.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                bindPairViews();
                break;
            case 580:
                // Avatar and body first, then the reward title, subtitle and icon from
                // bindActionViews.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                bindActionViews();
                break;
            case 512:
            case 540:
            case 544:
                // The masked set plus the tag layout and tag container. 773 binds these same tag
                // views alongside its rank views.
                bindMaskedViews();
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                tagLayout = (LinearLayout) findItemView(R.id.ll_tags);
                tagContainer = (ViewGroup) findItemView(R.id.fl_tag_container);
                break;
            case 513:
                bindMaskedViews();
                // 513 is the 512 set plus timeView, the iv_more image and the full tip group. That
                // group includes the tip title and subtitle, which 257 does not bind.
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                tagLayout = (LinearLayout) findItemView(R.id.ll_tags);
                tagContainer = (ViewGroup) findItemView(R.id.fl_tag_container);
                moreImage = (BitmapGuardImageView) findItemView(R.id.iv_more);
                tipLayout = (LinearLayout) findItemView(R.id.ll_tip);
                tipText = (TextView) findItemView(R.id.tv_tip);
                tipTitle = (LMTextView) itemView.findViewById(R.id.tv_tip_title);
                tipSubtitle = (LMTextView) itemView.findViewById(R.id.tv_tip_subtitle);
                break;
            case 514:
                // 514 is 258's common views, avatar and cover frame, plus timeView, without the
                // end activity and attention views.
                bindCommonViews();
                coverShape = (ShapeImageView) findItemView(R.id.iv_cover_frame);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            case 515:
                // 515 is the 259 set without the circle progress and land image, plus timeView.
                bindCommonViews();
                rightTextLayout = (LinearLayout) findItemView(R.id.ll_right_text);
                coverShape = (ShapeImageView) findItemView(R.id.iv_cover_frame);
                rightNameView = (LMTextView) findItemView(R.id.tv_right_name);
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                break;
            case 523:
            case 526:
                // These two types use RelativeLayout.LayoutParams where the other root-param
                // branches use LinearLayout.LayoutParams. The width and height are the same: full
                // parent width and content height.
                this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                questionImage = (RetryImageView) this.rootView.findViewById(R.id.iv_question);
                bodyTextView = (LMTextView) this.rootView.findViewById(R.id.tv_content);
                questionText = (LMTextView) this.rootView.findViewById(R.id.tv_question);
                askReplyTip = (TextView) this.rootView.findViewById(R.id.tv_ask_me_reply_me);
                feedbackLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_feedback);
                break;
            case 524:
                // 524 binds the ask and reply avatars, the ask/reply text, the reply tip, and the
                // channel manager and bottom layouts.
                this.rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                askAvatar = (RemoteImageView) this.rootView.findViewById(R.id.iv_ask_me_head);
                replyAvatar = (RemoteImageView) this.rootView.findViewById(R.id.iv_ask_reply_me_head);
                askReplyText = (LMTextView) this.rootView.findViewById(R.id.tv_ask_me_reply_me);
                replyTipText = (TextView) this.rootView.findViewById(R.id.tv_reply_me_tip);
                channelManagerLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_channel_manager);
                bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_bottom);
                break;
            case 527:
                // Only removalText is bound for 527.
                removalText = (LMTextView) itemView.findViewById(R.id.tv_removal);
                break;
            case 538:
                // 538 binds a subset of 524, the ask avatar and text only, with the same root
                // params.
                this.rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                askAvatar = (RemoteImageView) this.rootView.findViewById(R.id.iv_ask_me_head);
                askReplyText = (LMTextView) this.rootView.findViewById(R.id.tv_ask_me_reply_me);
                break;
            case 539:
                // Three parallel channel slots, each made of a text, a remote image and a line
                // view. The One, Two and Three fields match the _1, _2 and _3 ids.
                this.rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                channelTextOne = (LMTextView) this.rootView.findViewById(R.id.tv_channel_1);
                channelTextTwo = (LMTextView) this.rootView.findViewById(R.id.tv_channel_2);
                channelTextThree = (LMTextView) this.rootView.findViewById(R.id.tv_channel_3);
                channelImageOne = (RemoteImageView) this.rootView.findViewById(R.id.iv_channel_1);
                channelImageTwo = (RemoteImageView) this.rootView.findViewById(R.id.iv_channel_2);
                channelImageThree = (RemoteImageView) this.rootView.findViewById(R.id.iv_channel_3);
                channelLineOne = this.rootView.findViewById(R.id.v_channel_line_1);
                channelLineTwo = this.rootView.findViewById(R.id.v_channel_line_2);
                channelLineThree = this.rootView.findViewById(R.id.v_channel_line_3);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                break;
            case 549:
            case 550:
                // 549 and 550 bind the body and the banner text and icon. bannerIcon is cast only
                // to ImageView, so any image view class fits.
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                bannerText = (LMTextView) findItemView(R.id.tv_banner);
                bannerIcon = (ImageView) findItemView(R.id.iv_banner);
                break;
            case 554:
                // Only positionText is bound for 554.
                positionText = (LMTextView) findItemView(R.id.tv_position);
                break;
            case 555:
                // 555 shares the date, owner and summary lookups with 263 but adds two nested
                // RecyclerViews and the link row. It binds no avatar, title or time view.
                verticalList = (RecyclerView) findItemView(R.id.rv_vertical);
                dateView = (LMTextView) findItemView(R.id.tv_date);
                ownerLayout = (RelativeLayout) findItemView(R.id.rl_owner);
                ownerAvatar = (RemoteImageView) findItemView(R.id.iv_owner_avatar);
                ownerText = (LMTextView) findItemView(R.id.tv_owner_push);
                nickView = (LMTextView) findItemView(R.id.tv_owner_nick);
                summaryLayout = (LinearLayout) findItemView(R.id.ll_summary);
                summaryText = (LMTextView) findItemView(R.id.tv_summary_one);
                horizontalList = (RecyclerView) findItemView(R.id.rv_horizontal);
                linkLayout = (LinearLayout) findItemView(R.id.ll_link);
                linkOwnerImage = (BitmapGuardImageView) findItemView(R.id.iv_link_owner);
                linkTitle = (LMTextView) findItemView(R.id.tv_link_title);
                break;
            case 557:
                // The three actions are cast to AppCompatTextView, a wider type than the LM text
                // views used elsewhere, so any AppCompatTextView subclass in the layout passes the
                // cast.
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                addIcon = (ShapeImageView) findItemView(R.id.iv_add_up);
                actionOne = (AppCompatTextView) findItemView(R.id.tv_subscribe);
                actionTwo = (AppCompatTextView) findItemView(R.id.tv_recommend);
                actionThree = (AppCompatTextView) findItemView(R.id.tv_collect);
                actionDivider = findItemView(R.id.line_divider);
                break;
            case 558:
                // 558 binds the body and keyword texts only.
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                keywordText = (LMTextView) findItemView(R.id.tv_keyword);
                break;
            case 768:
                // Only messageView is bound for 768.
                messageView = (LMTextView) itemView.findViewById(R.id.tv_message);
                break;
            case 769:
                // 769 binds the header layout, text and icon only.
                headerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_header);
                headerText = (LMTextView) itemView.findViewById(R.id.tv_header);
                headerIcon = (ShapeImageView) itemView.findViewById(R.id.iv_header_icon);
                break;
            case 770:
                bindCommonViews();
                // 770 puts iv_portrait into altAvatarView instead of avatarView. avatarView stays
                // null for this type, so code reading the portrait has to use altAvatarView.
                postAvatar = (RemoteImageView) findItemView(R.id.iv_post_avatar);
                extraTextView = (LMTextView) findItemView(R.id.tv_extra);
                postNumView = (LMTextView) findItemView(R.id.tv_num);
                altAvatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                break;
            case 772:
                // 772 shares the root params and the time, extra, update title, body and summary
                // lookups with the 268 group. It replaces the update lines, badges and router text
                // with the go live avatar, title, description and tip.
                this.rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                timeView = (LMTextView) findItemView(R.id.tv_time);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                extraTextView = (LMTextView) findItemView(R.id.tv_extra);
                titleView = (LMTextView) findItemView(R.id.tv_update_title);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                summaryDivider = findItemView(R.id.v_summary);
                goLiveAvatar = (RemoteImageView) findItemView(R.id.iv_go_live);
                goLiveTitle = (LMTextView) findItemView(R.id.tv_go_live_title);
                goLiveDesc = (LMTextView) findItemView(R.id.tv_go_live_desc);
                goLiveTip = (LMTextView) findItemView(R.id.tv_go_live_tip);
                break;
            case 773:
                // bindMaskedViews runs last here. None of the fields it sets overlap the rank,
                // avatar or tag fields set above, so its position does not change any result.
                rankTitle = (TextView) this.rootView.findViewById(R.id.tv_rank_title);
                rankValue = (TextView) this.rootView.findViewById(R.id.tv_rank_value);
                rankLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_rank);
                rankDesc = (TextView) this.rootView.findViewById(R.id.tv_rank_desc);
                rankTip = (TextView) this.rootView.findViewById(R.id.tv_rank_tip);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                tagLayout = (LinearLayout) findItemView(R.id.ll_tags);
                tagContainer = (ViewGroup) findItemView(R.id.fl_tag_container);
                bindMaskedViews();
                break;
            case 774:
            case 775:
                // 774 and 775 bind avatar, body and panelAction only.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                panelAction = (LMAppCompatTextView) findItemView(R.id.tv_panel_action);
                break;
            case 776:
            case 777: {
                // The same as 774 and 775, plus the first and second tag texts.
                tagTextOne = (LMAppCompatTextView) itemView.findViewById(R.id.tv_tag_first);
                tagTextTwo = (LMAppCompatTextView) itemView.findViewById(R.id.tv_tag_second);
                LMAppCompatTextView extraLabel = (LMAppCompatTextView) itemView.findViewById(R.id.tv_label_num);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                panelAction = (LMAppCompatTextView) findItemView(R.id.tv_panel_action);
                break;
            }
            case 1024:
                // 1024 binds the section title, avatar, subtitle and body.
                sectionTitle = (LMTextView) findItemView(R.id.tv_section_title);
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                subTitleView = (LMTextView) findItemView(R.id.tv_subtitle);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                break;
            case 1025:
                // 1025 falls into 1026, so it also gets contentLayout, titleView and statusText.
                // avatarView is looked up a second time with the same id.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                subTitleView = (LMTextView) findItemView(R.id.tv_subtitle);
                bodyTextView = (LMTextView) findItemView(R.id.tv_content);
                coverView = (BitmapGuardImageView) findItemView(R.id.iv_cover);
                progressBar = (ProgressBar) findItemView(R.id.pb_loading);
                nameView = (LMTextView) findItemView(R.id.tv_name);
                // falls through
            case 1026:
                // 1026 on its own binds avatar, holder layout, title and status.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                contentLayout = (RelativeLayout) findItemView(R.id.rl_holder);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                statusText = (LMTextView) findItemView(R.id.tv_status);
                break;
            case 1027:
                // 1027 binds avatar, title, holder layout and the extra container. extraContainer
                // is cast only to ViewGroup, so any container class fits.
                avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
                titleView = (LMTextView) findItemView(R.id.tv_title);
                extraContainer = (ViewGroup) findItemView(R.id.fl_extra);
                contentLayout = (RelativeLayout) findItemView(R.id.rl_holder);
                break;
        }
    }

    /**
     * Binds one message to the views of this holder. The card holders that extend this class
     * (game, image, profile and action cards) fill their own views here; the plain holder has none
     * of its own to fill.
     */
    public void bind(ChatMessage msg) {
    }

    /**
     * Looks up only the two pair texts. In case 305 the avatar and body are bound before this
     * runs. Like every bind helper it writes only the fields it names and leaves the rest as they
     * were.
     */
    public final void bindPairViews() {
        pairTextFirst = (LMTextView) findItemView(R.id.tv_pair_first);
        pairTextSecond = (LMTextView) findItemView(R.id.tv_pair_second);
    }

    /**
     * Identical to bindCommonViews except for the iv_cover lookup, which it omits. coverView is
     * therefore left for the caller, and the 260 branch sets it from the audio view.
     */
    public final void bindBaseViews() {
        contentLayout = (RelativeLayout) findItemView(R.id.rl_holder);
        progressBar = (ProgressBar) findItemView(R.id.pb_loading);
        bodyTextView = (LMTextView) findItemView(R.id.tv_content);
        nameView = (LMTextView) findItemView(R.id.tv_name);
        footerRow = (LinearLayoutCompat) findItemView(R.id.ll_footer);
        footerIcon = (ShapeImageView) findItemView(R.id.iv_edit);
        footerLabel = (LMAppCompatTextView) findItemView(R.id.tv_export);
    }

    /**
     * Binds the card layout's views and styles two of them: the RTL container's direction and the
     * cover's corner radii.
     */
    public final void bindCardViews() {
        rtlContainer = (ViewGroup) itemView.findViewById(R.id.content_rtl);
        // The direction is only ever forced to RTL. When isRtlLayout is false nothing resets it,
        // so the container keeps the direction its layout gave it for the holder's whole life.
        if (LocaleUtils.isRtlLayout()) {
            rtlContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
        avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
        userNickname = (LMTextView) findItemView(R.id.tv_user_nickname);
        cornerBackground = (SafeImageView) findItemView(R.id.civ_cover);
        subjectView = (LMTextView) findItemView(R.id.tv_subject);
        cardDescView = (LMTextView) findItemView(R.id.tv_card_desc);
        cardView = (CardView) findItemView(R.id.cv_container);
        medalOne = (BlurredImageLayout) findItemView(R.id.biv_medal_1);
        medalThree = (BlurredImageLayout) findItemView(R.id.biv_medal_3);
        medalTwo = (BlurredImageLayout) findItemView(R.id.biv_medal_2);
        medalContainer = (LinearLayout) findItemView(R.id.medal_container);

        // cornerBackground is used without a null check, so layouts for 293 and 567 must contain
        // civ_cover or this throws NullPointerException. All four radius arguments get the same
        // value, unlike the two-corner rounding in bindIconViews.
        float pixelCorner = ScreenUtils.dpToPixelsRounded(8.0F);
        cornerBackground.setCornerRadii(pixelCorner, pixelCorner, pixelCorner, pixelCorner);
    }

    /**
     * The base set most content rows share: holder layout, cover, progress, body, name and the
     * footer row, icon and label. Calling it twice, as the 518 and 520 fall-throughs do, repeats
     * the lookups and yields the same references.
     */
    public final void bindCommonViews() {
        contentLayout = (RelativeLayout) findItemView(R.id.rl_holder);
        coverView = (BitmapGuardImageView) findItemView(R.id.iv_cover);
        progressBar = (ProgressBar) findItemView(R.id.pb_loading);
        bodyTextView = (LMTextView) findItemView(R.id.tv_content);
        nameView = (LMTextView) findItemView(R.id.tv_name);
        footerRow = (LinearLayoutCompat) findItemView(R.id.ll_footer);
        footerIcon = (ShapeImageView) findItemView(R.id.iv_edit);
        footerLabel = (LMAppCompatTextView) findItemView(R.id.tv_export);
    }

    /**
     * leftSideText is read through itemView directly. This is the same search findItemView makes.
     */
    public final void bindLeftTextViews() {
        bodyTextView = (LMTextView) findItemView(R.id.tv_content);
        leftSideText = (LMTextView) itemView.findViewById(R.id.tv_leftside_text);
    }

    /**
     * Differs from bindCommonViews by adding titleView and maskView and dropping nameView. Masked
     * types that need a name, such as 257, bind it themselves.
     */
    public final void bindMaskedViews() {
        contentLayout = (RelativeLayout) findItemView(R.id.rl_holder);
        coverView = (BitmapGuardImageView) findItemView(R.id.iv_cover);
        progressBar = (ProgressBar) findItemView(R.id.pb_loading);
        titleView = (LMTextView) findItemView(R.id.tv_title);
        bodyTextView = (LMTextView) findItemView(R.id.tv_content);
        maskView = findItemView(R.id.v_mask);
        footerRow = (LinearLayoutCompat) findItemView(R.id.ll_footer);
        footerIcon = (ShapeImageView) findItemView(R.id.iv_edit);
        footerLabel = (LMAppCompatTextView) findItemView(R.id.tv_export);
    }

    /**
     * The three reward views. 580 is the only caller in the constructor.
     */
    public final void bindActionViews() {
        rewardTitle = (LMAppCompatTextView) findItemView(R.id.tv_reward_title);
        rewardSubtitle = (LMAppCompatTextView) findItemView(R.id.tv_reward_subtitle);
        rewardIcon = (ShapeImageView) findItemView(R.id.iv_reward);
    }

    /**
     * titleView is read from tv_follow_title, the same id bindPanelViews and bindSwipeViews use.
     * For these types titleView points at the follow title, not tv_title.
     */
    public final void bindTextViews() {
        avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
        bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
        titleView = (LMTextView) itemView.findViewById(R.id.tv_follow_title);
        attrImage = (RetryImageView) itemView.findViewById(R.id.iv_attr);
        attrTextOne = (TextView) itemView.findViewById(R.id.tv_attr_one);
        attrTextTwo = (TextView) itemView.findViewById(R.id.tv_attr_two);
        attrTextThree = (TextView) itemView.findViewById(R.id.tv_attr_three);
    }

    /**
     * Passes the returned radius as the first two arguments of setCornerRadii and zero as the
     * other two, so only two of the background's corners are rounded. iv_live_background must
     * exist, because the call has no null check.
     */
    public final void bindIconViews() {
        iconAvatar = (AvatarView) itemView.findViewById(R.id.iv_left_icon);
        roundedCorner = (SafeImageView) itemView.findViewById(R.id.iv_live_background);
        float radius = ScreenUtils.dpToPixelsRounded(12.0F);
        roundedCorner.setCornerRadii(radius, radius, 0.0F, 0.0F);
        labelTextView = (TextView) itemView.findViewById(R.id.tv_mode);
        subLabelTextView = (TextView) itemView.findViewById(R.id.tv_self_id);
    }

    /**
     * Only the panel types get followLayout and followCover. liveLabelText is bound here, but the
     * label layout and image are not; bindSwipeViews adds those.
     */
    public final void bindPanelViews() {
        avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
        followImage = (BitmapGuardImageView) itemView.findViewById(R.id.iv_follow);
        bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
        titleView = (LMTextView) itemView.findViewById(R.id.tv_follow_title);
        followLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_follow);
        liveLabelText = (LMTextView) itemView.findViewById(R.id.tv_live_label);
        followCover = (RetryImageView) itemView.findViewById(R.id.iv_follow_cover);
    }

    /**
     * Binds body and avatar along with the footer icons, texts and divider. The 289 and 563
     * fall-through then looks up body and avatar again with the same ids.
     */
    public final void bindFooterViews() {
        bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
        avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
        footerLeftIcon = (ShapeImageView) itemView.findViewById(R.id.iv_footer_left);
        footerRightIcon = (ShapeImageView) itemView.findViewById(R.id.iv_footer_right);
        footerTextOne = (LMAppCompatTextView) itemView.findViewById(R.id.tv_footer_1);
        footerTextTwo = (LMAppCompatTextView) itemView.findViewById(R.id.tv_footer_2);
        footerTextThree = (LMAppCompatTextView) itemView.findViewById(R.id.tv_footer_3);
        footerDivider = itemView.findViewById(R.id.v_footer_divider);
    }

    /**
     * Shares the cover, blur, settings and user center lookups with the 281 branch. It adds the
     * right name, right text layout, circle progress and land image, and binds no progressBar.
     */
    public final void bindInfoViews() {
        bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
        rightNameView = (LMTextView) findItemView(R.id.tv_right_name);
        rightTextLayout = (LinearLayout) findItemView(R.id.ll_right_text);
        progressCircle = (CircleProgressView) findItemView(R.id.cpv_right);
        coverView = (BitmapGuardImageView) itemView.findViewById(R.id.iv_cover);
        nameView = (LMTextView) itemView.findViewById(R.id.tv_name);
        avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
        coverShape = (ShapeImageView) itemView.findViewById(R.id.iv_cover_frame);
        blurLayout = (BlurView) itemView.findViewById(R.id.bl_blurview);
        roundedLayout = (RoundedCornerLayout) itemView.findViewById(R.id.rl_settings);
        settingText = (LMAppCompatTextView) itemView.findViewById(R.id.tv_setting);
        landImage = (BitmapGuardImageView) findItemView(R.id.iv_land);
        userCenterText = (LMTextView) itemView.findViewById(R.id.tv_user_center);
        userCenterRow = (LinearLayoutCompat) itemView.findViewById(R.id.ll_user_center);
        footerRow = (LinearLayoutCompat) findItemView(R.id.ll_footer);
        footerIcon = (ShapeImageView) findItemView(R.id.iv_edit);
        footerLabel = (LMAppCompatTextView) findItemView(R.id.tv_export);
    }

    /**
     * supportText is read from tv_support_label here, while the 264 branch reads it from
     * tv_support_me. The same field maps to different ids depending on the type.
     */
    public final void bindSwipeViews() {
        avatarView = (AvatarView) itemView.findViewById(R.id.iv_portrait);
        followImage = (BitmapGuardImageView) itemView.findViewById(R.id.iv_follow);
        bodyTextView = (LMTextView) itemView.findViewById(R.id.tv_content);
        titleView = (LMTextView) itemView.findViewById(R.id.tv_follow_title);
        liveLabelLayout = itemView.findViewById(R.id.fl_live_label);
        liveLabelText = (LMTextView) itemView.findViewById(R.id.tv_live_label);
        liveLabelImage = (BitmapGuardImageView) itemView.findViewById(R.id.iv_live_label);
        imageCorner = (SafeImageView) findItemView(R.id.iv_mask);
        plainText = (LMTextView) findItemView(R.id.tv_text);
        supportText = (LMTextView) findItemView(R.id.tv_support_label);
    }

    /**
     * contentFrame is kept as a plain View with no cast. The six panel text and icon views are
     * cast to their specific classes.
     */
    public final void bindContentViews() {
        contentFrame = findItemView(R.id.fl_content);
        panelIconLeft = (ShapeImageView) findItemView(R.id.iv_panel_left);
        panelIconRight = (ShapeImageView) findItemView(R.id.iv_panel_right);
        panelTitle = (LMAppCompatTextView) findItemView(R.id.tv_panel_title);
        panelSubtitle = (LMAppCompatTextView) findItemView(R.id.tv_panel_subtitle);
        panelAction = (LMAppCompatTextView) findItemView(R.id.tv_panel_action);
        panelButton = (LMAppCompatTextView) findItemView(R.id.tv_panel_button);
        panelFooter = (LMAppCompatTextView) findItemView(R.id.tv_panel_footer);
    }

    /**
     * Searches the row view's subtree, itemView itself included, and returns null when no view has
     * the id. Casting null succeeds in Java, so a missing id does not fail here; it only surfaces
     * when the null field is used.
     */
    public final View findItemView(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * Each field below starts null and is set only by the constructor branch or helper for a type
     * whose layout uses that id. Which fields are valid therefore depends on viewType.
     */
    public LMAppCompatTextView rewardTitle;
    public LMAppCompatTextView rewardSubtitle;
    public ShapeImageView rewardIcon;
    public ShapeImageView footerLeftIcon;
    public ShapeImageView footerRightIcon;
    public LMAppCompatTextView footerTextOne;
    public LMAppCompatTextView footerTextTwo;
    public LMAppCompatTextView footerTextThree;
    public View footerDivider;
    public ViewGroup rtlContainer;
    public LMTextView userNickname;
    public SafeImageView cornerBackground;
    public LMTextView subjectView;
    public LMTextView cardDescView;
    public CardView cardView;
    /**
     * Never assigned in this class, so it starts null. Any value it holds comes from code outside
     * the holder.
     */
    public CountDownTimer countDownTimer;
    public BlurredImageLayout medalOne;
    public BlurredImageLayout medalThree;
    public BlurredImageLayout medalTwo;
    public LinearLayout medalContainer;
    public LMTextView leftSideText;
    public View contentFrame;
    public ShapeImageView panelIconLeft;
    public ShapeImageView panelIconRight;
    public LMAppCompatTextView panelTitle;
    public LMAppCompatTextView panelSubtitle;
    public BitmapGuardImageView followImage;
    public RetryImageView followCover;
    public LMAppCompatTextView panelButton;
    public ConstraintLayout followLayout;
    public LMAppCompatTextView panelFooter;
    public RetryImageView attrImage;
    public TextView attrTextOne;
    public TextView attrTextTwo;
    public TextView attrTextThree;
    public View maskView;
    public LMTextView pairTextFirst;
    public LMTextView pairTextSecond;
    /**
     * Set to the same object as itemView in the constructor. Root layout params are replaced
     * through it for several types.
     */
    public View rootView;
    /**
     * Kept exactly as passed to the constructor. Code holding the holder can compare it with the
     * case numbers to know which fields were bound.
     */
    public int viewType;
    @Nullable
    public ReadStateView readStateView;
    public LinearLayoutCompat leftButtonRow;
    public LinearLayoutCompat rightButtonRow;
    public View actionButton;
    public View loadingView;
    public View hintView;
    public View thumbView;
    public View bubbleView;
    public View contentView;
    public ShapeImageView avatar;
    public ShapeImageView imageView;
    public String imageUrl;
    /**
     * Bound from iv_portrait by most branches. It is null for types whose branch skips that
     * lookup, such as 270, 274, 294, 524 and 770.
     */
    public AvatarView avatarView;
    public LMTextView bodyTextView;
    /**
     * Comes from tv_title in most branches, but from tv_update_title for the 268 group and 772,
     * and from tv_follow_title through bindTextViews, bindPanelViews and bindSwipeViews.
     */
    public LMTextView titleView;
    public ViewGroup extraContainer;
    public RelativeLayout contentLayout;
    public LMTextView subTitleView;
    /**
     * Comes from iv_cover for most types, but for 260 and 516 from the object the audio view
     * returns from getImageFail.
     */
    public BitmapGuardImageView coverView;
    public ProgressBar progressBar;
    public LMTextView nameView;
    public LMTextView statusText;
    public LMTextView sectionTitle;
    public LMAppCompatTextView tagTextOne;
    public LMAppCompatTextView tagTextTwo;
    public LMAppCompatTextView panelAction;
    public TextView rankTitle;
    public TextView rankValue;
    public LinearLayout rankLayout;
    public TextView rankDesc;
    public TextView rankTip;
    public LinearLayout tagLayout;
    public ViewGroup tagContainer;
    public LMTextView timeView;
    public LMTextView extraTextView;
    public View summaryDivider;
    public RemoteImageView goLiveAvatar;
    public LMTextView goLiveTitle;
    public LMTextView goLiveDesc;
    public LMTextView goLiveTip;
    public RemoteImageView postAvatar;
    public LMTextView postNumView;
    public AvatarView altAvatarView;
    public RelativeLayout headerLayout;
    public LMTextView headerText;
    public ShapeImageView headerIcon;
    public LMTextView messageView;
    public LMTextView keywordText;
    public ShapeImageView addIcon;
    public AppCompatTextView actionOne;
    public AppCompatTextView actionTwo;
    public AppCompatTextView actionThree;
    public View actionDivider;
    public RecyclerView verticalList;
    /**
     * Holds tv_date for 263, 520 and 555, but tv_time for 273, 275, 529 and 545. For those four
     * types timeView is null.
     */
    public LMTextView dateView;
    public RelativeLayout ownerLayout;
    public RemoteImageView ownerAvatar;
    public LMTextView ownerText;
    public LMTextView nickView;
    public LinearLayout summaryLayout;
    public LMTextView summaryText;
    public RecyclerView horizontalList;
    public LinearLayout linkLayout;
    public BitmapGuardImageView linkOwnerImage;
    public LMTextView linkTitle;
    public LMTextView positionText;
    public FrescoImageView frescoCover;
    public AvatarView iconAvatar;
    public SafeImageView roundedCorner;
    public TextView labelTextView;
    public TextView subLabelTextView;
    public LMTextView bannerText;
    public ImageView bannerIcon;
    public LMTextView channelTextOne;
    public LMTextView channelTextTwo;
    public LMTextView channelTextThree;
    public RemoteImageView channelImageOne;
    public RemoteImageView channelImageTwo;
    public RemoteImageView channelImageThree;
    public View channelLineOne;
    public View channelLineTwo;
    public View channelLineThree;
    public RemoteImageView askAvatar;
    public LMTextView askReplyText;
    public ShapeImageView cornerShape;
    public LMTextView descView;
    public LMTextView removalText;
    public LinearLayout emptyStepLayout;
    public RemoteImageView replyAvatar;
    public TextView replyTipText;
    public LinearLayout channelManagerLayout;
    public LinearLayout bottomLayout;
    public RetryImageView questionImage;
    public LMTextView questionText;
    public TextView askReplyTip;
    public LinearLayout feedbackLayout;
    public SimpleDraweeView thumbnail;
    public LMTextView thumbCaption;
    public View thumbOverlay;
    public LMTextView thumbTag;
    public SafeImageView imageCorner;
    public LMTextView supportText;
    public LMTextView plainText;
    public ShapeImageView thumbIcon;
    public LMTextView stepView;
    public LMTextView resultTipView;
    public LMTextView headlineView;
    /**
     * Set only for 260 and 516. audioBox and, for those types, coverView come from this view
     * rather than from their own ids.
     */
    public AudioMessagePlayView audioView;
    public RelativeLayout audioBox;
    public BitmapGuardImageView moreImage;
    public LinearLayout rightTextLayout;
    public ShapeImageView coverShape;
    public LMTextView rightNameView;
    public LinearLayout tipLayout;
    public TextView tipText;
    public LMTextView tipTitle;
    public LMTextView tipSubtitle;
    public LMTextView replySubtitle;
    public LMTextView labelOne;
    public LMTextView labelTwo;
    public ShapeImageView labelIcon;
    public LMTextView labelFooter;
    public LMTextView endActivityView;
    public LinearLayout attentionLayout;
    public BlurView blurLayout;
    public RoundedCornerLayout roundedLayout;
    public LMAppCompatTextView settingText;
    public LMTextView userCenterText;
    public LinearLayoutCompat userCenterRow;
    public LinearLayoutCompat footerRow;
    public ShapeImageView footerIcon;
    public LMAppCompatTextView footerLabel;
    public View liveLabelLayout;
    public LMTextView liveLabelText;
    public BitmapGuardImageView liveLabelImage;
    public LMAppCompatTextView liveRecommendText;
    public LMAppCompatTextView liveServiceText;
    public ShapeImageView liveActionIcon;
    public View liveDivider;
    public LMTextView centerText;
    public TextView likeTitle;
    public TextView likeContent;
    public RetryImageView likeImage;
    public TextView likeCount;
    public LMTextView updateTextOne;
    public LMTextView updateTextTwo;
    public LMTextView updateTextThree;
    public LMTextView updateTextFour;
    public ShapeImageView badgeOne;
    public ShapeImageView badgeTwo;
    public ShapeImageView badgeThree;
    public LMTextView routerText;
    public CircleProgressView progressCircle;
    public BitmapGuardImageView landImage;
}
