/*
 * Binds CardInfo entries into user rows that show an avatar, a nickname, a level, a status icon
 * and a message button. A row tap opens a chat through ChatLauncher with the profile's userId. A
 * tap on the message button goes to onClick, which turns the tagged UserProfile into a UserInfo
 * and opens a user chat through ChatNavigator. addItems appends only cards not already present.
 */
package app.conversation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.dialog6.TextValidator;
import app.home2.ChatLauncher;
import app.session.CardInfo;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui13.ChatNavigator;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements View.OnClickListener {
    public Activity activity;
    /**
     * Appended to by addItems, which skips cards already present under equals.
     */
    public List<CardInfo> items = new ArrayList<>();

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
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        UserViewHolder holder = null;
        View convertView = v;
        CardInfo data = items.get(position);
        // Only the message button shares the adapter listener; the row listener is set on every
        // bind because it captures that bind's data.
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.bah, parent, false);
            holder.rowView = convertView.findViewById(R.id.cog);
            holder.avatar = (ShapeImageView) convertView.findViewById(R.id.coe);
            holder.titleView = (LMTextView) convertView.findViewById(R.id.cok);
            holder.statusIcon = (BitmapGuardImageView) convertView.findViewById(R.id.cod);
            holder.levelIcon = (BitmapGuardImageView) convertView.findViewById(R.id.coi);
            holder.messageButton = convertView.findViewById(R.id.coh);
            holder.messageButton.setOnClickListener(this);
            holder.divider = (LMTextView) convertView.findViewById(R.id.coc);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Entries without a profile are left unbound, so a recycled row keeps its old content.
        if (holder != null && data != null && data.profile != null) {

            // Only the last row hides its divider, and INVISIBLE keeps the row height the same.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.avatar.setImage(data.profile.avatar, R.drawable.bzd);
            holder.avatar.setVirefiedType(data.profile.age);
            // The message button is hidden on the user's own row; otherwise it carries the profile
            // that onClick reads.
            if (TextUtils.equals(UserManager.instance.getToken(), data.profile.userId)) {
                holder.messageButton.setVisibility(View.GONE);
            } else {
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.messageButton.setTag(data.profile);
            }
            // A new listener on each bind captures this position's data, so a recycled row opens
            // the chat of the item it now shows.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ChatLauncher.launch(activity, data.profile.userId, null, 17, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.titleView.setAppText(data.profile.nickname);
            TextValidator.setLevel(holder.levelIcon, (int) data.profile.vipLevel);
            // safeName is checked against two decoded strings in turn: the first match shows ddz,
            // the second shows ddy, and no match hides the icon.
            String security1 = data.profile.safeName;
            // The arrays are made new on every bind because the loops below decode them in place.
            byte[] xorA = new byte[]{-25};
            byte[] keyA = new byte[]{-42, -37};
            byte[] xorB = new byte[]{-69};
            byte[] keyB = new byte[]{-117, 114};

            // XOR-decode the first comparison value in place.
            int ia = 0, ja = 0;
            for (int len = xorA.length; ia < len; ++ia) {
                // The key index wraps to 0 at the key's end, so the key repeats over longer data.
                if (ja >= keyA.length)
                    ja = 0;
                xorA[ia] ^= keyA[ja];
                ++ja;
            }
            if (security1.equals(new String(xorA, StandardCharsets.UTF_8))) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ddz);
            } else {
                security1 = data.profile.safeName;

                // XOR-decode the second comparison value in place.
                int ib = 0, jb = 0;
                for (int len = xorB.length; ib < len; ++ib) {
                    if (jb >= keyB.length)
                        jb = 0;
                    xorB[ib] ^= keyB[jb];
                    ++jb;
                }
                if (security1.equals(new String(xorB, StandardCharsets.UTF_8))) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ddy);
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }

            }

        }

        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view is only reported to tracking.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Only the message button is handled, and only when its tag is a UserProfile, which
        // getView sets when the button is visible.
        if (v.getId() == R.id.coh) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof UserProfile) {
                UserProfile u = (UserProfile) tag;
                UserInfo ui = UserInfo.fromUserProfile(u);
                ChatNavigator.openUserChat(activity, 291, ui, 5);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class UserViewHolder {
        public ShapeImageView avatar;
        public LMTextView titleView;
        public BitmapGuardImageView statusIcon;
        public BitmapGuardImageView levelIcon;
        public View messageButton;
        public View rowView;
        public TextView divider;
    }

    public UserListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list is ignored. Each card is checked with contains, so duplicates within the same
     * call are also skipped; the list view updates only after notifyDataSetChanged is called.
     */
    public void addItems(List<CardInfo> cards) {
        if (cards != null) {
            for (CardInfo info : cards) {
                if (!items.contains(info)) {
                    items.add(info);
                }
            }
        }
    }
}
