/*
 * Feeds a RecyclerView with LiveTaskItem rows by mapping each item's level, type and sortOrder to
 * one of six view types, and each view type to one of five holder classes. getItemViewType picks
 * the layout, onCreateViewHolder inflates it and builds the matching holder, and onBindViewHolder
 * passes the item to that holder's bind, which sets text, images, colors and visibility. Holders
 * are recycled, so each bind resets every view it touches. Row clicks work by storing the item in
 * the row view's tag during bind and reading it back in onClick. The listener shared by all
 * holders is cast to FeedItemClickHandler at click time.
 */
package app.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.util.DrawableFactory;
import app.util3.ScreenUtils;
import app.live.model.LiveTaskItem;
import app.text.TextBuilder;
import app.res.ResourceProvider;
import app.im.bridge.ViewUtils;
import app.dialog9.SafeDialog;
import app.dialog10.AppInfoDialog;
import model3.TaskStatus;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The holders are static nested classes, so they reach adapter state only through their
 * constructor arguments: the shared listener for most holders, and the adapter context for
 * InfoCardHolder.
 */
public class MessageFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed unchanged to every holder except InfoCardHolder. The click code casts it to
     * FeedItemClickHandler, so whatever is passed here must be that type, or a row click throws
     * ClassCastException.
     */
    public ItemClickListener itemClickListener;
    /**
     * Read by getItemCount, getItemId, getItemViewType and onBindViewHolder. A null list behaves
     * as an empty list everywhere except onBindViewHolder, which RecyclerView does not call while
     * the count is 0.
     */
    public ArrayList<LiveTaskItem> taskItems;
    /**
     * Only InfoCardHolder receives this, and it needs it to build its detail dialog.
     */
    public Context context;


    public MessageFeedAdapter(Context context, ArrayList<LiveTaskItem> items, ItemClickListener listener) {
        this.context = context;
        this.taskItems = null;
        this.itemClickListener = listener;
        // With stable ids on, RecyclerView matches rows across data changes using getItemId.
        // RecyclerView.Adapter throws IllegalStateException if this is turned on after observers
        // are registered, so it must stay in the constructor, before the adapter is attached.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so RecyclerView never binds or asks for view types.
        return taskItems != null ? taskItems.size() : 0;
    }


    /**
     * The id is the item's hashCode, so it stays stable only while LiveTaskItem.hashCode returns
     * the same value for the same item. Two items with equal hash codes get the same id.
     */
    @Override
    public long getItemId(int position) {
        // An out-of-range position falls back to the base Adapter implementation, which returns
        // RecyclerView.NO_ID.
        if (taskItems != null && taskItems.size() > position) {
            LiveTaskItem item = taskItems.get(position);
            return item.hashCode();
        }
        return super.getItemId(position);
    }

    /**
     * Returns the layout key that onCreateViewHolder switches on: 1 and 2 are compact rows, 3 is a
     * media row, 4 and 5 are plain text rows, and 8 is the info card. A positive level decides the
     * type directly. Only a level of 0 or below goes through the type and sortOrder rules, which
     * are tested in order, so the first match wins.
     */
    @Override
    public int getItemViewType(int position) {
        if (taskItems != null && taskItems.size() > position) {
            LiveTaskItem task = taskItems.get(position);
            int taskType = task.type;
            int subType = task.sortOrder;
            int level = task.level;
            // Levels 1 and 2 swap their keys (level 1 → 2, level 2 → 1), while levels 3 to 5 keep
            // their own number. A level above 5 matches none of these and falls through to -1,
            // because the type rules sit in the else branch.
            if (level > 0) {
                if (level == 1)
                    return 2;
                else if (level == 2)
                    return 1;
                else if (level == 3) {
                    return 3;
                } else if (level == 4) {
                    return 4;
                } else if (level == 5) {
                    return 5;
                }
            } else {
                // True for type 15 and for type 16 unless sortOrder is one of the listed codes.
                // Those excluded codes are the same ones the later branch sends to view type 1.
                // This branch is tested first, so any sortOrder missing from these exclusion lists
                // ends up as view type 2.
                boolean isNormalComment = (taskType == 15 && subType != 2002 && subType != 2080 && subType != 2090 && subType != 2306 && subType != 2307 && subType != 2308
                        && subType != 2051 && subType != 2053 && subType != 2055 && subType != 2404
                        && subType != 2200 && subType != 2202 && subType != 2201  && subType != 2203 && subType != 2204 && subType != 2205 && subType != 2052)
                        || (taskType == 16 && subType != 2060 && subType != 2064 && subType != 2062 && subType != 4101 && subType != 4100);
                // Tested before the comment rule. Type 16 with sortOrder 9800 is not in the
                // type-16 exclusion list, so isNormalComment is true for it, yet it still gets
                // view type 1 because this check runs first.
                if (LiveTaskItem.isSilentCode(taskType) || (taskType == 16 && subType == 9800)) {
                    return 1;
                }
                else if (LiveTaskItem.isRedPacketCode(taskType) || LiveTaskItem.isTypeTwentyFive(taskType) || taskType == 1
                        || isNormalComment || (taskType == 12)) {
                    // Red packet, type 25, type 1, type 12 and ordinary comments all share the
                    // second compact layout.
                    return 2;
                }
                else if (LiveTaskItem.isNotifyType(taskType) || 34 == taskType) {
                    // Notify types and type 34 use the media row.
                    return 3;
                }
                else if (taskType == 14 ||
                        (taskType == 15 && (subType == 2002 || subType == 2080
                                || subType == 2090 || subType == 2306
                                || subType == 2307 || subType == 2308 || subType == 2051
                                || subType == 2055 || subType == 2053 || subType == 2404
                                || subType == 2200 || subType == 2202 || subType == 2201
                                || subType == 2059 || subType == 2203 || subType == 2204
                                || subType == 2205 || subType == 2052))
                        || (taskType == 16 && subType == 2060)
                        || (taskType == 16 && subType == 2064)
                        || (taskType == 16 && subType == 2062)
                        || (taskType == 16 && subType == 4100)
                        || (taskType == 16 && subType == 4101)) {
                    // The type-15 and type-16 codes excluded from isNormalComment land here,
                    // together with type 14, and use the first compact layout.
                    return 1;
                }
                else if (taskType == 3) {
                    return 1;
                }
                else if(taskType == 18) {
                    return 1;
                }
                else if (taskType == 20 || taskType == 30) {
                    // Types 20 and 30 are the only way to reach view type 8, because no level maps
                    // to it. InfoCardHolder therefore only ever binds items of type 20 or 30.
                    return 8;
                } else if (taskType == 23) {
                    return 1;
                }
                else if (taskType == 40 || taskType == 39) {
                    return 5;
                }
            }
        }
        // Used when the position is out of range, the level is above 5, or no type rule matches.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No null check here: RecyclerView binds only positions below getItemCount, and that count
        // is 0 while the list is null.
        LiveTaskItem item = taskItems.get(position);

        // Every holder built by onCreateViewHolder extends BaseItemHolder, so this check only
        // filters out foreign holder types.
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).bind(item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // View types 1 and 2 inflate different layouts but share CompactItemHolder. The holder
       // null-checks the optional views that one layout may lack.
       if (viewType == 1){
            View view = ViewUtils.inflate2(parent,R.layout.jd,parent,false);
           return new CompactItemHolder(view, itemClickListener);
       }
       else if (viewType == 2){
           View view = ViewUtils.inflate2(parent,R.layout.je,parent,false);
           return new CompactItemHolder(view, itemClickListener);
       }
       else if (viewType == 3){
           View view = ViewUtils.inflate2(parent,R.layout.jb,parent,false);
           return new MediaItemHolder(view, itemClickListener);
       }
       else if (viewType == 8){
           View view = ViewUtils.inflate2(parent,R.layout.jc,parent,false);
           // This holder takes the adapter context instead of the listener. Its clicks go through
           // its own handlers and a dialog.
           return new InfoCardHolder(context, view);
       }
       else if (viewType == 4){
           View view = ViewUtils.inflate2(parent,R.layout.jf,parent,false);
           return new SecondaryTextItemHolder(view, itemClickListener);
       }
       else if (viewType == 5){
           View view = ViewUtils.inflate2(parent,R.layout.jg,parent,false);
           return new TextItemHolder(view, itemClickListener);
       }
        return null;
    }

    /**
     * Compact row used for view types 1 and 2: it shows an avatar, a title, a reward count, a
     * remaining-time line, an optional separator line or badge, and an optional icon tag.
     */
    public static class CompactItemHolder extends BaseItemHolder implements View.OnClickListener {
        public LMTextView titleView;
        public RemoteImageView avatarView;
        public LMTextView subtitleView;
        public LMTextView descView;
        public View lineView;
        public LMTextView tagView;
        /**
         * Hides RecyclerView.ViewHolder's own itemView field. Both point to the same row because
         * the constructor assigns it from the same argument.
         */
        public View itemView;
        public BitmapGuardImageView badgeView;


        /**
         * Registers one click listener for the lifetime of the holder. The clicked item is not
         * captured here; it is read from the view's tag, which bind refreshes on every reuse.
         */
        public CompactItemHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);

            this.itemView = itemView;
            this.listener = itemClickListener;
            itemView.setOnClickListener(this);

            avatarView = itemView.findViewById(R.id.sh);
            // Makes the avatar non-clickable so it does not take the tap itself, and a tap on the
            // image reaches the row's listener.
            avatarView.setClickable(false);
            titleView = itemView.findViewById(R.id.si);
            subtitleView = itemView.findViewById(R.id.sg);
            descView = itemView.findViewById(R.id.se);
            lineView = itemView.findViewById(R.id.sf);
            badgeView = itemView.findViewById(R.id.sc);
            tagView = itemView.findViewById(R.id.sj);
        }

        @Override
        public void bind(final LiveTaskItem item, int position){
            // Must be refreshed on every bind, because onClick reads the item from this tag and a
            // recycled row would otherwise report the previous item.
            itemView.setTag(item);

            avatarView.loadImage(item.url, -1);
            titleView.setAppText(item.subtitle);
            // Counts below 1000 are formatted as numbers. 1000 and above become one fixed label;
            // see formatCount.
            descView.setAppText(formatCount(item.rewardCount));
            subtitleView.setAppText(LiveTaskItem.getRemainingText(item));

            // GONE removes the remaining-time line from layout completely for items that are not
            // enabled.
            subtitleView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
            final View line = this.lineView;
            final ImageView badge = this.badgeView;
            // Both views are optional. If either is missing from the inflated layout, neither
            // visibility is touched.
            if(line != null && badge != null){
                final int taskType = item.type;
                if (LiveTaskItem.isSilentCode(taskType) || LiveTaskItem.isRedPacketCode(taskType)
                        || LiveTaskItem.isTypeTwentyFive(taskType)) {
                    line.setVisibility(View.VISIBLE);
                    badge.setVisibility(View.GONE);
                }
                else if (taskType == 16 && item.score != 44) {
                    if (item.badge == 1 || (item.bonusTime > 0)) {
                        line.setVisibility(View.VISIBLE);
                        badge.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.GONE);
                        badge.setVisibility(View.GONE);
                    }
                }
                else if(taskType == 18) {
                    line.setVisibility(View.VISIBLE);
                    badge.setVisibility(View.GONE);
                }
                else {
                    line.setVisibility(View.GONE);
                    boolean showBadge = item.isActive();
                    if(showBadge) {
                        badge.setVisibility(View.VISIBLE);
                    }
                    else {
                        badge.setVisibility(View.GONE);
                    }
                }
            }

            ImageView avatar = avatarView;
            TextView title = titleView;
            TextView subtitle = subtitleView;
            // Both branches set alpha and both text colors. A recycled row would otherwise keep
            // the dimmed 0.6 alpha and grey title from an ended item.
            if (item.isEnded()) {
                avatar.setAlpha(0.6f);

                title.setTextColor(0xff999999);
                subtitle.setTextColor(0xffff2266);
            }
            else {
                avatar.setAlpha(1.0f);

                title.setTextColor(0xff000000);
                subtitle.setTextColor(0xff999999);
            }


            LMTextView tag = tagView;
            if (tag != null) {
                // The tag shows only when icon text exists and the item type is 2 or 0. Type 2
                // gets one drawable and type 0 the other; any other type hides the tag even when
                // icon is set.
                if (!TextUtils.isEmpty(item.icon)) {
                    int type = item.type;
                    boolean hasPrefix = type == 2;
                    boolean hasSuffix = type == 0;

                    if (!hasPrefix && !hasSuffix) {
                        tag.setVisibility(View.GONE);
                    } else {
                        tag.setVisibility(View.VISIBLE);

                        int drawableId = hasPrefix ? R.drawable.fon : R.drawable.fol;
                        Drawable drawable = ResourceProvider.getInstance().getDrawable(drawableId);

                        // setCompoundDrawables uses the drawable's current bounds rather than its
                        // intrinsic size. Without this call the bounds stay empty and the icon
                        // draws nothing.
                        int iW = drawable.getMinimumWidth();
                        int iH = drawable.getMinimumHeight();
                        drawable.setBounds(0, 0, iW, iH);
                        // The icon text is inserted into a formatted resource string. The tag does
                        // not show the raw value on its own.
                        String content = ResourceProvider.getInstance().getFormattedString(R.string.aec, item.icon);
                        tag.setAppText(content);
                        tag.setCompoundDrawables(drawable, null, null, null);
                    }

                } else {
                    tag.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Passes the tagged item and the clicked view to the handler. The analytics call at the
         * end runs on every click, even when no listener is set.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if(listener != null) {
                LiveTaskItem item = (LiveTaskItem) view.getTag();
                ((FeedItemClickHandler) listener).onItemClick(item, view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    /**
     * Media row used for view type 3. The item type picks an icon and background pair, and the row
     * shows a reward count, a time, a reply label and an action label.
     */
    public static class MediaItemHolder extends BaseItemHolder implements View.OnClickListener {

        public RetryImageView iconView;
        public RemoteImageView avatarView;
        public LMTextView titleView;
        public LMTextView tagView;
        public LMTextView timeView;
        public LMTextView leftLabel;
        public LMTextView rightLabel;
        public View divider;
        public LMTextView replyView;
        public BitmapGuardImageView backgroundView;

        public View itemView;
        public LMTextView actionView;

        /**
         * Like the compact holder, it registers the row click once and relies on the tag that bind
         * sets.
         */
        public MediaItemHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);

            this.itemView = itemView;
            this.listener = itemClickListener;
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.rt);
            avatarView = itemView.findViewById(R.id.rp);
            avatarView.setClickable(false);
            titleView = itemView.findViewById(R.id.rq);
            tagView = itemView.findViewById(R.id.rs);
            timeView = itemView.findViewById(R.id.rn);
            leftLabel = itemView.findViewById(R.id.ro);
            rightLabel = itemView.findViewById(R.id.rl);
            divider = itemView.findViewById(R.id.rm);
            replyView = itemView.findViewById(R.id.rk);
            backgroundView = itemView.findViewById(R.id.rr);
            actionView = itemView.findViewById(R.id.rj);
        }

        @Override
        public void bind(final LiveTaskItem item, int position){
            itemView.setTag(item);

            // Unlike the compact row, this passes a color resource as the second argument of
            // loadImage.
            avatarView.loadImage(item.url, R.color.adl);
            titleView.setAppText(item.subtitle);
            // Hidden by default on every bind; only the type 26 branch shows it again. This keeps
            // a recycled row from showing a stale tag.
            tagView.setVisibility(View.GONE);

            int taskType = item.type;
            // Both side labels default to visible. Only types 36, 31 and 32 clear these flags, and
            // later they become INVISIBLE, which keeps their layout space.
            boolean showLeft = true;
            boolean showRight = true;
            if (taskType == 10) {
                iconView.setImageResource(R.drawable.uj);
                backgroundView.setBackgroundResource(R.drawable.uk);
            } else if (taskType == 5) {
                // Under type 5, sortOrder 8020 selects its own icon and background pair. That same
                // sortOrder also hides the divider further down, whatever the type.
                if (item.sortOrder == 8020) {
                    iconView.setImageResource(R.drawable.uw);
                    backgroundView.setBackgroundResource(R.drawable.ux);
                } else {
                    iconView.setImageResource(R.drawable.ut);
                    backgroundView.setBackgroundResource(R.drawable.uu);
                }
            } else if (taskType == 21) {
                iconView.setImageResource(R.drawable.ut);
                backgroundView.setBackgroundResource(R.drawable.uu);
            } else if (taskType == 36 || taskType == 31 || taskType == 32) {
                iconView.setImageResource(R.drawable.uo);
                backgroundView.setBackgroundResource(R.drawable.up);
                showLeft = false;
                showRight = false;
            } else if (taskType == 47) {
                iconView.setImageResource(R.drawable.vd);
                backgroundView.setBackgroundResource(R.drawable.ve);
            } else if (taskType == 46) {
                iconView.setImageResource(R.drawable.uz);
                backgroundView.setBackgroundResource(R.drawable.va);
            } else if (taskType == 59) {
                iconView.setImageResource(R.drawable.vf);
                backgroundView.setBackgroundResource(R.drawable.vg);
            } else if (taskType == 26) {
                // Type 26 draws a solid rounded square with 8dp corners as the icon. Its color
                // string comes from fixed bytes when link is empty, or from a one-byte prefix
                // followed by item.link.
                float radii = ScreenUtils.dpToPixelsRounded(8f);
                String color;
                if(TextUtils.isEmpty(item.link)) {
                    byte[] colorBytes = {33, 7, 100, 86, 49, 89, 55, 39, 68};
                    byte[] colorKey = {2, 97};
                    int index = 0;
                    int keyIndex = 0;
                    // Each byte is XORed with colorKey[keyIndex], and keyIndex cycles 0, 1, 0, 1:
                    // byte 0 uses key 0, byte 1 uses key 1, and at byte 2 keyIndex reaches 2 and
                    // resets to 0. The loop stops after the 9 bytes, and the result is read as
                    // UTF-8.
                    while (index < 9) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        colorBytes[index] ^= colorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    color = new String(colorBytes, StandardCharsets.UTF_8);
                }
                else {
                    byte[] prefixBytes = {-48};
                    byte[] prefixKey = {-13, 43};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        prefixBytes[index] ^= prefixKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    // Here the link supplies everything after the prefix, so the color depends
                    // directly on server data.
                    color = new String(prefixBytes, StandardCharsets.UTF_8) + item.link;
                }
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                int def = Color.parseColor(color);
                Drawable d = DrawableFactory.createSolidRounded(radii, radii, radii, radii, def);
                iconView.setImageDrawable(d);
                // A color of 0 is fully transparent ARGB, so the rounded drawable shows without
                // the background image.
                backgroundView.setBackgroundColor(0);
                tagView.setVisibility(View.VISIBLE);
                tagView.setAppText(item.desc);
            } else if (taskType == 28) {
                // Each of sortOrder 9911, 9912 and 9913 rebuilds its own 26-byte string with its
                // own two-byte key, using the same alternating XOR pass, and passes it to
                // loadWithRetry with 3. Any other sortOrder under type 28 loads nothing into the
                // icon here.
                if (item.sortOrder == 9911) {
                    byte[] urlBytes = {-2, 39, -61, 33, -14, 35, -12, 47, -18, 37, -16, 37, -22, 37, -16,
                            31, -1, 33, -18, 36, -61, 113, -78, 48, -14, 39};
                    byte[] urlKey = {-100, 64};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 26) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        urlBytes[index] ^= urlKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    iconView.loadWithRetry(new String(urlBytes, StandardCharsets.UTF_8), 3);
                } else if (item.sortOrder == 9912) {
                    byte[] urlBytes = {81, 19, 108, 21, 93, 23, 91, 27, 65, 17, 95, 17, 69, 17, 95, 43,
                            80, 21, 65, 16, 108, 70, 29, 4, 93, 19};
                    byte[] urlKey = {51, 116};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 26) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        urlBytes[index] ^= urlKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    iconView.loadWithRetry(new String(urlBytes, StandardCharsets.UTF_8), 3);
                } else if (item.sortOrder == 9913) {
                    byte[] urlBytes = {45, -78, 16, -76, 33, -74, 39, -70, 61, -80, 35, -80, 57, -80, 35,
                            -118, 44, -76, 61, -79, 16, -26, 97, -91, 33, -78};
                    byte[] urlKey = {79, -43};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 26) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        urlBytes[index] ^= urlKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    iconView.loadWithRetry(new String(urlBytes, StandardCharsets.UTF_8), 3);
                }
                backgroundView.setBackgroundColor(0);
            } else if (taskType == 34) {
                iconView.setImageResource(R.drawable.ur);
                backgroundView.setBackgroundResource(R.drawable.us);
            } else {
                iconView.setImageResource(R.drawable.ug);
                backgroundView.setBackgroundResource(R.drawable.uh);
            }

            // Both the count and the time are set before visibility is decided, so hidden views
            // still hold current values.
            rightLabel.setAppText(formatCount(item.rewardCount));
            timeView.setAppText(LiveTaskItem.getRemainingText(item));

            // INVISIBLE rather than GONE keeps the labels' space, so the rest of the row does not
            // shift for types 36, 31 and 32.
            leftLabel.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
            rightLabel.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);


            timeView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

            // The sortOrder test is not limited to type 5, so any item with sortOrder 8020 hides
            // the divider.
            if (item.type == 10 || item.sortOrder == 8020) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            if (item.type == 26) {
                replyView.setVisibility(View.GONE);
            } else {
                replyView.setVisibility(View.VISIBLE);
            }

            // The reply text is chosen by isActive even when type 26 hides the view.
            if(item.isActive()) {
                replyView.setAppText(R.string.aex);
            }
            else {
                replyView.setAppText(R.string.aet);
            }

            // Reset to visible first, because only types 52 and 53 hide it and a recycled row may
            // have been hidden.
            actionView.setVisibility(View.VISIBLE);
            if (item.type == 21) {
                actionView.setAppText(R.string.afa);
            } else if (item.type == 26) {
                actionView.setAppText(R.string.aez);
            } else if (item.type == 32) {
                actionView.setAppText(R.string.dde);
                // Only type 32 routes action taps to this holder's onClick, where they reach the
                // actionView branch.
                actionView.setOnClickListener(this);
            } else if (item.type == 52 || item.type == 53) {
                actionView.setVisibility(View.GONE);
            } else {
                actionView.setAppText(R.string.aey);
            }

            RemoteImageView remoteImageView = avatarView;
            if (remoteImageView != null) {
                // The cast assumes the avatar's parent is a RelativeLayout. The params are changed
                // in place: type 34 gets a 50dp square with a 5dp start margin, and every other
                // type gets 38dp with 15dp.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) remoteImageView.getLayoutParams();
                if (34 == item.type) {
                    layoutParams.width = ScreenUtils.dpToPixelsRounded(50);
                    layoutParams.height = ScreenUtils.dpToPixelsRounded(50);
                    layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(5));
                } else {
                    layoutParams.width = ScreenUtils.dpToPixelsRounded(38);
                    layoutParams.height = ScreenUtils.dpToPixelsRounded(38);
                    layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(15));
                }

            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The click source is compared by identity. The row forwards the tagged item, while
            // the action view calls the handler's host without passing any item.
            if(view == itemView) {
                if(listener != null) {
                    LiveTaskItem item = (LiveTaskItem) view.getTag();
                    ((FeedItemClickHandler) listener).onItemClick(item, view);
                }
            }
            else if(view == actionView) {
                if(listener != null) {
                    LiveTaskItem item = (LiveTaskItem) view.getTag();
                    ((app.bag.ItemClickListener) listener).activity.openDetail();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Card row for view type 8, which only types 20 and 30 reach. Type 30 shows a styled subtitle
     * with fixed art. Type 20 shows a status code, with buttons and remote art chosen by the
     * item's TaskStatus level and code.
     */
    public static class InfoCardHolder extends BaseItemHolder  {

        public final LMTextView titleView;
        public final LMTextView actionLabel;
        public final RetryImageView bannerIcon;
        public final RetryImageView bannerImage;
        public final LMTextView descView;
        public final LMTextView actionView;
        public final LMTextView countView;

        public final BitmapGuardImageView extraButton;
        public final BitmapGuardImageView detailButton;

        public Context context;

        /**
         * Holds the open detail dialog, so repeated taps do not stack dialogs. It is cleared when
         * the dialog is dismissed.
         */
        public AppInfoDialog detailDialog;

        /**
         * No listener is stored; this holder's buttons act through their own click handlers set in
         * bind.
         */
        public InfoCardHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            bannerImage = itemView.findViewById(R.id.bzn);
            bannerIcon = itemView.findViewById(R.id.bzy);
            titleView = itemView.findViewById(R.id.caj);
            actionView = itemView.findViewById(R.id.lsa);

            detailButton = itemView.findViewById(R.id.bhe);
            extraButton = itemView.findViewById(R.id.jto);
            actionLabel = itemView.findViewById(R.id.fjv);
            descView = (LMTextView) itemView.findViewById(R.id.keo);
            countView = itemView.findViewById(R.id.kek);
        }

        @Override
        public void bind(final LiveTaskItem item, int position){
            TaskStatus taskInfo = item.taskInfo;
            final TaskStatus status = taskInfo;

            // Without a TaskStatus nothing is bound: no text, count or click handlers. The views
            // keep whatever an earlier bind left.
            if (status == null) {
                return;
            }

            LMTextView tvTitle = titleView;
            // The cast requires descView's parent to be a LinearLayout. The top margin set below
            // only takes effect through the following setLayoutParams call.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) descView.getLayoutParams();
            if (item.type == 30) {
                int namePos = 0;
                String subTitile = item.subtitle;
                if (!TextUtils.isEmpty(subTitile)) {
                    // The 8 bytes go through the same alternating two-key XOR pass and are
                    // compiled as a regex. namePos becomes the start of the first match. A match
                    // at index 0, or no match, leaves it 0, and the whole subtitle is then shown
                    // unstyled.
                    byte[] patternBytes = {-43, -6, -93, -31, -17, -106, -12, -26};
                    byte[] patternKey = {-114, -69};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 8) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        patternBytes[index] ^= patternKey[keyIndex];
                        index++;
                        keyIndex++;
                    }

                    Matcher matcher = Pattern.compile(new String(patternBytes, StandardCharsets.UTF_8))
                            .matcher(subTitile);
                    int start = matcher.find() ? matcher.start() : 0;
                    if (start > 0) {
                        namePos = start;
                    }
                }
                if (!TextUtils.isEmpty(item.subtitle) && namePos > 0) {
                    SpannableString spannableString = null;
                    spannableString = new SpannableString(item.subtitle);
                    // AbsoluteSizeSpan(int) takes a size in pixels, so the 14dp is converted
                    // first. For a match starting at index 5, characters 5 to the end are drawn at
                    // that size and the first five keep the default.
                    final int textSize = ScreenUtils.dpToPixelsRounded(14);
                    final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
                    spannableString.setSpan(sizeSpan, namePos, item.subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setAppText(spannableString);
                } else {
                    titleView.setAppText(item.subtitle);
                }
                actionLabel.setAppText(status.title);
                extraButton.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.VISIBLE);

                bannerImage.loadResource(R.drawable.fun);
                bannerIcon.loadUrl(item.url, 0);

                lp.topMargin = ScreenUtils.dpToPixelsRounded(9);
                descView.setLayoutParams(lp);
                descView.setAppText(R.string.gyo);
            } else {
                // String concatenation turns the numeric code into title text; code 200, for
                // example, shows as "200".
                tvTitle.setAppText("" + status.code);
                lp.topMargin = ScreenUtils.dpToPixelsRounded(5);
                descView.setLayoutParams(lp);
                descView.setAppText(R.string.cjh);

                // Level 2 shows only the detail button, level 3 hides all three controls, and
                // level 1 shows all three with the status title. Any other level leaves the three
                // visibilities as an earlier bind set them.
                switch (status.level) {
                    case 2:
                        detailButton.setVisibility(View.VISIBLE);
                        actionView.setVisibility(View.GONE);
                        extraButton.setVisibility(View.GONE);
                        actionLabel.setAppText(R.string.cjg);
                        break;

                    case 3:
                        detailButton.setVisibility(View.GONE);
                        actionView.setVisibility(View.GONE);
                        extraButton.setVisibility(View.GONE);
                        actionLabel.setAppText(R.string.cje);
                        break;

                    case 1:
                        detailButton.setVisibility(View.VISIBLE);
                        actionView.setVisibility(View.VISIBLE);
                        extraButton.setVisibility(View.VISIBLE);
                        actionLabel.setAppText(status.title);
                        break;
                }
                RetryImageView image = this.bannerImage;
                RetryImageView icon = this.bannerIcon;
                if (image != null && icon != null) {
                    // Level 3 always loads one fixed banner and icon pair, whatever the code.
                    // Other levels choose a pair by code 200, 500 or 100, and any other code loads
                    // no new images.
                    if (status.level == 3) {
                        byte[] bannerBytes = {59, 74, 51, 88, 2, 72, 60, 89, 57, 116, 63, 74, 58, 116, 56, 83, 45, 66,
                                47, 78, 2, 73, 58, 5, 45, 69, 58};
                        byte[] bannerKey = {93, 43};
                        int index = 0;
                        int keyIndex = 0;
                        // Same alternating XOR pass over 27 bytes, with bannerKey[0] on even
                        // indexes and bannerKey[1] on odd ones.
                        while (index < 27) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            bannerBytes[index] ^= bannerKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        image.loadWithRetry(new String(bannerBytes, StandardCharsets.UTF_8),3);
                        byte[] iconBytes = {-19, 80, -27, 66, -44, 82, -22, 67, -17, 110, -23, 80, -20, 110, -18, 73,
                                -5, 88, -7, 84, -44, 88, -24, 94, -27, 31, -5, 95, -20};
                        byte[] iconKey = {-117, 49};
                        // Both counters are reset, so the icon bytes start again from key byte 0
                        // instead of continuing the banner's count.
                        index = 0;
                        keyIndex = 0;
                        while (index < 29) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            iconBytes[index] ^= iconKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        icon.loadWithRetry(new String(iconBytes, StandardCharsets.UTF_8),3);
                    } else {
                        switch (status.code) {
                            case 200: {
                                byte[] bannerBytes = {-41, -82, -33, -68, -18, -84, -48, -67, -43, -112, -45, -82, -42,
                                        -112, -41, -82, -33, -68, -18, -3, -127, -1, -18, -83, -42, -31, -63, -95, -42};
                                byte[] bannerKey = {-79, -49};
                                int index = 0;
                                int keyIndex = 0;
                                // Each code case rebuilds its banner and icon strings with its own
                                // keys and lengths, then passes both to loadWithRetry with 3.
                                while (index < 29) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    bannerBytes[index] ^= bannerKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                image.loadWithRetry(new String(bannerBytes, StandardCharsets.UTF_8),3);
                                byte[] iconBytes = {18, -47, 26, -61, 43, -45, 21, -62, 16, -17, 22, -47, 19, -17, 18,
                                        -47, 26, -61, 43, -126, 68, -128, 43, -39, 23, -33, 26, -98, 4, -34, 19};
                                byte[] iconKey = {116, -80};
                                index = 0;
                                keyIndex = 0;
                                while (index < 31) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    iconBytes[index] ^= iconKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                icon.loadWithRetry(new String(iconBytes, StandardCharsets.UTF_8),3);
                                break;
                            }
                            case 500: {
                                byte[] bannerBytes = {-124, -16, -116, -30, -67, -14, -125, -29, -122, -50, -128, -16,
                                        -123, -50, -124, -16, -116, -30, -67, -92, -46, -95, -67, -13, -123, -65, -110,
                                        -1, -123};
                                byte[] bannerKey = {-30, -111};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 29) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    bannerBytes[index] ^= bannerKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                image.loadWithRetry(new String(bannerBytes, StandardCharsets.UTF_8),3);
                                byte[] iconBytes = {-11, 50, -3, 32, -52, 48, -14, 33, -9, 12, -15, 50, -12, 12, -11,
                                        50, -3, 32, -52, 98, -93, 99, -52, 102, -93, 99, -52, 58, -16, 60, -3, 125,
                                        -29, 61, -12};
                                byte[] iconKey = {-109, 83};
                                index = 0;
                                keyIndex = 0;
                                while (index < 35) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    iconBytes[index] ^= iconKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                icon.loadWithRetry(new String(iconBytes, StandardCharsets.UTF_8),3);
                                break;
                            }
                            case 100: {
                                byte[] bannerBytes = {93, -5, 85, -23, 100, -7, 90, -24, 95, -59, 89, -5, 92, -59, 93,
                                        -5, 85, -23, 100, -85, 11, -86, 100, -8, 92, -76, 75, -12, 92};
                                byte[] bannerKey = {59, -102};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 29) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    bannerBytes[index] ^= bannerKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                image.loadWithRetry(new String(bannerBytes, StandardCharsets.UTF_8),3);
                                byte[] iconBytes = {-82, -13, -90, -31, -105, -15, -87, -32, -84, -51, -86, -13, -81,
                                        -51, -82, -13, -90, -31, -105, -93, -8, -94, -105, -89, -8, -94, -105, -5, -85,
                                        -3, -90, -68, -72, -4, -81};
                                byte[] iconKey = {-56, -110};
                                index = 0;
                                keyIndex = 0;
                                while (index < 35) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    iconBytes[index] ^= iconKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                icon.loadWithRetry(new String(iconBytes, StandardCharsets.UTF_8),3);
                                break;
                            }
                        }
                    }
                }
            }


            // The count appears only above 1. A count of 1, 0 or a negative value hides the view
            // entirely.
            if (item.rewardCount > 1) {
                String format = ResourceProvider.getInstance().getFormattedString(R.string.gyk, TextBuilder.appendIntAndString(new StringBuilder(), item.rewardCount, ""));
                countView.setVisibility(View.VISIBLE);
                countView.setAppText(format);
            } else {
                countView.setVisibility(View.GONE);
            }

            // Replaced on every bind, so the handler captures the current item and status rather
            // than those of a previously bound item. Type 30 passes the item itself; type 20
            // passes its TaskStatus.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (item.type == 30) {
                        le0.c_2.c().j(item);

                    } else {
                        le0.c_2.c().j(status);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            detailButton.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // If a dialog from this holder is still open, the tap is only tracked and no
                    // second dialog is built.
                    if (detailDialog != null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    detailDialog = new AppInfoDialog(context, item);
                    SafeDialog dialog = detailDialog;
                    // Must be set before show. It clears detailDialog on dismiss, which is the
                    // only thing that lets a later tap open a new dialog.
                    dialog.dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            detailDialog = null;
                        }
                    };
                    dialog.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }


    /**
     * Plain row for view type 4. It shows an avatar, a title and a remaining-time line, and a
     * divider that follows isActive.
     */
    public static class SecondaryTextItemHolder extends BaseItemHolder {
        public View itemView;

        public RetryImageView avatar;
        public TextView titleView;
        public TextView subtitleView;
        public View dividerView;

        public SecondaryTextItemHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);

            // No click listener is attached here. bind sets a new one each time, tied to the tag
            // it refreshes.
            this.listener = itemClickListener;
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.jdb);
            titleView = itemView.findViewById(R.id.jdc);
            subtitleView = itemView.findViewById(R.id.jdd);
            dividerView = itemView.findViewById(R.id.sd);
        }

        @Override
        public void bind(final LiveTaskItem item, int position){
            // Uses plain TextView.setText, unlike the LMTextView.setAppText calls in the other
            // holders.
            titleView.setText(item.subtitle);

            // The divider is shown only for active items and removed from layout otherwise.
            int visibility =  item.isActive() ? View.VISIBLE : View.GONE;
            this.dividerView.setVisibility(visibility);

            this.avatar.loadUrl(item.url, R.color.adl);
            this.subtitleView.setText(LiveTaskItem.getRemainingText(item));
            this.subtitleView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

            itemView.setTag(item);
            // The listener is rebuilt on every bind. It still reads the item from the tag, so it
            // always matches the tag set just above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(listener != null) {
                        LiveTaskItem item = (LiveTaskItem) view.getTag();
                        ((FeedItemClickHandler) listener).onItemClick(item, view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }


    }


    /**
     * Binds exactly as SecondaryTextItemHolder and looks up the same view ids. The two differ only
     * in the layout that onCreateViewHolder inflates for view type 5 versus 4.
     */
    public static class TextItemHolder extends BaseItemHolder {

        public View itemView;
        public RetryImageView avatar;

        public TextView titleView;
        public TextView subtitleView;
        public View dividerView;

        public TextItemHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);

            this.listener = itemClickListener;
            this.itemView = itemView;

            avatar = itemView.findViewById(R.id.jdb);
            titleView = itemView.findViewById(R.id.jdc);
            subtitleView = itemView.findViewById(R.id.jdd);
            dividerView = itemView.findViewById(R.id.sd);
        }

        @Override
        public void bind(final LiveTaskItem item, int position){
            titleView.setText(item.subtitle);

            // Same rule as the other text row: the divider shows only for active items.
            int visibility =  item.isActive() ? View.VISIBLE : View.GONE;
            this.dividerView.setVisibility(visibility);

            this.avatar.loadUrl(item.url, R.color.adl);
            this.subtitleView.setText(LiveTaskItem.getRemainingText(item));
            // Items that are not enabled have their time line removed from layout rather than left
            // blank.
            this.subtitleView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

            itemView.setTag(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(listener != null) {
                        LiveTaskItem item = (LiveTaskItem) view.getTag();
                        ((FeedItemClickHandler) listener).onItemClick(item, view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }


    }

    /**
     * Common base that lets onBindViewHolder call bind without knowing the concrete holder type.
     * Subclass constructors fill listener; InfoCardHolder never sets it, so it stays null there.
     */
    public abstract static class BaseItemHolder extends RecyclerView.ViewHolder {

        /**
         * Shared click target set by the subclass constructors. Click code casts it to
         * FeedItemClickHandler before use.
         */
        public ItemClickListener listener;

        public BaseItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called for every bind and every reuse, so implementations must reset any view state they
         * change for some items.
         */
        public abstract void bind(final LiveTaskItem item, int position);

        /**
         * Any count below 1000, including 0 and negative values, is formatted by the helper with
         * an empty suffix. Every count of 1000 or more returns one fixed label, so 1000 and 50000
         * display the same text.
         */
        public String formatCount(int rewardCount) {
            String text;

            if (rewardCount < 1000) {
                text = androidx.appcompat.view.menu.a_2.h(rewardCount, "");
            } else {
                byte[] textBytes = {-69, -42, -69, -60};
                byte[] textKey = {-126, -17};
                int index = 0;
                int keyIndex = 0;
                // Four bytes, alternating between textKey[0] and textKey[1], read back as UTF-8.
                while (index < 4) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    textBytes[index] ^= textKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                text = new String(textBytes, StandardCharsets.UTF_8);
            }

            return text;
        }
    }

    /**
     * Declares no methods. The click code reaches onItemClick and host only by casting to
     * FeedItemClickHandler.
     */
    public interface ItemClickListener {
    }
}
