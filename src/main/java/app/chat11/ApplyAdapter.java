/*
 * Renders a list of user profiles as rows showing avatar, truncated nickname, signature, level, a
 * gender-dependent badge and a follow button, and handles clicks on the avatar and on the follow
 * button. Row views are cached in ViewHolder2, and each bind puts the current data into view tags,
 * because the adapter itself is the only click listener. A follow click flips the tag's state,
 * shows loading and sends a request with a FollowActionCallback. That callback, FollowRevertTask
 * and FollowRefreshTask later hide the loading indicator, and on the error path they write the
 * state back into items and refresh the list.
 */
package app.chat11;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.live.widget.AvatarView;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.device.DeviceHardware;
import app.dialog6.TextValidator;
import app.flash.FlashTextView;
import app.dialog20.HttpRequests;
import app.home2.ChatLauncher;
import app.login.LoginActivity2;
import app.res.ResourceProvider;
import app.live.room.BaseActivity;
import app.session.UserManager;
import app.session.UserProfile;
import app.flash2.FlashStyle;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;
import app.widget.TextHelper;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import user.list.UserTag;

public class ApplyAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list read by getCount, getItem and getView, and walked by
     * FollowActionCallback.onError to write follow state back; after changing it directly, callers
     * must call notifyDataSetChanged for rows to redraw.
     */
    public List<UserProfile> items = new ArrayList<>();
    /**
     * Used to inflate rows and launch chats; only when it is a BaseActivity is it also used to
     * show and dismiss the loading indicator around follow requests.
     */
    public Activity activity;

    public ApplyAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Builds a rectangle with 20dp corners filled with the parsed color; if Color.parseColor
     * rejects the string, the exception is caught and the drawable is returned with its shape and
     * radius but no fill color.
     */
    public Drawable createRoundedBackground(String str) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DeviceHardware.dpToPx(20.0F));
            gradientDrawable.setColor(Color.parseColor(str));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gradientDrawable;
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
        // Derives the id from the profile's hashCode, so the id depends on how UserProfile defines
        // hashCode.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserProfile item = items.get(position);
        ViewHolder2 holder;
        // A new row is inflated and its views are looked up once; recycled rows reuse the holder
        // stored in the view tag, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(activity).inflate(R.layout.cfj, parent, false);
            holder.avatar = convertView.findViewById(R.id.clk);
            // The adapter is the shared listener; which profile was clicked is carried by the
            // avatar's tag, set on each bind.
            holder.avatar.setOnClickListener(this);
            holder.nameView = convertView.findViewById(R.id.clm);
            holder.signatureView = convertView.findViewById(R.id.kjj);
            holder.levelView = convertView.findViewById(R.id.cll);
            holder.badgeView = convertView.findViewById(R.id.esj);
            holder.followButton = convertView.findViewById(R.id.follow_btn);
            holder.followButton.setOnClickListener(this);
            holder.followStatus = convertView.findViewById(R.id.follow_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        if (holder != null && item != null) {
            // Passing 0 clears the admin background on a recycled row that previously showed an
            // admin.
            convertView.setBackgroundResource(item.isAdmin() ? R.drawable.hfg : 0);
            holder.avatar.loadAvatar(item.avatar, R.drawable.bzd);
            holder.avatar.setTag(item);
            int rankResId = UserProfile.getIdentityIcon(item.age);
            // A result of -1 means there is no identity icon for this age value, so no rank badge
            // is set.
            if (rankResId != -1) {
                holder.avatar.setRankBadge(rankResId);
            }
            byte[] re = new byte[1];
            re[0] = (byte) 0xF7;
            // The gender is compared with two strings from ChatUtils.decoderE to pick one of three
            // badge icons; a null or unmatched gender falls through to the last branch.
            if (ChatUtils.decoderE.decode(re, new byte[0]).equals(item.gender)) {
                holder.badgeView.setBackground(this.createRoundedBackground(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                holder.badgeView.setImageResource(R.drawable.eei);
            } else if (ChatUtils.decoderE.decode(new byte[0], new byte[0]).equals(item.gender)) {
                holder.badgeView.setBackground(this.createRoundedBackground(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                holder.badgeView.setImageResource(R.drawable.eeh);
            } else {
                holder.badgeView.setBackground(this.createRoundedBackground(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
                holder.badgeView.setImageResource(R.drawable.eej);
            }

            TextHelper.setBuilderTextView(new StringBuilder(), item.signature, "", holder.signatureView);
            // The nickname must not be null here. A 20-character nickname shows its first 13
            // characters followed by a decoded suffix, while 13 or fewer are shown whole.
            if (item.nickname.length() > 13) {
                holder.nameView.setText(item.nickname.substring(0, 13) + ChatUtils.decoderE.decode(new byte[0], new byte[0]));
            } else {
                holder.nameView.setText(item.nickname);
            }

            // Uses the avatar frame's pay info as the primary name style when present, with solid
            // 0xff333333 as the fallback.
            holder.nameView.setFlashConfigWithFallback(FlashStyle.ofBra(item.avatarFrameInfo != null ? item.avatarFrameInfo.payInfo : null), FlashStyle.ofColor(0xff333333));
            TextValidator.setLevelImage(holder.levelView, (int) item.levelValue);
            // A fresh UserTag is built on every bind, so toggling it in onClick leaves
            // item.followed unchanged until FollowActionCallback writes back.
            UserTag userTag = new UserTag();
            userTag.isFollowed = item.followed;
            userTag.userId = item.userId;
            holder.followButton.setTag(userTag);
            // 8 is View.GONE; admins get no follow button or follow status icon.
            holder.followButton.setVisibility(item.isAdmin() ? 8 : View.VISIBLE);
            holder.followStatus.setVisibility(item.isAdmin() ? 8 : View.VISIBLE);
            View followButton = holder.followButton;
            AppCompatImageView followStatus = holder.followStatus;
            boolean followed = userTag.isFollowed;
            // Picks background and status icon from the tag's follow state.
            if (followButton != null && followStatus != null) {
                if (followed) {
                    followButton.setBackgroundResource(R.drawable.cqs);
                    followStatus.setImageResource(R.drawable.cqx);
                } else {
                    followButton.setBackgroundResource(R.drawable.cqr);
                    followStatus.setImageResource(R.drawable.hbk);
                }
            }
        }

        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.follow_btn) {
            // Users for whom UserManager reports no level set are sent to login instead of
            // following.
            if (!UserManager.instance.isLevelSet()) {
                LoginActivity2.startLogin(AppManager.application, 2, 4);
            } else {
                Object tag = v.getTag();
                if (tag != null && tag instanceof UserTag) {
                    UserTag userTag = (UserTag) tag;
                    // When the tag's userId equals the UserManager token, no request is sent;
                    // tracking runs here because this return skips the call at the end.
                    if (TextUtils.equals(UserManager.instance.getToken(), userTag.userId)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // The state is flipped before sending, so the request carries the new desired
                    // state.
                    userTag.isFollowed = !userTag.isFollowed;
                    if (activity != null && activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showLoading();
                    }

                    // The same UserTag is passed as data and to the callback, and onError checks
                    // that it receives this tag before updating the list.
                    HttpRequests.requestWithData(userTag.userId, userTag.isFollowed, userTag, new FollowActionCallback(this, userTag));
                }
            }
        } else if (vId == R.id.clk) {
            Object tag = v.getTag();
            if (tag instanceof UserProfile) {
                UserProfile user = (UserProfile) tag;
                // Admin avatars show a toast instead of opening a chat.
                if (user.isAdmin()) {
                    String text = ResourceProvider.getInstance().getString(R.string.dvx);
                    ToastUtils.showToastText(v.getContext(), text, Toast.LENGTH_SHORT);
                } else {
                    ChatLauncher.launch(activity, user.userId, null, 0, true);
                }
            }
        }

        // Every click path that does not return early ends with analytics click tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Holds one row's looked-up views and is stored as the row's tag.
     */
    public static class ViewHolder2 {
        public AvatarView avatar;
        public FlashTextView nameView;
        public TextView signatureView;
        public BitmapGuardImageView levelView;
        public BitmapGuardImageView badgeView;
        public View followButton;
        public BitmapGuardImageView followStatus;
    }
}
