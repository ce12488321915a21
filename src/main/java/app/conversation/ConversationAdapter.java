/*
 * Backs a list of conversation rows, each with an avatar, a name, a formatted time, level and
 * status icons, a follow toggle and a select view, and the adapter itself handles clicks on all of
 * them. getView puts the row's ItemInfo under the R.layout.bag tag key on the avatar and the root,
 * and a UserTag on the toggle, and onClick reads these back. A toggle click flips the tag and the
 * icon at once, then sends a request whose ToggleCallback later posts a RefreshRunnable or writes
 * the rank back into items. In selection mode, taps flip ItemInfo.selected, keep selectedItems in
 * step and pass that list to selectionListener.
 */
package app.conversation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.ad.slot.ItemInfo;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.device.DeviceHardware;
import app.dialog20.HttpRequests;
import app.dialog6.TextValidator;
import app.home2.ChatLauncher;
import app.live.widget.AvatarView;
import app.login.LoginActivity2;
import app.ads.query.DateTextFormatter;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.widget.BitmapGuardImageView;
import user.list.UserTag;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends BaseAdapter implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Rows shown by the list; ToggleCallback also searches this list by key when a follow request
     * fails.
     */
    public final List<ItemInfo> items = new ArrayList<>();
    /**
     * Holds each ItemInfo whose selected flag is set, with no duplicates under equals; this same
     * list instance, not a copy, is handed to selectionListener.
     */
    public final List<ItemInfo> selectedItems = new ArrayList<>();
    /**
     * When true, the select views are shown, the follow toggle is hidden and row taps toggle
     * selection instead of opening a chat.
     */
    public boolean selectionMode = false;
    public Activity activity;
    /**
     * May be null; when set, it is called after every selection toggle.
     */
    public Consumer<List<ItemInfo>> selectionListener;

    public ConversationAdapter(Activity activity) {
        this.activity = activity;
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
        // The id comes from hashCode, so two items with the same hash share an id.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        ConversationViewHolder vh = null;
        View convertView = v;
        ItemInfo info = items.get(pos);
        // Listeners are attached only when a row is inflated, because onClick reads each view's
        // tags, and the binding below refreshes those tags on every call.
        if (convertView == null) {
            vh = new ConversationViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.bag, vg, false);
            vh.selectView = convertView.findViewById(R.id.amn);
            vh.avatar = (AvatarView) convertView.findViewById(R.id.cmc);
            vh.avatar.setOnClickListener(this);
            vh.nameView = (LMTextView) convertView.findViewById(R.id.cmf);
            vh.statusIcon = (BitmapGuardImageView) convertView.findViewById(R.id.cmb);
            vh.levelIcon = (BitmapGuardImageView) convertView.findViewById(R.id.cmd);
            vh.checkIcon = (BitmapGuardImageView) convertView.findViewById(R.id.cma);
            vh.checkIcon.setOnClickListener(this);
            vh.rootView = convertView;
            convertView.setOnClickListener(this);
            vh.selectView.setOnClickListener(this);
            vh.timeView = (LMTextView) convertView.findViewById(R.id.cmh);
            convertView.setTag(vh);
        } else {
            vh = (ConversationViewHolder) convertView.getTag();
        }

        // A null item leaves a recycled row showing whatever it was last bound to.
        if (vh != null && info != null) {
            vh.selectView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            vh.selectView.setSelected(info.selected);
            vh.avatar.setImage(info.image, R.drawable.bzd);
            // getIdentityIcon gives -1 when the type has no rank icon, and then setRankIcon is
            // skipped.
            int rankId = UserProfile.getIdentityIcon(info.type);
            if (rankId != -1) {
                vh.avatar.setRankIcon(rankId);
            }
            // Reusing the R.layout.bag id as a tag key lets openChat and row-level selection get
            // the item from either the avatar or the root view.
            vh.avatar.setTag(R.layout.bag, info);

            // The toggle shows only outside selection mode and only when the row's key differs
            // from the current token; INVISIBLE keeps its space so the layout does not shift.
            if (!selectionMode && !TextUtils.equals(UserManager.instance.getToken(), info.key)) {
                vh.checkIcon.setVisibility(View.VISIBLE);
            } else {
                vh.checkIcon.setVisibility(View.INVISIBLE);
            }
            vh.rootView.setTag(R.layout.bag, info);
            vh.nameView.setText(info.title);
            vh.timeView.setAppText(formatTimestamp(info));
            // The level icon is fed info.timestamp cut down to int, while the time text comes from
            // expireTime.
            TextValidator.setLevel(vh.levelIcon, (int) info.timestamp);
            // A new UserTag is built on each bind, with rank 1 meaning followed and any other rank
            // meaning not; onClick changes this object and ToggleCallback copies it back into
            // info.rank on error.
            UserTag tag = new UserTag();
            tag.isFollowed = (info.rank == 1);
            tag.userId = info.key;
            vh.checkIcon.setTag(tag);
            vh.selectView.setTag(info);
            updateCheckIcon(vh.checkIcon, tag.isFollowed);
            vh.statusIcon.setVisibility(View.VISIBLE);
            // The status icon and its background depend on which encoded value matches info.url.
            byte[] firstData = new byte[]{-59};
            byte[] firstKey = new byte[]{};
            byte[] secondData = new byte[]{};
            byte[] secondKey = new byte[]{};
            XorCodec decoderE = ChatUtils.decoderE;
            if (decoderE.decode(firstData, firstKey).equals(info.url)) {
                // If the color string fails to parse, createRoundedBackground still returns the
                // rounded shape, just without a color.
                String bgColor1 = decoderE.decode(new byte[]{}, new byte[]{});
                vh.statusIcon.setBackground(createRoundedBackground(bgColor1));
                vh.statusIcon.setImageResource(R.drawable.eei);
            } else if (decoderE.decode(secondData, secondKey).equals(info.url)) {
                String bgColor2 = decoderE.decode(new byte[]{}, new byte[]{});
                vh.statusIcon.setBackground(createRoundedBackground(bgColor2));
                vh.statusIcon.setImageResource(R.drawable.eeh);
            } else {
                String defaultBgColor = decoderE.decode(new byte[]{}, new byte[]{});
                vh.statusIcon.setBackground(createRoundedBackground(defaultBgColor));
                vh.statusIcon.setImageResource(R.drawable.eej);
            }
        }

        return convertView;
    }

    /**
     * diff is today's day of year minus the item's: 0 gives the time alone, 1 gives the
     * R.string.ejx text built around the time, and anything else gives the year-month format. For
     * example, item day 44 seen on day 45 gives 1, while Dec 31 seen on Jan 1 gives -1 from the
     * year check and so a full date.
     */
    private String formatTimestamp(ItemInfo info) {
        // expireTime is in seconds; the long 1000L keeps the product from overflowing int.
        Date time = new Date(1000L * info.expireTime);
        Calendar ca = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        t.setTime(time);
        int td = t.get(Calendar.DAY_OF_YEAR);
        int cd = ca.get(Calendar.DAY_OF_YEAR);
        int diff = cd - td;
        // Only dates in the current year can count as today or yesterday.
        if (ca.get(Calendar.YEAR) != t.get(Calendar.YEAR)) {
            diff = -1;
        }

        if (diff == 0 || diff == 1) {
            String timeText = DateTextFormatter.timeFormat.format(time);
            if (diff == 1) {
                return ResourceProvider.getInstance().getFormattedString(R.string.ejx, timeText);
            }
            return timeText;
        } else {
            return DateTextFormatter.yearMonthFormat.format(time);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A missing view or a finishing or destroyed activity skips all handling; every exit path
        // still reports the click to tracking.
        if (v == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.cma) {
            // When isLevelSet is false, a toggle tap opens login instead of changing the follow
            // state.
            if (!UserManager.instance.isLevelSet()) {
                LoginActivity2.startLoginDefault(AppManager.application, 2, 4);
            } else {
                Object tag = v.getTag();
                if (tag != null && tag instanceof UserTag) {
                    UserTag ut = (UserTag) tag;
                    // The user's own row is ignored, matching getView, which hides the toggle
                    // there.
                    if (TextUtils.equals(UserManager.instance.getToken(), ut.userId)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The state and icon change before the request; the callback gets the same tag
                    // and view so it can redraw or record the result.
                    ut.isFollowed = !ut.isFollowed;
                    updateCheckIcon((BitmapGuardImageView) v, ut.isFollowed);
                    HttpRequests.requestWithData(ut.userId, ut.isFollowed, ut,
                            new ToggleCallback(this, ut, v));
                }
            }
        } else if (viewId == R.id.cmc) {
            openChat(v);
        } else if (viewId == R.id.amn) {
            toggleSelection(v.getTag(), v);
        } else {
            View s = v.findViewById(R.id.amn);
            if (selectionMode && s != null) {
                toggleSelection(v.getTag(R.layout.bag), s);
            } else {
                openChat(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called from getView, onClick and RefreshRunnable; a null icon is ignored.
     */
    public final void updateCheckIcon(BitmapGuardImageView checkIcon, boolean isFollowed) {
        if (checkIcon != null) {
            if (isFollowed) {
                checkIcon.setImageResource(R.drawable.cqx);
                checkIcon.setBackgroundResource(R.drawable.cqs);
            } else {
                checkIcon.setImageResource(R.drawable.hbk);
                checkIcon.setBackgroundResource(R.drawable.cqr);
            }
        }
    }

    /**
     * Only views that carry an ItemInfo under R.layout.bag, the avatar and the root, open a chat;
     * other views do nothing.
     */
    public final void openChat(View v) {
        Object tag = v.getTag(R.layout.bag);
        if (tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            ChatLauncher.launch(activity, info.key, null, 0, true);
        }
    }

    /**
     * contains and remove rely on ItemInfo.equals; the contains check keeps the list free of
     * duplicates.
     */
    public final void updateSelectedList(@NonNull ItemInfo info) {
        if (info.selected) {
            if (!selectedItems.contains(info)) {
                selectedItems.add(info);
            }
        } else {
            if (selectedItems.contains(info)) {
                selectedItems.remove(info);
            }
        }
    }

    /**
     * Tags that are not an ItemInfo are ignored. The flag is flipped first, so setSelected, the
     * list sync and the listener all see the new value.
     */
    public final void toggleSelection(Object tag, View v) {
        if (tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            info.selected = !info.selected;
            v.setSelected(info.selected);
            updateSelectedList(info);
            if (selectionListener != null) {
                selectionListener.accept(selectedItems);
            }
        }
    }

    /**
     * Builds a rectangle with a 20dp corner radius. Color.parseColor throws on a bad string; that
     * is caught, and the shape and radius set before it remain.
     */
    public Drawable createRoundedBackground(String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        try {
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DeviceHardware.dpToPx(20.0F));
            drawable.setColor(Color.parseColor(colorHex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Cached as the row view's tag so recycled rows skip the findViewById lookups.
     */
    public static class ConversationViewHolder {
        public View selectView;
        public AvatarView avatar;
        public LMTextView nameView;
        public LMTextView timeView;
        public BitmapGuardImageView statusIcon;
        public BitmapGuardImageView levelIcon;
        public BitmapGuardImageView checkIcon;
        public View rootView;
    }
}
