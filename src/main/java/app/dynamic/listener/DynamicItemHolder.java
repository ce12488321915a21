/*
 * Binds the header of one feed item inside a ConstraintLayout and routes taps on it: the avatar,
 * live badge, nickname, time, follow button and delete button. The constructor caches the views
 * and registers the holder as their click listener. bind must run before taps do anything, because
 * onClick reads the bean and actionEnabled values it stores. Taps are forwarded to the
 * DynamicItemListener in listener. Follow taps go through DynamicActionHelper with a
 * FollowUserCallback, which reports the new follow state back to that same listener.
 */
package app.dynamic.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.query.Logger2;
import app.dialog20.HttpRequests;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.live.widget.AvatarView;
import app.session.UserManager;
import app.util.AppUtils;
import app.widget.NullSafeTextView;
import app.widget.ShapeImageView;

import app.session.ApiClient;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.bean.UserWear;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dynamic.DynamicActionHelper;

public class DynamicItemHolder extends Logger2 implements View.OnClickListener {

    public Context context;

    public AvatarView avatarView;
    public FlashTextView nameView;
    public NullSafeTextView timeView;
    public ImageView followButton;
    public ImageView deleteButton;

    /**
     * Item from the latest bind; it is null until then, which makes onClick a no-op.
     */
    public DynamicBean bean;
    /**
     * Flag passed to ApiClient.isAllowed before avatar, name or time taps are forwarded.
     */
    public boolean actionEnabled;
    public DynamicItemListener listener;
    public FrameLayout liveBadge;

    public DynamicItemHolder(ConstraintLayout component) {
        context = component.getContext();

        avatarView = component.findViewById(R.id.bnc);
        liveBadge = component.findViewById(R.id.lte);
        nameView = component.findViewById(R.id.bob);
        timeView = component.findViewById(R.id.boh);
        followButton = component.findViewById(R.id.bnp);
        deleteButton = component.findViewById(R.id.bne);
        ShapeImageView avatarPendant = component.findViewById(R.id.egb);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void bind(DynamicBean item, boolean showDeleteButton, boolean hideTime, boolean acttionEnabled) {
        bean = item;
        this.actionEnabled = acttionEnabled;
        // time
        timeView.setVisibility(hideTime ? View.GONE : View.VISIBLE);
        timeView.setAppText(AppUtils.formatTimeAgoShort(item.getCreate_time()));

        // User
        UserInfo user = item.getUser();
        if (user != null) {
            // Hidden for the viewer's own item or when is_follow is 1. For example, is_follow 0
            // shows an unselected button and is_follow 2 shows a visible, selected one.
            followButton.setVisibility(user.getUid().equals(UserManager.instance.getCurrentUser().userId) || user.getIs_follow() == 1
                        ? View.GONE
                        : View.VISIBLE);
            followButton.setSelected(user.getIs_follow() == 0 ? false : true);

            // live-badge
            liveBadge.setVisibility(user.getLive_status() == 0 ? View.GONE : View.VISIBLE);

            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatarView.loadAvatar(user.getFace(), R.drawable.bzd);
            nameView.setText(user.getNickname());
            // The user's marquee style is tried first; when it cannot be applied the name falls
            // back to opaque black.
            nameView.setFlashConfigWithFallback(
                    FlashStyle.ofBra(user.getMarquee()),
                    FlashStyle.ofColor(0xff000000, true));
        }
        // Pendant
        UserWear pendant = item.getUserWear();
        // Items without a pendant return here, so the delete-button step below runs only for items
        // that carry one.
        if(pendant == null) return;

        // A pendant type that does not match this decoded constant clears the pendant URL; a
        // matching one may take one of the pendant's urls, depending on its effect.
        if (pendant.getType().equalsIgnoreCase(AppUtils.xorDecoder.decode(new byte[]{-106}, new byte[]{}))) {
            if (!pendant.getEffect().equalsIgnoreCase(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (pendant.getEffect().equalsIgnoreCase(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.isEmpty(pendant.getUrls(1))) {
                    avatarView.setPendantUrl(pendant.getUrls(1));
                } else {
                    avatarView.setPendantUrl(pendant.getUrls(0));
                }
            }
        } else {
            avatarView.setPendantUrl("");

        }
        // delete button
        String uid = UserManager.instance.getToken();
        // The item counts as the viewer's own when the getToken value equals its user id; such an
        // item follows showDeleteButton, and every other item shows the button.
        if (TextUtils.equals(uid, item.getUser_id())) {
            deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each exit path calls trackViewOnClick so analytics records every click, including early
        // returns.
        if (bean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == avatarView || v == nameView || v == timeView) {
            // When the check refuses, the tap on the avatar, name or time view is dropped.
            if (!ApiClient.isAllowed(actionEnabled)){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            UserInfo user = bean.getUser();
            if (user != null && !TextUtils.isEmpty(user.getUid())) {
                if (listener != null) {
                    listener.onAvatarClick(user.getUid());
                }
            }
        } else if (v == followButton) {
            // The result arrives in FollowUserCallback, which hands the updated user to
            // listener.onFollowChanged.
            DynamicActionHelper.followUser(bean, HttpRequests.codeDenied,  new FollowUserCallback(this));
        } else if (v == deleteButton) {
            if (listener != null) {
                listener.onDelete(bean);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives taps from the holder; onFollowChanged gets the UserInfo returned by a successful
     * follow request.
     */
    public interface DynamicItemListener {

        void onAvatarClick(String uid);

        void onDelete(DynamicBean bean);

        void onFollowChanged(UserInfo user);
    }

}
