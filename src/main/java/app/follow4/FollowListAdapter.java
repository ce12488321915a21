/*
 * List adapter for user rows that have a follow toggle. updateItems replaces or appends to items,
 * getView binds each UserBrief into a recycled ViewHolder2 row, and onClick handles both
 * follow-button taps and userArea taps. A follow tap flips the row's UserTag at once, shows
 * loading and sends HttpRequests.requestWithData with a FollowCallback. That callback posts
 * FollowFailTask or FollowSuccessTask to handler, and FollowSuccessTask calls updateFollowState,
 * which writes the new state into items and posts a redraw. A userArea tap notifies itemListener
 * and posts DelayedTagOpener 200 ms later on the same handler.
 */
package app.follow4;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.widget.BitmapGuardImageView;
import app.widget.LevelBadgeView;
import app.widget.ShapeImageView;

import app.session.UserManager;
import app.session.LiveApi;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.LoginActivity2;

import app.dialog6.TextValidator;

import app.chat.util.ChatUtils;
import app.device.DeviceHardware;
import app.util3.ScreenUtils;
import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.navigation.SessionManager;
import app.navigation.ActivityHelper;
import app.util.ColorParser;
import app.live.room.BaseActivity;
import user.list.UserTag;

import app.dialog20.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FollowListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Mode 0 selects the 40x12 dp layoutParams and the level badge in getView. Any other value
     * selects 24x12 dp and a rank icon set from fansCount.
     */
    public int mode = 0;
    /**
     * Set by updateItems. getView trims, rewrites and URL-decodes it before highlightKeyword marks
     * it in each row's name.
     */
    public String keyword;
    /**
     * Either the list passed to updateItems, kept by reference, or an ArrayList the adapter
     * creates on load-more. clearItems empties it in place.
     */
    public List<LiveApi.UserBrief> items;
    public Context context;
    public LinearLayout.LayoutParams layoutParams;
    public Handler handler = null;
    /**
     * When true, getView hides selfHint on rows whose user is followed.
     */
    public boolean hideFollowDivider = false;
    /**
     * Receives onActionStart(true) just before a userArea tap schedules DelayedTagOpener.
     */
    public ItemActionListener itemListener;

    public interface ItemActionListener {
        void onActionStart(boolean z);
    }

    /**
     * Caches a row's subviews. getView stores it as the row view's tag and reuses a convertView
     * only when that tag is a ViewHolder2.
     */
    public static class ViewHolder2 {
        public BitmapGuardImageView rankIcon;
        public View vipMark;
        public ShapeImageView avatar;
        public ShapeImageView badge;
        public View container;
        public View followButton;
        public BitmapGuardImageView followStatus;
        public LMTextView nameText;
        public View selfHint;
        public View userArea;
        public LevelBadgeView levelBadge;
    }

    /**
     * Builds layoutParams with a size chosen by mode. Gravity 16 is Gravity.CENTER_VERTICAL, and a
     * 3 dp start margin is added. handler is obtained here, so every task posted by this adapter
     * shares it.
     */
    public FollowListAdapter(Context context2, int mode2) {
        this.mode = mode2;
        this.context = context2;
        if (mode2 == 0) {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(40.0f), ScreenUtils.dpToPixelsRounded(12.0f));
            this.layoutParams = layoutParams2;
        } else {
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(24.0f), ScreenUtils.dpToPixelsRounded(12.0f));
            this.layoutParams = layoutParams3;
        }
        this.layoutParams.gravity = 16;
        this.layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(3.0f));
        this.handler = ParamEncoder.getHandler(context2);
    }

    /**
     * Does nothing when items is null, so no redraw is triggered in that case.
     */
    public void clearItems() {
        List<LiveApi.UserBrief> list = this.items;
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a rectangle with a 20 dp corner radius, filled with the parsed color. If
     * Color.parseColor rejects the string, the exception is printed and the drawable comes back
     * with no color set.
     */
    public Drawable createBackground(String str) {
        GradientDrawable r0 = new GradientDrawable();
        try {
            r0.setShape(GradientDrawable.RECTANGLE);
            r0.setCornerRadius(DeviceHardware.dpToPx(20.0f));
            r0.setColor(Color.parseColor(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r0;
    }

    public void updateItems(List<LiveApi.UserBrief> newItems, String keyword2, boolean isLoadMore) {
        boolean exists;
        this.keyword = keyword2;
        // Any load-more call, or a replace call with a non-empty list, takes this branch. A null
        // or empty list without load-more falls through to clearItems, which empties the old list
        // in place rather than adopting the new one.
        if (isLoadMore || (newItems != null && newItems.size() != 0)) {
            if (isLoadMore) {
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
                // Appends each non-null new item whose nickname is not already present, compared
                // with TextUtils.equals. For example, loading A, B, A onto a list holding B adds A
                // once. Each item is checked by a linear scan, so n new items onto m existing ones
                // cost about n*m comparisons.
                for (LiveApi.UserBrief newItem : newItems) {
                    if (newItem == null) {
                        continue;
                    }
                    if (this.items == null) {
                        this.items = new ArrayList<>();
                    }
                    if (this.items == null) {
                        this.items = new ArrayList<>();
                    }
                    Iterator<LiveApi.UserBrief> it = this.items.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            LiveApi.UserBrief value = it.next();
                            if (value != null && TextUtils.equals(newItem.nickname, value.nickname)) {
                                exists = true;
                                break;
                            }
                        } else {
                            exists = false;
                            break;
                        }
                    }
                    if (!exists) {
                        this.items.add(newItem);
                    }
                }
            } else {
                // The caller's list is kept by reference, so a later clearItems or load-more
                // append also changes that caller-owned list.
                this.items = newItems;
            }
            notifyDataSetChanged();
            return;
        }
        clearItems();
    }

    /**
     * Returns sourceText with the first case-insensitive match of keyword2 colored by
     * highlightSpan. Text longer than 13 characters is first cut to its first 13 characters and a
     * suffix is appended. If there is no match, the text is returned uncolored.
     */
    public SpannableStringBuilder highlightKeyword(String keyword2, String sourceText) {
        boolean found = false;
        byte[] key = new byte[0];
        byte[] keybytes = {76, 54};
        int j = 0;
        for (int i = 0; i < key.length; i++) {
            if (j >= keybytes.length) {
                j = 0;
            }
            int i2 = j;
            j++;
            key[i] = (byte) (key[i] ^ keybytes[i2]);
        }
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ColorParser.parseColor(new String(key, StandardCharsets.UTF_8)));
        int keywordLength = keyword2.length();
        // Truncation happens before the search, so only matches inside the kept prefix plus suffix
        // can be found.
        if (sourceText.length() > 13) {
            StringBuilder sb = new StringBuilder();
            sb.append(sourceText.substring(0, 13));
            byte[] key2 = new byte[0];
            byte[] keybytes2 = {90, -93};
            int j2 = 0;
            for (int i3 = 0; i3 < key2.length; i3++) {
                if (j2 >= keybytes2.length) {
                    j2 = 0;
                }
                int i4 = j2;
                j2++;
                key2[i3] = (byte) (key2[i3] ^ keybytes2[i4]);
            }
            sb.append(new String(key2, StandardCharsets.UTF_8));
            sourceText = sb.toString();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceText);
        int i5 = 0;
        // Slides a window of keyword2's length across the text and stops at the first index where
        // the substring equals keyword2, ignoring case. For example, "an" in "Anna" matches at
        // index 0 and covers 0..2. An empty keyword matches at index 0 with zero length.
        while (true) {
            if (i5 + keywordLength > sourceText.length()) {
                break;
            }
            if (keyword2.equalsIgnoreCase(sourceText.substring(i5, keywordLength + i5))) {
                found = true;
                break;
            }
            i5++;
        }
        if (found) {
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the match is
            // not colored.
            spannableStringBuilder.setSpan(highlightSpan, i5, keywordLength + i5, 33);
        }
        return spannableStringBuilder;
    }

    /**
     * Finds the first item whose nickname equals userTag.userId, copies isFollowed into its isVip
     * and stops there. A redraw is posted to handler only when the value actually changed, so a
     * repeated identical result causes no extra redraw.
     */
    public void updateFollowState(UserTag userTag) {
        final boolean[] changed = {false};
        List<LiveApi.UserBrief> list = this.items;
        if (list != null) {
            Iterator<LiveApi.UserBrief> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    LiveApi.UserBrief next = it.next();
                    if (next != null && TextUtils.equals(next.nickname, userTag.userId)) {
                        if (next.isVip != userTag.isFollowed) {
                            next.isVip = userTag.isFollowed;
                            changed[0] = true;
                        }
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (changed[0]) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FollowListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        List<LiveApi.UserBrief> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from nickname.hashCode(), so items with equal nicknames share an id. The
        // load-more path in updateItems skips such duplicates.
        return (long) this.items.get(position).nickname.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTag userTag;
        View view;
        ViewHolder2 viewHolder2;
        LiveApi.UserBrief user = this.items.get(position);
        // Inflates a new row when there is nothing to recycle or the recycled view's tag is not a
        // ViewHolder2. Click listeners are attached only here, and the adapter itself handles taps
        // on both userArea and followButton.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
            view = LayoutInflater.from(this.context).inflate(R.layout.aww, parent, false);
            ViewHolder2 holder2 = new ViewHolder2();
            holder2.userArea = view.findViewById(R.id.ckp);
            holder2.userArea.setOnClickListener(this);
            holder2.container = view.findViewById(R.id.fpd);
            holder2.avatar = view.findViewById(R.id.cko);
            holder2.nameText = view.findViewById(R.id.ckr);
            holder2.badge = view.findViewById(R.id.ckx);
            holder2.rankIcon = view.findViewById(R.id.clf);
            holder2.vipMark = view.findViewById(R.id.frz);
            holder2.selfHint = view.findViewById(R.id.clj);
            holder2.followButton = view.findViewById(R.id.follow_btn);
            holder2.followStatus = view.findViewById(R.id.follow_status);
            holder2.levelBadge = (LevelBadgeView) view.findViewById(R.id.atn);
            holder2.followButton.setOnClickListener(this);
            view.setTag(holder2);
            viewHolder2 = holder2;
            userTag = null;
        } else {
            userTag = null;
            viewHolder2 = (ViewHolder2) convertView.getTag();
            view = convertView;
        }
        if (viewHolder2 != null && user != null) {
            String username = user.nickname;
            // The nickname is stored as the tag on several subviews. DelayedTagOpener later reads
            // the tapped view's String tag and launches chat with it.
            viewHolder2.avatar.setTag(username);
            viewHolder2.avatar.loadImage(user.badge, R.drawable.bzd);
            // Visibility 4 is INVISIBLE and 0 is VISIBLE. selfHint keeps its space but is hidden
            // when the row's nickname equals the current token.
            viewHolder2.selfHint.setVisibility(TextUtils.equals(UserManager.instance.getToken(), user.nickname) ? 4 : 0);
            viewHolder2.container.setTag(user.nickname);
            viewHolder2.userArea.setTag(user.nickname);
            viewHolder2.selfHint.setTag(user.nickname);
            // The keyword is cleaned with patterns from ChatUtils.decoderE.decode and written back
            // to the field, so each bind works on the previous bind's result. It is then
            // URL-decoded and highlighted within user.avatar. An UnsupportedEncodingException is
            // only printed, which leaves the recycled row's previous name text in place.
            try {
                String key = ChatUtils.decoderE.decode(new byte[0], new byte[]{23, -9});
                this.keyword = this.keyword.trim().replaceAll(key, ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                viewHolder2.nameText.setAppText(highlightKeyword(URLDecoder.decode(this.keyword, ChatUtils.decoderE.decode(new byte[0], new byte[0])), user.avatar));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ShapeImageView shapeImageView = viewHolder2.badge;
            // level picks the badge: 1 and 0 each get their own background color and drawable, and
            // every other value shares a third pair.
            int i = user.level;
            if (i == 1) {
                byte[] c31 = new byte[0];
                byte[] b31 = {-120, 120};
                int j2 = 0;
                for (int k = 0; k < 9; k++) {
                    if (j2 >= 2) {
                        j2 = 0;
                    }
                    c31[k] = (byte) (c31[k] ^ b31[j2]);
                    j2++;
                }
                shapeImageView.setBackground(createBackground(new String(c31, StandardCharsets.UTF_8)));
                shapeImageView.setImageResource(R.drawable.eei);
            } else if (i == 0) {
                byte[] c313 = new byte[0];
                byte[] b32 = {-52, 37};
                int j3 = 0;
                for (int k = 0; k < 9; k++) {
                    if (j3 >= 2) {
                        j3 = 0;
                    }
                    c313[k] = (byte) (c313[k] ^ b32[j3]);
                    j3++;
                }
                shapeImageView.setBackground(createBackground(new String(c313, StandardCharsets.UTF_8)));
                shapeImageView.setImageResource(R.drawable.eeh);
            } else {
                byte[] c315 = new byte[0];
                byte[] b33 = {113, 60};
                int j4 = 0;
                for (int k = 0; k < 9; k++) {
                    if (j4 >= 2) {
                        j4 = 0;
                    }
                    c315[k] = (byte) (c315[k] ^ b33[j4]);
                    j4++;
                }
                shapeImageView.setBackground(createBackground(new String(c315, StandardCharsets.UTF_8)));
                shapeImageView.setImageResource(R.drawable.eej);
            }
            // Visibility 8 is GONE. Mode 0 removes rankIcon and shows the level from followCount;
            // other modes set rankIcon from fansCount through TextValidator.
            if (this.mode == 0) {
                viewHolder2.rankIcon.setVisibility(8);
                viewHolder2.levelBadge.setLevel(user.followCount);
            } else {
                TextValidator.setRankIcon(viewHolder2.rankIcon, user.fansCount);
            }
            // vipMark is shown for any nonzero age and removed from the layout when age is 0.
            if (user.age == 0) {
                viewHolder2.vipMark.setVisibility(8);
            } else {
                viewHolder2.vipMark.setVisibility(0);
            }
            // A new UserTag is made on every bind and carries nickname and isVip to onClick
            // through the follow button's tag. The follow request toggles this object, not the
            // UserBrief, so items change only through updateFollowState.
            userTag = new UserTag();
            userTag.isFollowed = user.isVip;
            userTag.userId = user.nickname;
            viewHolder2.followButton.setTag(userTag);
            View followButton = viewHolder2.followButton;
            AppCompatImageView followStatus = viewHolder2.followStatus;
            View selfHint = viewHolder2.selfHint;
            boolean isFollowed = userTag.isFollowed;
            boolean hideFollowDivider = this.hideFollowDivider;
            if (followButton != null && followStatus != null) {
                // Followed rows use the cqs/cqx pair and unfollowed rows use cqr/hbk. selfHint is
                // hidden only on followed rows when hideFollowDivider is set; on recycled rows,
                // the visibility set earlier in this bind resets it first.
                if (isFollowed) {
                    followButton.setBackgroundResource(R.drawable.cqs);
                    followStatus.setImageResource(R.drawable.cqx);
                    if (hideFollowDivider) {
                        selfHint.setVisibility(8);
                    }
                } else {
                    followButton.setBackgroundResource(R.drawable.cqr);
                    followStatus.setImageResource(R.drawable.hbk);
                }
            }
        }
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A follow tap first requires UserManager.isLevelSet(). If that fails, the login screen is
        // started with the application context and nothing else happens.
        if (v.getId() == R.id.follow_btn) {
            if (!UserManager.instance.isLevelSet()) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Application application = AppManager.application;
                Objects.requireNonNull(helper);
                LoginActivity2.startLogin(application, 2, 4);
            } else {
                Object tag = v.getTag();
                Context context2 = this.context;
                // Loading is shown only for a BaseActivity context, the same condition both
                // callback tasks check before dismissing it.
                if (context2 != null && (context2 instanceof BaseActivity)) {
                    ((BaseActivity) context2).showLoading();
                }
                if (tag == null || !(tag instanceof UserTag)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                UserTag followUser = (UserTag) tag;
                // A follow tap on the row whose userId equals the current token sends no request.
                if (TextUtils.equals(UserManager.instance.getToken(), followUser.userId)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    // The flag is flipped before the request, so the request carries the new
                    // state. FollowFailTask flips it back when FollowCallback.onSuccess fires, and
                    // FollowSuccessTask applies an equal result to items.
                    followUser.isFollowed = !followUser.isFollowed;
                    HttpRequests.requestWithData(followUser.userId, followUser.isFollowed, followUser, new FollowCallback(this, followUser));
                }
            }
        } else {
            // A userArea tap notifies itemListener, then opens chat 200 ms later from the tapped
            // view's String tag.
            ItemActionListener itemActionListener = this.itemListener;
            if (itemActionListener != null) {
                itemActionListener.onActionStart(true);
            }
            this.handler.postDelayed(new DelayedTagOpener(this, v), 200);
        }
        // Every path that does not return early reports the click to the Sensors Data tracker
        // here; the early returns above call it themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
