/*
 * Binds a home-page row with a label, a colored divider and up to three avatar slots, and sends a
 * click to one of three destinations chosen by ActionData.actionType. createViewHolder inflates
 * the row and wraps it in an ActionHolder that stores itself as the view's tag; bindViewHolder
 * finds the entry for the position in the shared HomePageDataMgr list and hands it to bindView.
 * The row data lies two levels deep: the entry's payload is another PageEntry whose payload is the
 * ActionData. The click handler also reads the info field, which must hold a profile with a user
 * id for any action to run.
 */
package homepage.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.codec.CodecProvider;
import app.crypto.XorCodec;
import app.live.dialog.LegionDetailsActivity;
import app.live.widget.AvatarView;
import app.liveroom.EventReporter;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui11.FragmentContainerActivity;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.widget.SafeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.ListRequest;

import java.util.List;

public class ActionListCard extends BaseCard {
    /**
     * Read when the row is clicked, not when it is bound, so a value set after binding still
     * applies. While it is null or its userId is empty, clicks are only tracked.
     */
    public UserProfile info;

    /**
     * Row content: items fill the avatar slots, backgroundColor is parsed for the divider, title
     * is the label text, extra is the click payload for type 2, and actionType, with handled
     * values 1, 2 and 3, picks both the avatar layout and the click behaviour.
     */
    public static class ActionData {
        public List<ActionItem> items;
        public String backgroundColor;
        public String title;
        public Object extra;
        public int actionType;
    }

    /**
     * One avatar slot's data; its title is passed as the first argument of displayAvatar.
     */
    public static class ActionItem {
        public String title;

        public ActionItem(String title) {
            this.title = title;
        }
    }

    /**
     * icons always has three slots, and bindView indexes them directly as 0, 1 and 2.
     */
    public static class ActionHolder extends RecyclerView.ViewHolder {
        public AvatarView[] icons = new AvatarView[3];
        public View root;
        public LMTextView label;
        public View divider;

        public ActionHolder(View view) {
            super(view);
            this.root = view;
            this.label = (LMTextView) view.findViewById(R.id.wz);
            this.icons[0] = (AvatarView) view.findViewById(R.id.duk);
            this.icons[1] = (AvatarView) view.findViewById(R.id.dul);
            this.icons[2] = (AvatarView) view.findViewById(R.id.dum);
            this.divider = view.findViewById(R.id.wx);
            // bindView reads the holder back from this tag and does nothing if it is missing.
            view.setTag(this);
        }
    }

