/*
 * Binds a list of DatabaseHelpers.Item records to nearby-user rows in a RecyclerView. Each bind
 * fills the avatar, age text, background and badge chosen by the width text, city and signature,
 * the star and verified badges, the action or avatar view chosen by index, and a tag label chosen
 * by total. The footer is shown only on the last row. Callers set items and hasMore directly. A
 * tap on the row opens the user's room with a link, while a tap on the tag text goes to
 * ItemClickListener. Both read the item stored in the holder at bind time.
 */
package com.beldetia.user.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import app.live.widget.AvatarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import home.DatabaseHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.StatsReporter;

import text.CompatTextHelper;

import app.im.bridge.ViewUtils;

import app.text.TextBuilder;

import app.res.ResourceProvider;

public class NearByUserListAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports 0, so onBindViewHolder is never asked for a
     * position.
     */
    public List<DatabaseHelpers.Item> items;
    /**
     * Read only when binding the last row. When true, the footer text is empty and footerLayout is
     * visible; when false, the krz string is shown and footerLayout is hidden.
     */
    public boolean hasMore;
    /**
     * May be null; the row click and ItemClickListener both check it before opening a screen.
     */
    public FragmentActivity activity;

    public NearByUserListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds this adapter's ViewHolder, so the cast holds for
        // every view type.
        ViewHolder viewHolder = (ViewHolder) holder;
        final DatabaseHelpers.Item item = items.get(position);
        // A null entry returns before anything is set, so the holder keeps the item, position and
        // views from its previous bind.
        if (item == null) {
            return;
        }
        // With an empty cover no image is loaded into voicePlayer.
        if (!TextUtils.isEmpty(item.cover)) {
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            viewHolder.voicePlayer.loadImage(item.cover, 0);
        }
        String age = TextBuilder.appendIntAndString(new StringBuilder(), item.height, "");
        // The age text comes from item.height and the text that selects the background comes from
        // item.width, both formatted by TextBuilder.
        String middleText = TextBuilder.appendIntAndString(new StringBuilder(), item.width, "");
        // If TextBuilder returns null for either value, the background and badge are hidden and
        // the nickname is not set.
        if (age == null || middleText == null) {
            viewHolder.backgroundLayout.setVisibility(View.GONE);
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {
            viewHolder.nicknameText.setAppText(age);
            // Each branch compares the width text with a string produced by AppUtils.xorDecoder.
            // The first two matches set a background and show badgeView with its own image, and
            // the third shows backgroundLayout and hides the badge. No match leaves both as they
            // were.
            if (TextUtils.equals(middleText, AppUtils.xorDecoder.decode(new byte[]{0x1F}, new byte[]{}))) {
                viewHolder.backgroundLayout.setBackgroundResource(R.drawable.aka);
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setImageResource(R.drawable.fjv);
            } else if (TextUtils.equals(middleText, AppUtils.xorDecoder.decode(new byte[]{0x3A}, new byte[]{}))) {
                viewHolder.backgroundLayout.setBackgroundResource(R.drawable.ajz);
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setImageResource(R.drawable.coy);
            } else if (TextUtils.equals(middleText, AppUtils.xorDecoder.decode(new byte[]{(byte) 199, 0x6C}, new byte[]{(byte) 234, 0x5D}))) {
                viewHolder.backgroundLayout.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setVisibility(View.GONE);
            }
            // This check is separate from the chain above. On a match it hides the badge only when
            // the age text is empty.
            if (TextUtils.equals(middleText, AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{0x40, 0x55}))) {
                boolean isEmpty = TextUtils.isEmpty(age);
                if (isEmpty) {
                    viewHolder.badgeView.setVisibility(View.GONE);
                }
            }
        }
        // City and signature are set only when non-empty; otherwise the text from the previous
        // bind stays.
        if (!TextUtils.isEmpty(item.hash)) {
            viewHolder.cityText.setAppText(item.hash);
        }
        if (!TextUtils.isEmpty(item.url)) {
            viewHolder.signatureText.setAppText(item.url);
        }
        int type = item.index;
        // Only a value of exactly 1 shows each badge; any other level or score hides it.
        viewHolder.starBadge.setVisibility(item.level == 1 ? View.VISIBLE : View.GONE);
        viewHolder.verifiedBadge.setVisibility(item.score == 1 ? View.VISIBLE : View.GONE);
        // Index 0 shows actionView with a DialogWindow click and hides avatarView. Index 1 hides
        // actionView and shows avatarView with the fpm image and no listener. Index 2 hides
        // avatarView only, leaving actionView as before. Any other value changes neither view.
        switch (type) {
            case 0:
                viewHolder.actionView.setVisibility(View.VISIBLE);
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.actionView.setOnClickListener(new DialogWindow(this, item));
                break;
            case 1:
                viewHolder.actionView.setVisibility(View.GONE);
                viewHolder.avatarView.setOnClickListener(null);
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.avatarView.setImageResource(R.drawable.fpm);
                break;
            case 2:
                viewHolder.avatarView.setOnClickListener(null);
                viewHolder.avatarView.setVisibility(View.GONE);
                break;
        }
        // Stored so that the row click and ItemClickListener act on this item when tapped later.
        viewHolder.item = item;
        viewHolder.position = position;
        // Total 0 gets the dpy label with the fpk drawable, and any other total gets dqj with gej;
        // ItemClickListener uses the same test to choose between a message request and the profile
        // screen.
        if (item.total == 0) {
            CompatTextHelper.setTextFromResource(R.string.dpy, viewHolder.tagText);
            // XOR-decode the colour string with a repeating two-byte key
            byte[] colorBytes = {};
            byte[] colorKey = {-35, 74};
            int keyIndex = 0;
            int index = 0;
            // Seven passes, with keyIndex wrapping at 2: bytes 0, 2, 4 and 6 use colorKey[0], and
            // bytes 1, 3 and 5 use colorKey[1].
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                colorBytes[index] ^= colorKey[keyIndex];
                index++;
                keyIndex++;
            }
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
            // it recognises.
            viewHolder.tagText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            viewHolder.tagText.setBackgroundResource(R.drawable.gog);
            Drawable etDrawable = ResourceProvider.getInstance().getDrawable(R.drawable.fpk);
            viewHolder.tagText.setCompoundDrawablesWithIntrinsicBounds(etDrawable, null, null, null);
        } else {
            CompatTextHelper.setTextFromResource(R.string.dqj, viewHolder.tagText);
            // XOR-decode the colour string with a repeating two-byte key
            byte[] colorBytes = {};
            byte[] colorKey = {57, -6};
            int index = 0;
            int keyIndex = 0;
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                colorBytes[index] ^= colorKey[keyIndex];
                index++;
                keyIndex++;
            }
            viewHolder.tagText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            viewHolder.tagText.setBackgroundResource(R.drawable.gog);
            Drawable etDrawable = ResourceProvider.getInstance().getDrawable(R.drawable.gej);
            viewHolder.tagText.setCompoundDrawablesWithIntrinsicBounds(etDrawable, null, null, null);
        }
        // This is the same list as this.items, read through the holder's adapter reference; if it
        // is null the footer is left untouched.
        List<DatabaseHelpers.Item> items = viewHolder.getAdapter().items;
        if (items == null) {
            return;
        }
        // Only the last position shows footerView; every other row hides it, so a recycled holder
        // does not keep a stale footer.
        if (items.size() - 1 == position) {
            viewHolder.footerView.setVisibility(View.VISIBLE);
            boolean hasMore = viewHolder.getAdapter().hasMore;
            if (hasMore) {
                viewHolder.footerText.setAppText("");
                viewHolder.footerLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerText.setAppText(R.string.krz);
                viewHolder.footerLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.footerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        View itemView = ViewUtils.inflate2(parent, R.layout.bak, parent, false);
        ViewHolder myViewHolder = new ViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for the same
        // position; onCreateViewHolder ignores the type.
        return position;
    }

    /**
     * An inner class, so its listeners can reach the adapter's activity, items and hasMore.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /** The adapter that shows this row. */
        public final NearByUserListAdapter adapter = NearByUserListAdapter.this;
        /**
         * Null until the first bind, and the row click ignores taps while it is null.
         */
        public DatabaseHelpers.Item item;
        public int position;
        public final View actionView;
        public final View footerView;
        public AvatarView voicePlayer;
        public ImageView avatarView;
        public LMTextView nicknameText;
        public LMTextView signatureText;
        public LMTextView cityText;
        public RemoteImageView badgeView;
        public RelativeLayout backgroundLayout;
        public final LMTextView starBadge;
        public final LMTextView verifiedBadge;
        public LMTextView tagText;
        public final LMTextView footerText;
        public final LinearLayout footerLayout;

        public ViewHolder(View view) {
            super(view);
            actionView = view.findViewById(R.id.lyx);
            footerView = view.findViewById(R.id.dks);
            voicePlayer = view.findViewById(R.id.eox);
            avatarView = view.findViewById(R.id.evq);
            nicknameText = view.findViewById(R.id.lhv);
            signatureText = view.findViewById(R.id.ksn);
            backgroundLayout = view.findViewById(R.id.fvm);
            cityText = view.findViewById(R.id.kre);
            badgeView = view.findViewById(R.id.dqn);
            tagText = view.findViewById(R.id.kso);
            footerText = view.findViewById(R.id.llr);
            footerLayout = view.findViewById(R.id.drx);
            starBadge = view.findViewById(R.id.ksy);
            verifiedBadge = view.findViewById(R.id.ksx);
            // The row click needs both an item and an activity. It reports the item's note,
            // subtitle, tag and name with code 12, then opens the room for that subtitle and tag
            // with code 29.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (item == null || getAdapter().activity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Object instance = StatsReporter.instance;
                    StatsReporter.report(item.note, item.subtitle, item.tag, item.name, "", 12, true);
                    ActivityHelper activityHelper = SessionManager.getInstance().session;
                    ((ActivityLauncher) activityHelper).openRoomWithLink(getAdapter().activity, item.subtitle, item.tag, item.name, null, 29, false, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The tag text has its own listener, so a tap on it is handled by ItemClickListener
            // rather than by the row click above.
            tagText.setOnClickListener(new ItemClickListener(this, NearByUserListAdapter.this));
        }

        final NearByUserListAdapter getAdapter() {
            return NearByUserListAdapter.this;
        }
    }
}
