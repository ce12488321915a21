/*
 * Shows one conversation row per UserInfo in a RecyclerView. onCreateViewHolder inflates a row,
 * and ItemHolder caches its child views, fixes the row's size and registers this adapter as the
 * row's sliding listener. onBindViewHolder fills the row from the entry's NoteChatInfo: avatar,
 * rank, badge, preview or duration clock, relative time and unread count. It also attaches fresh
 * open and delete click listeners. The adapter tracks at most one open sliding row in slidingView,
 * so opening a row closes the previous one. Nothing here notifies the adapter when users changes,
 * so callers must do it.
 */
package app.letter.note;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.DateTextFormatter;
import app.im.bridge.ViewUtils;
import app.letter.ui.ExposeItemView;
import app.live.widget.RankBadgeView;
import app.res.ResourceProvider;
import app.util.CountdownTimer;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposeItemView.SlidingListener {
    /**
     * Backing list, indexed by adapter position. Null entries, and entries without noteInfo, are
     * skipped by onBindViewHolder.
     */
    public ArrayList<UserInfo> users = new ArrayList<>();
    /**
     * Reached by the row click listeners through ItemHolder.getOwnerAdapter.
     * ClearUnreadClickListener casts it to NoteListHolder, so a listener of any other type makes
     * opening a chat throw.
     */
    public ChatItemListener listener;
    /**
     * The row most recently reported as attached or opened. It is null when no row is tracked or
     * after closeOtherSlidingView has closed it.
     */
    public ExposeItemView slidingView = null;

    /**
     * Declares no methods, so it only types the listener field; the code that uses it casts it to
     * a concrete class.
     */
    public interface ChatItemListener {
    }

    public ChatListAdapter(ChatItemListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onItemOpened(View view) {
        // Assumes every row root is an ExposeItemView, the same assumption ItemHolder's
        // constructor makes when it registers this adapter.
        this.slidingView = (ExposeItemView) view;
    }

    @Override
    public void onSlidingOpened(ExposeItemView ln) {
        // Closes the tracked row only if it differs from the one now opening. Passing the same row
        // leaves it open and still tracked. Clearing the field afterwards stops a later call from
        // closing the same row again.
        ExposeItemView exposeItemView = this.slidingView;
        if (exposeItemView != null && exposeItemView != ln) {
            exposeItemView.close();
            this.slidingView = null;
        }
    }

    @Override
    public int getItemCount() {
        // Includes null entries, which bind no content.
        return this.users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemHolder, so this check always passes.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            UserInfo userInfo = this.users.get(position);
            // Rows without noteInfo get no new content and no new click listeners.
            if (userInfo != null && userInfo.noteInfo != null) {
                NoteChatInfo chatInfo = userInfo.noteInfo;
                itemHolder.avatarView.loadImage(chatInfo.avatarUrl, R.drawable.bzd);
                itemHolder.rankBadge.applyState(chatInfo.level, chatInfo.rank);
                // A null or empty icon URL hides the whole badge; badgeText is then not updated
                // but stays invisible.
                if (TextUtils.isEmpty(chatInfo.badgeIconUrl)) {
                    itemHolder.badgeContainer.setVisibility(View.GONE);
                } else {
                    itemHolder.badgeImage.loadImage(chatInfo.badgeIconUrl, R.drawable.bzd);
                    itemHolder.badgeText.setAppText(chatInfo.badgeName);
                    itemHolder.badgeContainer.setVisibility(View.VISIBLE);
                }
                // Hidden first so the unread branch below is the only path that shows it again.
                itemHolder.unreadBadge.setVisibility(View.GONE);
                String preview = chatInfo.content;
                // Type 2 shows a duration clock instead of text, and the time comes from the JSON
                // in extra. A null or malformed extra throws into the empty catch, leaving
                // duration at 0.
                if (chatInfo.msgType == 2) {
                    int duration = 0;
                    try {
                        JSONObject json = new JSONObject(chatInfo.extra);
                        // Each JSON key is rebuilt in place by XOR-ing d0 with d1 repeated: d0[0]
                        // with d1[0], d0[1] with d1[1], d0[2] with d1[0] again, because d0i wraps
                        // to 0 at d1.length.
                        byte[] d0 = new byte[] { 3, -107, 6, -119, 13, -75, 16, -116 };
                        byte[] d1 = new byte[] { 98, -32 };
                        int d0i = 0;
                        int cnt = 0;
                        while (cnt < d0.length) {
                            if (d0i >= d1.length) {
                                d0i = 0;
                            }
                            d0[cnt] ^= d1[d0i];
                            cnt++;
                            d0i++;
                        }
                        json.optString(new String(d0, StandardCharsets.UTF_8));
                        d0 = new byte[]{-48, 105, -43, 117, -34, 88, -60, 110, -48, 104, -40, 115, -33};
                        d1 = new byte[]{-79, 28};
                        d0i = 0;
                        cnt = 0;
                        while (cnt < d0.length) {
                            if (d0i >= d1.length) {
                                d0i = 0;
                            }
                            d0[cnt] ^= d1[d0i];
                            cnt++;
                            d0i++;
                        }
                        // optInt yields 0 when the key is missing or not numeric, so the clock
                        // then shows a zero duration.
                        duration = json.optInt(new String(d0, StandardCharsets.UTF_8));
                    } catch (Exception e) {
                    }
                    LMTextView lMTextView = itemHolder.statusText;
                    // statusText may be absent from the layout, so it is null-checked, but
                    // statusContainer is not.
                    if (lMTextView != null) {
                        lMTextView.setAppText(CountdownTimer.formatClock(duration));
                    }
                    itemHolder.statusContainer.setVisibility(View.VISIBLE);
                    itemHolder.contentText.setVisibility(View.GONE);
                } else {
                    // Types 3, 4 and 5 replace the preview with the fixed string gpe; every other
                    // type keeps content.
                    if (chatInfo.msgType == 3 || chatInfo.msgType == 4 || chatInfo.msgType == 5) {
                        preview = ResourceProvider.getInstance().getString(R.string.gpe);
                    }
                    itemHolder.statusContainer.setVisibility(View.GONE);
                    itemHolder.contentText.setVisibility(View.VISIBLE);
                    // The defaultContent fallback applies after any gpe replacement, so it is
                    // reached for types 3 to 5 only if that string is empty.
                    if (TextUtils.isEmpty(preview)) {
                        preview = chatInfo.defaultContent;
                    }
                    itemHolder.contentText.setAppText(preview);
                }
                long lastTime = chatInfo.lastMsgTime;
                // A lastMsgTime of 0 shows no time. The text is cleared explicitly so a recycled
                // row does not keep the previous row's time.
                if (lastTime != 0) {
                    itemHolder.timeText.setAppText(DateTextFormatter.formatRelativeDay(new Date(lastTime), new Date(System.currentTimeMillis())));
                } else {
                    itemHolder.timeText.setAppText("");
                }
                int unread = chatInfo.unreadCount;
                if (unread > 0) {
                    itemHolder.unreadBadge.setVisibility(View.VISIBLE);
                    // Counts from 1 to 99 are shown through TextHelper with an empty prefix, for
                    // example 42. Anything above 99 shows one fixed string rebuilt from bytes the
                    // same way as the JSON keys.
                    if (unread > 99) {
                        LMTextView lMTextView2 = itemHolder.unreadBadge;
                        byte[] d0 = new byte[]{7, 79, 21};
                        byte[] d1 = new byte[]{62, 118};
                        int d0i = 0;
                        int cnt = 0;
                        while (cnt < d0.length) {
                            if (d0i >= d1.length) {
                                d0i = 0;
                            }
                            d0[cnt] ^= d1[d0i];
                            cnt++;
                            d0i++;
                        }
                        lMTextView2.setAppText(new String(d0, StandardCharsets.UTF_8));
                    } else {
                        TextHelper.setAppTextWithPrefix(unread, "", itemHolder.unreadBadge);
                    }
                } else {
                    itemHolder.unreadBadge.setVisibility(View.GONE);
                }
                // New listeners are made on every bind so each captures this row's current
                // userInfo. The holder is passed so a click can read its live adapter position.
                itemHolder.itemLayout.setOnClickListener(new ClearUnreadClickListener(itemHolder, userInfo));
                // The delete handler receives the same holder and user as the open handler.
                itemHolder.deleteButton.setOnClickListener(new ConversationDeleteListener(itemHolder, userInfo));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout parameters but not attached; RecyclerView attaches
        // it.
        return new ItemHolder(ViewUtils.inflate2(parent, R.layout.bas, parent, false));
    }

    /**
     * Looks up all child views once per inflated row, so onBindViewHolder never searches the view
     * tree.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ShapeImageView avatarView;
        public LinearLayout badgeContainer;
        public RemoteImageView badgeImage;
        public LMTextView badgeText;
        public LMTextView contentText;
        public ConstraintLayout itemLayout;
        public LinearLayout statusContainer;
        public LMTextView statusText;
        public LMTextView timeText;
        public ShapeImageView deleteButton;
        public LMTextView unreadBadge;
        public View rootView;
        public RankBadgeView rankBadge;

        public ItemHolder(View itemView) {
            super(itemView);
            // A width of -1 is MATCH_PARENT, and the height is forced to 84 dp rounded to pixels,
            // overriding the layout file. The constructor then narrows itemLayout to the real
            // screen width minus 45 dp.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.dpToPixelsRounded(84.0f)));
            this.rootView = itemView;
            this.avatarView = (ShapeImageView) itemView.findViewById(R.id.pt);
            this.rankBadge = (RankBadgeView) itemView.findViewById(R.id.iyp);
            this.contentText = (LMTextView) itemView.findViewById(R.id.azj);
            this.timeText = (LMTextView) itemView.findViewById(R.id.jtz);
            this.badgeContainer = (LinearLayout) itemView.findViewById(R.id.bsa);
            this.badgeImage = (RemoteImageView) itemView.findViewById(R.id.brv);
            this.badgeText = (LMTextView) itemView.findViewById(R.id.bsh);
            this.statusContainer = (LinearLayout) itemView.findViewById(R.id.mhx);
            this.statusText = (LMTextView) itemView.findViewById(R.id.mhz);
            this.unreadBadge = (LMTextView) itemView.findViewById(R.id.igf);
            this.itemLayout = (ConstraintLayout) itemView.findViewById(R.id.ebi);
            this.deleteButton = (ShapeImageView) itemView.findViewById(R.id.txt_delete);
            ((ExposeItemView) itemView).setSlidingButtonListener(ChatListAdapter.this);
            ((ConstraintLayout.LayoutParams) this.itemLayout.getLayoutParams()).width = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(45.0f);
        }

        // The adapter this holder belongs to.
        public ChatListAdapter getOwnerAdapter() {
            // Lets listener classes outside this file reach the adapter's listener field from a
            // holder.
            return ChatListAdapter.this;
        }
    }
}
