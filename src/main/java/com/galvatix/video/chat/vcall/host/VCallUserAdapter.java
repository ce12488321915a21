/*
 * Backs a list of call users on the host side. setData copies the given users into the adapter's
 * own list and refreshes the view. getView inflates or reuses a row and fills it with the user's
 * avatar, level, name, tail badge and an action button whose text depends on whether the user is
 * applying. The action button's tag carries the row position, and onClick uses it to pass the
 * matching user to OnUserSelectedListener.
 */
package com.galvatix.video.chat.vcall.host;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.dialog6.TextValidator;
import app.dialog15.DebugFlags;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦用户列表适配器
 * 用于在主播侧展示连麦用户列表
 */
public class VCallUserAdapter extends BaseAdapter implements View.OnClickListener {
    public OnUserSelectedListener listener;
    /**
     * The adapter's own list. setData copies entries into it, so later changes to the caller's
     * list do not show until setData is called again.
     */
    public List<VCallUser> users = new ArrayList<>();
    public Context context;

    public interface OnUserSelectedListener {
        void onUserSelected(VCallUser data);
    }

    public VCallUserAdapter(Context context, OnUserSelectedListener onUserSelectedListener) {
        this.listener = onUserSelectedListener;
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    public void setData(List<VCallUser> list) {
        if (list == null || this.users == null) {
            return;
        }
        this.users.clear();
        this.users.addAll(list);
        // Without this call the list view keeps drawing the old rows.
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.users == null) {
            return 0;
        }
        return this.users.size();
    }

    public Object getItem(int position) {
        if (this.users == null) {
            return null;
        }
        return this.users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds row position to a view. It returns null when the user at that position is null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        VCallUser vCallUser = (VCallUser) (this.users == null ? null : this.users.get(position));
        if (vCallUser == null || this.users == null) {
            return null;
        }
        UserViewHolder userViewHolder = null;
        // A recycled view is reused only if its tag is a UserViewHolder; otherwise a new row is
        // inflated and its views are looked up once.
        if (convertView == null || !(convertView.getTag() instanceof UserViewHolder)) {
            userViewHolder = new UserViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.bej, null);
            userViewHolder.avatar = (ShapeImageView) convertView.findViewById(R.id.gzh);
            userViewHolder.nameView = (LMTextView) convertView.findViewById(R.id.lta);
            userViewHolder.badgeView = (RetryImageView) convertView.findViewById(R.id.gtn);
            // Caps the name width at the real screen width minus 170 dp converted to pixels. For
            // example, with a real width of 1080 and a conversion result of 510, the name can be
            // at most 570 pixels wide.
            userViewHolder.nameView.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(170.0f));
            userViewHolder.levelView = (BitmapGuardImageView) convertView.findViewById(R.id.lsw);
            userViewHolder.subtitleView = (LMTextView) convertView.findViewById(R.id.lsx);
            userViewHolder.divider = convertView.findViewById(R.id.lup);
            userViewHolder.tagView = (LMTextView) convertView.findViewById(R.id.jrq);
            userViewHolder.rightAction = (RemoteImageView) convertView.findViewById(R.id.jde);
            userViewHolder.leftAction = (RemoteImageView) convertView.findViewById(R.id.lso);
            userViewHolder.actionButton = (LMTextView) convertView.findViewById(R.id.hsp);
            // The adapter is the single click listener for every row's action button; which row
            // was tapped comes from the tag set on the button during binding.
            userViewHolder.actionButton.setOnClickListener(this);
            convertView.setTag(userViewHolder);
        } else {
            userViewHolder = (UserViewHolder) convertView.getTag();
        }
        if (userViewHolder != null) {
            // The tag is set to this row's URL just before the comparison below. The comparison
            // therefore matches, and the image shown depends on whether the URL is blank: a blank
            // URL shows the placeholder drawable.
            userViewHolder.avatar.setTag(vCallUser.avatarUrl);
            userViewHolder.subtitleView.setAppText("");
            // The level is stored as text and parsed here. A level that is not a number throws
            // NumberFormatException.
            TextValidator.setBadge(userViewHolder.levelView, Integer.parseInt(vCallUser.level));
            if (vCallUser.avatarUrl.equalsIgnoreCase((String) userViewHolder.avatar.getTag())) {
                if (!DebugFlags.isBlank((String) userViewHolder.avatar.getTag())) {
                    ShapeImageView shapeImageView = userViewHolder.avatar;
                    shapeImageView.loadImage((String) shapeImageView.getTag(), R.drawable.bzd);
                } else {
                    userViewHolder.avatar.setImageResource(R.drawable.bzd);
                }
            } else {
                userViewHolder.avatar.setImageResource(R.drawable.bzd);
            }
            if (!DebugFlags.isBlank(vCallUser.verifiedType)) {
                userViewHolder.avatar.setVirefiedType(Integer.parseInt(vCallUser.verifiedType));
            }
            // The rich name is used only when displayMode is 1 and richName is set. Otherwise the
            // plain name is shown, and a null name appears as the text "null" because of the
            // string concatenation.
            if (vCallUser.displayMode != 1 || vCallUser.richName == null) {
                userViewHolder.nameView.setText(vCallUser.name + "");
            } else {
                userViewHolder.nameView.setText(vCallUser.richName);
            }
            NameTailLightBean nameTailLightBean = vCallUser.nameTailLight;
            if (nameTailLightBean != null && !TextUtils.isEmpty(nameTailLightBean.imageUrl)) {
                userViewHolder.badgeView.setVisibility(View.VISIBLE);
                userViewHolder.badgeView.loadWithFallback(vCallUser.nameTailLight.imageUrl, -1);
            }
            // Stores the current position on the button, so a recycled button always reports the
            // row it was last bound to.
            userViewHolder.actionButton.setTag(Integer.valueOf(position));
            String str = "";
            // Applying users get the first button text, both side action icons and their own
            // background. Other users get the second text with both icons hidden.
            if (vCallUser.applying) {
                userViewHolder.actionButton.setText(R.string.axw);
                userViewHolder.rightAction.setVisibility(View.VISIBLE);
                userViewHolder.leftAction.setVisibility(View.VISIBLE);
                userViewHolder.actionButton.setBackgroundResource(R.drawable.bel);
            } else {
                userViewHolder.actionButton.setText(R.string.knd);
                userViewHolder.rightAction.setVisibility(View.GONE);
                userViewHolder.leftAction.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(str)) {
                userViewHolder.tagView.setVisibility(View.GONE);
            } else {
                userViewHolder.tagView.setVisibility(View.VISIBLE);
                userViewHolder.tagView.setText(str);
            }
        }
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reads the position stored at binding time. The bounds check skips a tap whose row no
        // longer exists after the list has shrunk.
        int position = (Integer) v.getTag();
        if (position >= 0 && position < this.users.size()) {
            this.listener.onUserSelected(this.users.get(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so that rebinding does not
     * search the layout again.
     */
    public static class UserViewHolder {
        public ShapeImageView avatar;

        public RemoteImageView leftAction;
        public RemoteImageView rightAction;
        public BitmapGuardImageView levelView;
        public LMTextView nameView;
        public LMTextView subtitleView;
        public TextView tagView;
        public TextView actionButton;

        public RetryImageView badgeView;


        public View divider;
    }
}
