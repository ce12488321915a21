/*
 * Binds CardInfo entries to follow-list rows and handles their taps. Tapping the avatar or content
 * area opens the user's page, and tapping any follow view flips the row's follow state and sends a
 * follow request. Each bind builds a UserTag from the card and sets it on the three follow views,
 * so a click reads and flips that same object. The request's FollowCallback returns through the
 * adapter's handler, dismisses the loading indicator shown before the request, and on error may
 * write the state back into items and redraw. pageType, followType and isSelfPage decide which
 * views a row shows and where a tap navigates.
 */
package user.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.BitmapGuardImageView;
import app.widget.LevelBadgeView;
import app.widget.ShapeImageView;

import app.session.CardInfo;
import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;

import app.dialog6.TextValidator;
import app.dialog6.TextValidator.FollowType;
import app.dialog6.TextValidator.PageKind;
import app.dialog6.TextValidator.PageType;

import app.home2.ChatLauncher;

import app.live.room.BaseActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.content.AnalyticsReporter;
import app.core3.AppManager;
import app.device.DeviceHardware;
import app.dialog20.HttpRequests;
import app.service.provider.ProviderFacade;

import com.beldetia.user.fra.RecommendFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zalbero.RecommendCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.login.LoginActivity2;
public class FollowListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows in display order. addItems appends to it without duplicates, FollowCallback scans it to
     * restore follow states, and getView reads it by position.
     */
    public List<CardInfo> items = new ArrayList<>();
    /** The paging state of the list: the last page came in, or the next one is being loaded. */
    public boolean noMoreData;
    public boolean loadingMore;
    /**
     * When set, openUserPage and onClick cast it to RecommendCallback, so any other implementation
     * fails there.
     */
    public OwnerCallback owner;
    /**
     * Main-thread handler made from the activity. FollowCallback posts every one of its UI tasks
     * through it, so it must not be null when a follow request completes.
     */
    public Handler handler = null;
    /**
     * Used for inflation, navigation and the loading indicator; showLoading and dismissLoading run
     * only when it is a BaseActivity.
     */
    public Activity activity;
    /**
     * Set by updateSelfFlag. Together with followType FRIEND, it lets a followed row hide its
     * follow area.
     */
    public boolean isSelfPage;
    /**
     * These flags record whether a kind 1 or kind 2 card has been kept. addItems keeps only the
     * first card of each kind and never clears these flags.
     */
    public boolean hasTypeOneItem = false;
    public boolean hasTypeTwoItem = false;
    /**
     * Read only in onClick, where it picks the analytics page source.
     */
    public PageKind pageKind;
    /**
     * followType and pageType choose which badge views a row shows and which launch path
     * openUserPage takes; pageType ME_TAG hides the follow area and the gender icon.
     */
    public FollowType followType;
    public PageType pageType;


    public FollowListAdapter(Activity activity) {
        this.activity = activity;
        handler = ParamEncoder.createMainHandler(activity);
    }

    /**
     * Styles a follow control: a followed user gets the cqs background and the cqx icon, and any
     * other user gets cqr and hbk. Nothing changes when fol_ll or fol_icon is null. book_ll is not
     * null-checked; it is hidden only when both isFollow and isBook are true, and it is never made
     * visible again here. Callers that reuse rows must therefore reset its visibility themselves,
     * as getView does on each bind.
     */
    public static void styleFollowButton(View fol_ll, BitmapGuardImageView fol_icon, View book_ll, boolean isFollow, boolean isBook) {
        if (fol_ll == null || fol_icon == null) {
            return;
        }

        if (isFollow) {
            fol_ll.setBackgroundResource(R.drawable.cqs);
            fol_icon.setImageResource(R.drawable.cqx);
            if (isBook) {
                book_ll.setVisibility(View.GONE);
            }
        } else {
            fol_ll.setBackgroundResource(R.drawable.cqr);
            fol_icon.setImageResource(R.drawable.hbk);
        }
    }

    /**
     * Appends each card not already present, as judged by CardInfo's equals through contains; a
     * skipped duplicate sets no flag. Only the first kind 1 card and the first kind 2 card ever
     * kept keep their kind; later ones have kind rewritten to 0 on the caller's own object.
     * Example: on an empty adapter, kinds [1, 2, 1, 2] are stored as [1, 2, 0, 0], and a later
     * batch [1] is stored as [0]. The list and its elements must be non-null. The adapter is not
     * notified here, so callers refresh it.
     */
    public void addItems(List<CardInfo> array) {
        for (CardInfo item : array) {
            if (!items.contains(item)) {
                if (item.kind == 1 && hasTypeOneItem) {
                    item.kind = 0;
                } else if(item.kind == 1 && !hasTypeOneItem) {
                    hasTypeOneItem = true;
                } else if (item.kind == 2 && hasTypeTwoItem) {
                    item.kind = 0;
                } else if(item.kind == 2 && !hasTypeTwoItem) {
                    hasTypeTwoItem = true;
                }
                items.add(item);
            }
        }
    }

    /**
     * Builds a rectangle with 20dp rounded corners, filled with the given color string. Any
     * exception, such as Color.parseColor rejecting a malformed color, is caught. The drawable is
     * still returned, keeping whatever steps ran before the failure, such as shape and radius
     * without a fill.
     */
    public Drawable createCircleBackground(String circleColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DeviceHardware.dpToPx(20.0F));
            gradientDrawable.setColor(Color.parseColor(circleColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gradientDrawable;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null userId also marks the page as the
     * user's own when the token is null.
     */
    public void updateSelfFlag(String userId) {
        boolean prop = TextUtils.equals(userId, UserManager.instance.getToken());
        if (prop) {
            isSelfPage = true;
        } else {
            isSelfPage = false;
        }
    }

    /**
     * Called for avatar and content-area taps, whose tag getView sets to the row's user object; a
     * view with no tag is ignored. On RECOMMEND pages, the tap is reported when the owner's
     * fragment has a tracker, and then the chat page opens with the user object. Other pages
     * launch by followType with 4, 3 or 25, and a followType that matches none of these does
     * nothing.
     */
    public final void openUserPage(View v) {
        Object userInfo = v.getTag();
        if (userInfo != null) {
            UserInfo2 userInfo2 = (UserInfo2) userInfo;
            if (pageType == PageType.RECOMMEND) {
                if (this.owner != null) {
                    RecommendFra fragment = ((RecommendCallback) this.owner).fragment;
                    if (fragment.tracker != null) {
                        // XOR-decode the obfuscated string
                        byte[] data = {};
                        byte[] key = {126, -53};
                        int i = 0;
                        int k = 0;
                        while (i < 12) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        StatsReporter.reportFollowEvent(fragment.nextCursor, userInfo2.userId, userInfo2.pageSource, userInfo2.sourceTag, new String(data, StandardCharsets.UTF_8), 12, true, true);
                    }
                }
                ActivityHelper helper = SessionManager.getInstance().session;
                // requireNonNull throws before any navigation if the session helper is null, and
                // the cast requires a non-null helper to be an ActivityLauncher.
                Objects.requireNonNull((ActivityLauncher) helper);
                ChatLauncher.openChatPageWithUser(activity, userInfo2.userId, null, null, 4, true, userInfo2, true);
            } else if (followType == FollowType.FOLLOWERS) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Objects.requireNonNull((ActivityLauncher) helper);
                ChatLauncher.launch(activity, userInfo2.userId, null, 4, true);
            } else if (followType == FollowType.FOLLOWING) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Objects.requireNonNull((ActivityLauncher) helper);
                ChatLauncher.launch(activity, userInfo2.userId, null, 3, true);
            } else if (followType == FollowType.FRIEND) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Objects.requireNonNull((ActivityLauncher) helper);
                ChatLauncher.launch(activity, userInfo2.userId, null, 25, true);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the card's hashCode rather than its position, so an id follows its card
        // when the list changes.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CardInfo cardInfo = items.get(position);
        FollowViewHolder viewHolder = null;
        // A convertView is reused only when its tag is a FollowViewHolder. Any other view is
        // replaced by a fresh inflation, which sets this adapter as the click listener of the five
        // clickable views once per row.
        if (v == null || !(v.getTag() instanceof FollowViewHolder)) {
            viewHolder = new FollowViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.aww, parent, false);

            // 信息
            viewHolder.contentArea = v.findViewById(R.id.ckp);
            viewHolder.avatarView = (ShapeImageView) v.findViewById(R.id.cko);
            viewHolder.contentArea.setOnClickListener(this);
            viewHolder.avatarView.setOnClickListener(this);

            viewHolder.nameText = (LMTextView) v.findViewById(R.id.ckr);
            LMTextView signView = (LMTextView) v.findViewById(R.id.clg);
            viewHolder.badgeView = v.findViewById(R.id.frz);
            viewHolder.genderIcon = (BitmapGuardImageView) v.findViewById(R.id.clf);
            viewHolder.levelView = (LevelBadgeView) v.findViewById(R.id.atn);


            // 关注
            viewHolder.followArea = v.findViewById(R.id.clj);
            viewHolder.followButton = v.findViewById(R.id.follow_btn);
            viewHolder.followStatusIcon = (BitmapGuardImageView) v.findViewById(R.id.follow_status);
            viewHolder.followArea.setOnClickListener(this);
            viewHolder.followStatusIcon.setOnClickListener(this);
            viewHolder.followButton.setOnClickListener(this);

            // 状态以及标签
            viewHolder.statusImage = (ShapeImageView) v.findViewById(R.id.ckx);
            viewHolder.tagImage = (ShapeImageView) v.findViewById(R.id.cks);

            v.setTag(viewHolder);
        } else {
            viewHolder = (FollowViewHolder) v.getTag();
        }

        if (viewHolder != null && cardInfo != null) {
            UserProfile uInfo = cardInfo.user;
            // Without a user, the row is returned with no further binding, because every later
            // step relies on cardInfo.user.
            if (uInfo != null) {
                viewHolder.avatarView.loadImage(uInfo.avatar, R.drawable.bzd);
                viewHolder.avatarView.setTag(uInfo);
                viewHolder.contentArea.setTag(uInfo);
            } else {
                return v;
            }

            // The current user's own row hides the follow area with INVISIBLE, which keeps its
            // layout space. Every other row makes the area visible again, which also undoes an
            // earlier hide on a recycled row.
            String token = UserManager.instance.getToken();
            if (TextUtils.equals(token, cardInfo.user.userId)) {
                viewHolder.followArea.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followArea.setVisibility(View.VISIBLE);
            }

            viewHolder.nameText.setText(uInfo.nickname);
            // FOLLOWING and RECOMMEND pages hide the gender icon and show the level badge only
            // when ProviderFacade.isEnabledFlag() is true. All other pages show the gender icon
            // drawn from badgeType and hide the level badge.
            if (followType == FollowType.FOLLOWING  || PageType.RECOMMEND == pageType) {
                viewHolder.genderIcon.setVisibility(View.GONE);
                if (ProviderFacade.isEnabledFlag()) {
                    viewHolder.levelView.setVisibility(View.VISIBLE);
                    viewHolder.levelView.setLevel(uInfo.levelValue);
                } else {
                    viewHolder.levelView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.genderIcon.setVisibility(View.VISIBLE);
                viewHolder.levelView.setVisibility(View.GONE);
                TextValidator.setBadgeRes(viewHolder.genderIcon, (int) uInfo.badgeType);
            }

            // A fresh UserTag is built on each bind, with followState 1 meaning followed. The same
            // object is tagged on all three follow views, so onClick flips one shared state
            // whichever view is tapped. Flipping it does not change cardInfo.followState, so the
            // next bind rebuilds the tag from the card.
            UserTag ut = new UserTag();
            ut.isFollowed = cardInfo.followState == 1;
            ut.userId = cardInfo.user.userId;
            ut.pageSource = cardInfo.user.pageSource;
            ut.sourceTag = cardInfo.user.sourceTag;

            viewHolder.followArea.setTag(ut);
            viewHolder.followButton.setTag(ut);
            viewHolder.followStatusIcon.setTag(ut);
            // isBook is true only on the user's own FRIEND page, where styleFollowButton hides a
            // followed row's follow area.
            if (isSelfPage && followType == FollowType.FRIEND) {
                styleFollowButton(viewHolder.followButton, viewHolder.followStatusIcon, viewHolder.followArea, ut.isFollowed, true);
            } else {
                styleFollowButton(viewHolder.followButton, viewHolder.followStatusIcon, viewHolder.followArea, ut.isFollowed, false);
            }

            // The status image is always shown. The tag image appears only when tagImageUrl is
            // non-empty and is hidden otherwise, so a recycled row drops a stale image.
            viewHolder.statusImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardInfo.user.tagImageUrl)) {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                viewHolder.tagImage.loadImage(cardInfo.user.tagImageUrl, 0);
            } else {
                viewHolder.tagImage.setVisibility(View.GONE);
            }

            // safeName must be non-null because equals is called on it. Each branch sets both the
            // background and the icon, so a recycled row never keeps the previous pair.
            if (cardInfo.user.safeName.equals(ChatUtils.decoderE.decode(new byte[]{98}, new byte[]{}))) {
                viewHolder.statusImage.setBackground(createCircleBackground(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                viewHolder.statusImage.setImageResource(R.drawable.eei);
            } else if (cardInfo.user.safeName.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                viewHolder.statusImage.setBackground(createCircleBackground(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                viewHolder.statusImage.setImageResource(R.drawable.eeh);
            } else {
                viewHolder.statusImage.setBackground(createCircleBackground(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                viewHolder.statusImage.setImageResource(R.drawable.eej);
            }

            // The rank badge shows for any nonzero rankFlag.
            if(cardInfo.user.rankFlag == 0) {
                viewHolder.badgeView.setVisibility(View.GONE);
            } else {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
            }

            // This check runs last, so it overrides the follow-area and gender-icon visibility set
            // above.
            if (pageType == PageType.ME_TAG) {
                viewHolder.followArea.setVisibility(View.GONE);
                viewHolder.genderIcon.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three follow views share the UserTag set in getView. A user for whom isLevelSet is
        // false is sent to the login screen instead. Each early return calls trackViewOnClick
        // itself, because the call at the end of the method is skipped.
        if (id == R.id.clj || id == R.id.follow_btn || id == R.id.follow_status) {
            // 关注
            if (!UserManager.instance.isLevelSet()) {
                LoginActivity2.startLoginDefault(AppManager.application, 2, 4);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final Object userTagObj = v.getTag();
            if (userTagObj == null || !(userTagObj instanceof UserTag)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final UserTag ut = (UserTag) userTagObj;
            String token = UserManager.instance.getToken();
            // Tapping the current user's own row does nothing beyond tracking.
            if (TextUtils.equals(token, ut.userId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The tag is flipped before the request, so curIsFollowed, isFollowing and the reports
            // below all carry the new target state. For example, a tag that was not followed
            // becomes true, reports code 13 when a tracker exists, and reports status 2.
            ut.isFollowed = !ut.isFollowed;
            boolean curIsFollowed = ut.isFollowed;

            // Follow events go to StatsReporter only when an owner is set and its fragment has a
            // tracker, which requires owner to be a RecommendCallback.
            if (owner != null && ((RecommendCallback) owner).fragment.tracker != null) {
                if (curIsFollowed) {
                    // XOR-decode the obfuscated string
                    byte[] data = {};
                    byte[] key = {-6, -88};
                    int i = 0;
                    int k = 0;
                    while (i < 12) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    StatsReporter.reportFollowEvent(ut.userId, ut.userId, ut.pageSource, ut.sourceTag, new String(data, StandardCharsets.UTF_8), 13, true, false);
                } else {
                    // XOR-decode the obfuscated string
                    byte[] data = {};
                    byte[] key = {-19, -19};
                    int i = 0;
                    int k = 0;
                    while (i < 12) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    StatsReporter.reportFollowEvent(ut.userId, ut.userId, ut.pageSource, ut.sourceTag, new String(data, StandardCharsets.UTF_8), 20, true, false);
                }
            }
            // The loading indicator shown here is dismissed by ToggleStateTask or
            // ActivityRefreshTask once FollowCallback hears back.
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoading();
            }
            final boolean isFollowing = ut.isFollowed;
            // The request carries the new follow state and the shared UserTag. FollowCallback
            // keeps that same tag, so on success ToggleStateTask inverts this very object.
            HttpRequests.RequestTask.executeWithData(new HttpRequests.RequestTask(ut.userId, 0, 6, "", new FollowCallback(this, ut)), isFollowing, ut);

            int pageSource;
            // Maps pageKind to a page source: FOLLOWERS gives 23, FOLLOWING gives 22, and anything
            // else, including null, gives 21.
            if (pageKind == PageKind.FOLLOWERS) {
                pageSource = 23;
            } else if (pageKind == PageKind.FOLLOWING) {
                pageSource = 22;
            } else {
                pageSource = 21;
            }

            if (ut.isFollowed) {
                AnalyticsReporter.reportStatus(2, pageSource, ut.userId, UserManager.instance.getToken(), -1);
            } else {
                AnalyticsReporter.reportStatus(3, pageSource, ut.userId, UserManager.instance.getToken(), -1);
            }
        } else if (id == R.id.cko) {
            openUserPage(v);
        } else if (id == R.id.ckp) {
            openUserPage(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Marker type with no members; code that reads owner casts it to RecommendCallback.
     */
    public interface OwnerCallback {
    }

    /**
     * Caches a row's child views, which are found once at inflation and stored as the row's tag.
     */
    public static class FollowViewHolder {
        public View contentArea;
        public ShapeImageView avatarView;
        public BitmapGuardImageView genderIcon;
        public View followButton;
        public View followArea;
        public LevelBadgeView levelView;
        public View badgeView;
        public BitmapGuardImageView followStatusIcon;
        public LMTextView nameText;
        public ShapeImageView statusImage;
        public ShapeImageView tagImage;
    }
}