    @Override
    public void bindView(View view, PageEntry entry, final int position, final Context context) {
        // cardData is set even when the tag check below fails.
        this.cardData = entry;
        Object tag = view.getTag();
        if (tag instanceof ActionHolder) {
            ActionHolder holder = (ActionHolder) tag;
            // Requires entry.payload to be a PageEntry. A null ActionData skips every view update,
            // but the click listener below is still installed.
            final ActionData data = (ActionData) ((PageEntry) entry.payload).payload;
            if (data != null) {
                // The catch covers any exception from parsing, so binding goes on to the label and
                // avatars.
                try {
                    holder.divider.setBackgroundColor(Color.parseColor(data.backgroundColor));
                } catch (Exception ee) {
                    // an invalid color leaves the default background
                }
                holder.label.setAppText(data.title);
                List<ActionItem> items = data.items;
                // items must not be null. With no items every slot is reset to the placeholder;
                // for actionType 2 or 3, slots 1 and 2 are then hidden with GONE, leaving one
                // placeholder.
                if (items.size() <= 0) {
                    for (int i = 0; i < holder.icons.length; i++) {
                        SafeImageView imageView = holder.icons[i].imageView;
                        if (imageView != null) {
                            imageView.loadImage("", R.drawable.ddt, null, true);
                        }
                    }
                    if (data.actionType == 3) {
                        holder.icons[1].setVisibility(View.GONE);
                        holder.icons[2].setVisibility(View.GONE);
                    } else if (data.actionType == 2) {
                        holder.icons[1].setVisibility(View.GONE);
                        holder.icons[2].setVisibility(View.GONE);
                    }
                } else {
                    // At most three items are used. With three or more items, or actionType 3,
                    // slots 1 and 2 are reset first and then the first size slots are filled, so
                    // actionType 3 with one item shows it in slot 0 and keeps placeholders in
                    // slots 1 and 2.
                    int size = Math.min(items.size(), 3);
                    if (size >= 3 || data.actionType == 3) {
                        holder.icons[1].loadAvatar("", R.drawable.ddt);
                        holder.icons[2].loadAvatar("", R.drawable.ddt);
                        for (int i2 = 0; i2 < size; i2++) {
                            ActionItem item = items.get(i2);
                            if (item != null) {
                                holder.icons[i2].displayAvatar(item.title, R.drawable.ddt);
                            }
                        }
                    } else {
                        // With one or two items and another type, slots past the list are reset
                        // and the rest show their items; two items fill slots 0 and 1 and reset
                        // slot 2. A null item leaves its slot as it was.
                        for (int i3 = 0; i3 < 3; i3++) {
                            if (i3 >= items.size()) {
                                SafeImageView imageView = holder.icons[i3].imageView;
                                if (imageView != null) {
                                    imageView.loadImage("", R.drawable.ddt, null, true);
                                }
                            } else {
                                ActionItem item2 = items.get(i3);
                                if (item2 != null) {
                                    holder.icons[i3].displayAvatar(item2.title, R.drawable.ddt);
                                }
                            }
                        }
                    }
                }
            }
            // The listener keeps data and context from this bind and is replaced on every bind.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (data != null && ActionListCard.this.info != null && !TextUtils.isEmpty(ActionListCard.this.info.userId)) {
                        // Type 1 opens the profile screen when the profile is not followed or
                        // belongs to the current user; otherwise it shows a toast and returns
                        // early, so it tracks the click itself because the tracking call at the
                        // end is skipped.
                        if (data.actionType == 1) {
                            if (!ActionListCard.this.info.isFollowed() || TextUtils.equals(ActionListCard.this.info.userId, UserManager.INSTANCE.getCurrentUser().userId)) {
                                FragmentContainerActivity.startWithOptions(context, ActionListCard.this.info.userId, ActionListCard.this.info.nickname, ActionListCard.this.info.avatar, false);
                            } else {
                                ToastUtils.showToast(context, (int) R.string.bpk, 0);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                        } else if (data.actionType == 2) {
                            // Type 2 acts only when extra is a ListRequest.Result: a non-empty
                            // linkUrl opens in a web view, and the event below is reported even
                            // when the link is empty.
                            Object obj = data.extra;
                            if (obj instanceof ListRequest.Result) {
                                ListRequest.Result listResult = (ListRequest.Result) obj;
                                if (!TextUtils.isEmpty(listResult.linkUrl)) {
                                    WebViewActivity.startWithFlag(context, listResult.linkUrl, true);
                                }
                                // The event's fields are built by codec.decode from short byte
                                // arrays, anew on every click.
                                byte[] bs = {8};
                                XorCodec codec = CodecProvider.xorCodec;
                                EventReporter.report("", codec.decode(bs, new byte[]{60, 123}), codec.decode(new byte[]{-40}, new byte[]{-23, -27}), codec.decode(new byte[]{-111}, new byte[]{-95, 84}), codec.decode(new byte[]{-85}, new byte[]{-101, 1}), 0);
                            }
                        } else if (data.actionType == 3) {
                            // Type 3 reports stat 4021 before anything else, then opens the legion
                            // details with index 3, or shows a toast when legionId is empty.
                            StatsReporter.report(4021, "");
                            if (!TextUtils.isEmpty(ActionListCard.this.info.legionId)) {
                                LegionDetailsActivity.startWithIndex(context, ActionListCard.this.info.legionId, 3);
                            } else {
                                ToastUtils.showToast(context, (int) R.string.gos, 0);
                            }
                        }
                    }
                    // Reached on every path except the early return for type 1, including when
                    // data or info is missing.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            return;
        }
    }

    /**
     * Reads the list under the cardType argument and binds only when position is in 0..size-1 and
     * holder, item view and context are non-null; the list is fetched twice, once for its size and
     * once for the entry.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String cardType) {
        if (viewHolder != null && viewHolder.itemView != null && context != null) {
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            int size = dataMgr.getCardList(type, cardType).size();
            if (position >= 0 && position <= size - 1) {
                PageEntry entry = (PageEntry) dataMgr.getCardList(type, cardType).get(position);
                bindView(viewHolder.itemView, entry, position, context);
            }
        }
    }

    /**
     * The root holds this card under R.id.ahw, and the holder then sets itself as the view's plain
     * tag.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardType) {
        View item = LayoutInflater.from(context).inflate(R.layout.cjn, parent, false);
        item.setTag(R.id.ahw, this);
        return new ActionHolder(item);
    }
}
