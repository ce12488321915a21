/*
 * Renders one reply under a comment as a row of a larger RecyclerView, acting as a delegate that
 * creates and binds rows for CommentReplayInfo items. createViewHolder inflates the row and wires
 * click handlers once per holder; bind fills the avatar, nickname line, text and relative time
 * each time a holder is reused. When the reply has a target user, the nickname line joins both
 * nicknames with a separator, and a prefixed target name is passed along for highlighting. Clicks
 * look up the row's current item in the owning adapter's list by position; long presses go to
 * mListener, which callers assign after construction.
 */
package app.dynamic.listener;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.MentionTextView;
import app.widget.NullSafeTextView;

import app.live.widget.AvatarView;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.CommentContentInfo;
import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.follow.bean.UserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.recycler2.AdapterDelegate;
import app.recycler2.OnItemLongClickListener;

import app.home2.ChatLauncher;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class CommentReplyAdapter extends AdapterDelegate {
    /**
     * Used by the holder's click handler as the context passed to ChatLauncher.
     */
    public Context context;

    /**
     * Optional; when null, long presses are still consumed but nothing is notified.
     */
    public OnItemLongClickListener mListener;

    public CommentReplyAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.cmy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts assume this delegate is only handed CommentReplayInfo items; any other type
        // throws ClassCastException here.
        ViewHolder h = (ViewHolder) holder;
        CommentReplayInfo replay = (CommentReplayInfo) item;
        UserInfo user = replay.getUser();
        // With no author, the avatar and nickname are not touched, so a recycled holder keeps what
        // it showed for its previous item.
        if (user != null) {
            AvatarView avatarView = h.avatar;
            avatarView.s5(user.getFace(), R.drawable.bzd);
            // Empty defaults are what highlightToken receives for replies with no target user.
            String nickname = "";
            String choosed = "";
            if (replay.getTo_user() != null) {
                // A one-byte separator is rebuilt by XOR; the loop runs once, so only the first
                // key byte is applied.
                byte[] separatorBytes = {82};
                byte[] separatorKey = {18, -114};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 1) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    separatorBytes[i1] ^= separatorKey[i2];
                    i1++;
                    i2++;
                }
                // Builds author + separator + target; getTo_user() is known to be non-null on this
                // branch.
                nickname = user.getNickname() + new String(separatorBytes, StandardCharsets.UTF_8) + replay.getTo_user().getNickname();
                // Same one-byte XOR scheme, this time for the prefix placed before the target's
                // nickname.
                byte[] prefixBytes = {-1};
                byte[] prefixKey = {-65, -9};
                int i3 = 0;
                int i4 = 0;
                while (i3 < 1) {
                    if (i4 >= 2) {
                        i4 = 0;
                    }
                    prefixBytes[i3] ^= prefixKey[i4];
                    i3++;
                    i4++;
                }
                // choosed is the prefix followed by the target nickname and is passed to
                // highlightToken together with the full line.
                choosed = new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(replay.getTo_user().getNickname()).toString();
            } else {
                nickname = user.getNickname();
            }
            h.nickname.highlightToken(new SpannableString(nickname), nickname, choosed, 0);
        }

        // When the content is null, the text view keeps its previous text.
        CommentContentInfo content = replay.getContent();
        if (content != null) {
            h.content.setColorText(content.getText());
        }
        // A new listener is created on every bind so it holds this row's reply rather than one
        // from a recycled binding.
        h.content.setNickNameClickListener(new CommentAtListener(this, replay));
        h.timeView.setAppText(AppUtils.formatTimeAgoShort(replay.getCreate_time()));
    }

    /**
     * Inner (non-static) so its handlers can reach the outer context, mListener and getAdapter().
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AvatarView avatar;
        public MentionTextView nickname;
        public MentionTextView content;
        public NullSafeTextView timeView;

        public ViewHolder(View binder) {
            super(binder);
            avatar = (AvatarView) binder.findViewById(R.id.ihe);
            nickname = (MentionTextView) binder.findViewById(R.id.ihj);
            content = (MentionTextView) binder.findViewById(R.id.ihg);
            timeView = (NullSafeTextView) binder.findViewById(R.id.ihl);
            NullSafeTextView replayButton = (NullSafeTextView) binder.findViewById(R.id.ihk);

            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            // The content, nickname and avatar share one long-press handler; only the avatar and
            // nickname also handle clicks.
            content.setOnLongClickListener(this);
            nickname.setOnLongClickListener(this);
            avatar.setOnLongClickListener(this);

            binder.setTag(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The position is read at click time, so moves since binding are reflected;
            // NO_POSITION (-1) is rejected by the check below.
            int position = this.getAdapterPosition();
            final DynamicRecyclerAdapter adapter = CommentReplyAdapter.this.getAdapter();
            if (adapter != null) {
                List<? extends Object> items = adapter.items;
                // The bounds check skips clicks whose position no longer fits the item list, for
                // example after removals.
                if (items != null && items.size() > position && position >= 0) {
                    final CommentReplayInfo replay = (CommentReplayInfo) items.get(position);
                    if (v == avatar || v == nickname) {
                        UserInfo userInfo = replay.getUser();
                        // Replies whose author has no uid do nothing on tap.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                            ActivityHelper helper = SessionManager.getInstance().getSession();
                            Context p3 = CommentReplyAdapter.this.context;
                            String uid = userInfo.getUid();
                            // Throws NullPointerException if no session is returned, and
                            // ClassCastException if it is not an ActivityLauncher, before anything
                            // is launched.
                            Objects.requireNonNull((ActivityLauncher) helper);
                            ChatLauncher.N0(p3, uid, null, 0, true);
                        }
                    }
                }
            }
            // Reports the click to Sensors Data analytics on every path, including when no item
            // was found.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            OnItemLongClickListener listener = CommentReplyAdapter.this.mListener;
            if (null != listener) {
                listener.onItemLongClick(v, getAdapterPosition());
            }
            // Returns true even without a listener, so the long press is always consumed and no
            // click follows it.
            return true;
        }
    }
}
