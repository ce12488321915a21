/*
 * Backs a list of users with an extra trailer row. addUsers merges new users without duplicates
 * and then leaves a single PLACEHOLDER_ID row at the end, which is rendered as view type 1 with
 * its own layout. Ordinary rows show the avatar, account name, age, an unreadNum badge styled by
 * level, and a select icon chosen from the hosting activity's selection list. Taps on the avatar
 * or name open a profile unless it is the current user's. Taps on the select icon go to the
 * OnUserActionListener, and the list is then redrawn.
 */
package app.chat11;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.chat8.GroupInviteActivity;
import app.chat8.RecommendUserActivity;
import app.dialog6.TextValidator;
import app.home2.ProfileNavigator;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Built once in the static initializer by XORing the bytes with key, cycling by i %
     * key.length, and reading the result as UTF-8. It is used as the userId of the trailer row and
     * compared with TextUtils.equals.
     */
    public static final String PLACEHOLDER_ID;
    static {
        byte[] bytes = {95, 70, 74, 95, 67, 116, 83, 79};
        byte[] key = {58, 43};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        PLACEHOLDER_ID = new String(bytes, StandardCharsets.UTF_8);
    }

    public Context context;
    /**
     * After a non-empty addUsers the list ends with exactly one PLACEHOLDER_ID entry; clear
     * removes that entry too.
     */
    public List<UserInfo> users = new ArrayList<UserInfo>();
    public OnUserActionListener listener;
    /**
     * Reassigned on each getView call, so it holds only the holder of the row bound most recently.
     */
    public UserViewHolder holder;

    public UserListAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * An empty list does nothing. Otherwise the trailing placeholder is removed first, so new
     * users go before it. Users already present are skipped, since contains compares with
     * UserInfo.equals, and a fresh placeholder is appended. Example: [A, B, P] plus [B, C] becomes
     * [A, B, C, P].
     */
    public void addUsers(List<UserInfo> newUsers) {
        if (newUsers.size() > 0) {
            if (this.users.size() > 0) {
                UserInfo last = users.get(users.size() - 1);
                if (TextUtils.equals(last.userId, PLACEHOLDER_ID)) {
                    this.users.remove(last);
                }
            }
            for (int i = 0; i < newUsers.size(); i++) {
                if (!this.users.contains(newUsers.get(i))) {
                    this.users.add(newUsers.get(i));
                }
            }

            UserInfo banner = new UserInfo();
            banner.userId = PLACEHOLDER_ID;
            this.users.add(banner);

            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        this.users.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for the placeholder and 0 otherwise. Both values must stay below
     * getViewTypeCount's 2 so recycling can keep the types apart.
     */
    @Override
    public int getItemViewType(int idx) {
        String uid = this.users.get(idx).userId;
        return TextUtils.equals(uid, PLACEHOLDER_ID) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo user = this.users.get(position);
        // The placeholder row is inflated fresh each time, ignores convertView and gets no holder
        // tag. Recycling hands back only views of the matching type, so any convertView reaching
        // the code below comes from a user row and carries a UserViewHolder.
        if (TextUtils.equals(user.userId, PLACEHOLDER_ID)) {
            return LayoutInflater.from(this.context).inflate(R.layout.aqi, null);
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.aqh, null);
            holder = new UserViewHolder();
            holder.avatarView = (ShapeImageView) convertView.findViewById(R.id.daf);
            holder.nameBadge = (LMAppCompatTextView) convertView.findViewById(R.id.lba);
            holder.removeButton = (BitmapGuardImageView) convertView.findViewById(R.id.gmd);
            holder.nameText = convertView.findViewById(R.id.dai);
            holder.levelView = convertView.findViewById(R.id.dah);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        holder.avatarView.loadImage(user.avatarUrl, R.drawable.bzd);
        holder.avatarView.setVirefiedImg(user.roomName);
        // The limit is the real screen width minus 174 dp in pixels. For example, on a 1080 px
        // screen where dpToPixelsRounded(174) gives 522, the name can be at most 558 px wide.
        holder.nameText.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(174.0F));
        holder.nameText.setText(user.account);
        // onClick reads the user id tags on the avatar and name to open that profile; removeButton
        // is tagged with the whole UserInfo instead.
        holder.avatarView.setTag(user.userId);
        holder.nameText.setTag(user.userId);

        TextValidator.showAge(holder.levelView, user.age);
        holder.nameBadge.setAppText(String.valueOf(user.unreadNum));

        // The level picks one of three icon and background pairs: one for primaryType, one for
        // secondaryType, and one for any other level. All three use 2 dp padding.
        if (user.level == MessageKeys.primaryType) {
            Drawable nobilityIcon = ResourceProvider.getInstance().getDrawable(R.drawable.dnd);
            holder.nameBadge.setCompoundDrawablesWithIntrinsicBounds(nobilityIcon, null, null, null);
            holder.nameBadge.setCompoundDrawablePadding(ScreenUtils.dpToPixelsRounded(2.0F));
            holder.nameBadge.setBackgroundResource(R.drawable.abf);
        } else if (user.level == MessageKeys.secondaryType) {
            Drawable nobilityIcon = ResourceProvider.getInstance().getDrawable(R.drawable.dnc);
            holder.nameBadge.setCompoundDrawablesWithIntrinsicBounds(nobilityIcon, null, null, null);
            holder.nameBadge.setCompoundDrawablePadding(ScreenUtils.dpToPixelsRounded(2.0F));
            holder.nameBadge.setBackgroundResource(R.drawable.abe);
        } else {
            Drawable nobilityIcon = ResourceProvider.getInstance().getDrawable(R.drawable.dne);
            holder.nameBadge.setCompoundDrawablesWithIntrinsicBounds(nobilityIcon, null, null, null);
            holder.nameBadge.setCompoundDrawablePadding(ScreenUtils.dpToPixelsRounded(2.0F));
            holder.nameBadge.setBackgroundResource(R.drawable.abg);
        }

        holder.avatarView.setOnClickListener(this);
        holder.nameText.setOnClickListener(this);
        holder.removeButton.setTag(user);
        // The selection list comes from the hosting context: GroupInviteActivity's selUserList,
        // RecommendUserActivity's users, or an empty list otherwise. In any other context every
        // row shows R.drawable.cxy.
        List<UserInfo> selected;
        if (this.context instanceof GroupInviteActivity) {
            selected = ((GroupInviteActivity) this.context).selUserList;
        } else if (this.context instanceof RecommendUserActivity) {
            selected = ((RecommendUserActivity) this.context).users;
        } else {
            selected = new ArrayList<>();
        }
        if (selected.contains(user)) {
            holder.removeButton.setImageResource(R.drawable.cxs);
        } else {
            holder.removeButton.setImageResource(R.drawable.cxy);
        }
        holder.removeButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daf:
            case R.id.dai: {
                // The tag holds the user id set in getView. A tap on the current user's own avatar
                // or name only records the click and returns without opening a profile.
                String targetUserId = (String) v.getTag();
                if (targetUserId.equals(UserManager.instance.getToken())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ProfileNavigator.openProfile(this.context, targetUserId, null, 0, true);
                break;
            }
            case R.id.gmd: {
                UserInfo user = (UserInfo) v.getTag();
                // Without a listener the tap changes nothing and the list is not redrawn. With
                // one, notifyDataSetChanged makes getView recompute each select icon from the
                // selection list.
                if (this.listener != null) {
                    this.listener.onUserAction(user);
                    this.notifyDataSetChanged();
                }
                break;
            }
        }
        // Every other path reaches this call, so each click is tracked exactly once; the
        // self-profile case makes its own call before returning early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives the UserInfo of the row whose select icon was tapped.
     */
    public interface OnUserActionListener {
        void onUserAction(UserInfo user);
    }

    /**
     * Holds the views of one user row and is stored as that row view's tag, so a recycled row
     * skips findViewById.
     */
    public static class UserViewHolder {
        public ShapeImageView avatarView;
        public LMAppCompatTextView nameBadge;
        public BitmapGuardImageView removeButton;
        public TextView nameText;
        public BitmapGuardImageView levelView;
    }
}
