/*
 * Binds comment rows in a RecyclerView feed. bind fills the avatar, nickname, content, like count
 * and time from a CommentBean, while bindWithPayloads refreshes only the like count and icon when
 * a payload matches likePayload. The ViewHolder routes taps by view: the like icon or count sends
 * a StatusRequest, guarded by the shared DynamicActionHelper.likeInFlight flag; the avatar or
 * nickname opens the user's page; content taps and long presses go to listeners the caller sets on
 * the adapter. setLikeIcon picks a static or animated drawable, and ImageLoadListener with
 * AnimationEndListener settles the animated one on the static liked image.
 */
package app.dynamic.listener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.request4.StatusRequest;

import dynamic.CommentLikeCallback;
import dynamic.DynamicActionHelper;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.home2.ChatLauncher;
import app.live.widget.AvatarView;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.recycler2.AdapterDelegate;
import app.recycler2.OnItemClickListener;
import app.recycler2.OnItemLongClickListener;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.widget.MentionTextView;
import app.widget.NullSafeTextView;
import app.widget.RetryImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class CommentAdapter extends AdapterDelegate {
    public Context context;
    /**
     * Receives long presses on the content, nickname and avatar, whatever its name suggests; when
     * it is null, long presses do nothing beyond being consumed.
     */
    public OnItemLongClickListener nickNameClickListener;
    /**
     * Receives taps on the comment content only; when it is null, content taps do nothing.
     */
    public OnItemClickListener contentClickListener;
    public int type;
    /**
     * Tag that bindWithPayloads compares against each payload; a match triggers the partial like
     * refresh instead of a full bind.
     */
    public static final String likePayload;
    public DynamicBean bean;

    static {
        // Builds likePayload by XOR-ing each byte of data with key, resetting the key index to 0
        // when it reaches the key length, then reading the result as UTF-8.
        byte[] data = {};
        byte[] key = {12, -72};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        likePayload = new String(data, charset);
    }

    public CommentAdapter(Context activity) {
        context = activity;
    }


    @Override
    public void bind(@NonNull RecyclerView.ViewHolder decoratedVh, @NonNull Object data) {
        final ViewHolder vh = (ViewHolder) decoratedVh;
        CommentBean ub = (CommentBean) data;
        UserInfo userInfo = ub.getUser();
        // Without a user, the avatar, nickname and its style keep whatever this recycled holder
        // last showed.
        if (userInfo != null) {
            vh.avatar.setImageUrl(userInfo.getFace(), R.drawable.bzd);
            vh.nickName.setText(userInfo.getNickname());
            // Passes the user's marquee style as the primary look, with plain black text as the
            // fallback.
            vh.nickName.setFlashConfigWithFallback(FlashStyle.ofBra(userInfo.getMarquee(), true), FlashStyle.ofColor(Color.BLACK, true));
        }
        // The like count is boxed to Long and shortened by CommonsSDK.formatCount for display.
        vh.likeCount.setAppText(CommonsSDK.formatCount(Long.valueOf(ub.getLike_count())));
        // Full binds pass false, so scrolling or recycling a row never replays the like animation;
        // only the payload path animates.
        setLikeIcon(false, ub.getIs_like(), vh.likeIcon);
        // A new AtMentionListener is made on each bind so it refers to this row's CommentBean
        // rather than the one the holder showed earlier.
        vh.content.setNickNameClickListener(new AtMentionListener(this, ub));

        if (ub.getContent() != null) {
            vh.content.setColorText(ub.getContent().getText());
        }
        vh.createTime.setAppText(AppUtils.formatTimeAgoShort(ub.getCreate_time()));

    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder decoratedVh, @NonNull Object data, @NonNull List payloads) {
        ViewHolder holder = (ViewHolder) decoratedVh;
        CommentBean cb = (CommentBean) data;
        // An empty payload list means a full rebind, following RecyclerView's payload contract.
        if (payloads.isEmpty()) {
            bind(holder, data);
        } else {
            // Each payload is compared as a string; payloads that do not match likePayload update
            // nothing.
            for (Object payload : payloads) {
                String tag = String.valueOf(payload);
                if (tag.equals(likePayload)) {
                    holder.likeCount.setAppText(CommonsSDK.formatCount(Long.valueOf(cb.getLike_count())));
                    // Passing true animates the icon only when the comment is now liked; otherwise
                    // the unliked drawable is set directly.
                    setLikeIcon(true, cb.getIs_like(), holder.likeIcon);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.ng, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An is_like of 1 means liked: the animated ert plays, with ImageLoadListener handling its end
     * and failure, or the static erw is set. Any other value shows erv; for example, is_like 0
     * with isAnimation true still sets erv with no animation.
     */
    public final void setLikeIcon(boolean isAnimation, int is_like, RetryImageView likeIcon) {
        if (is_like == 1) {
            if (isAnimation) {
                likeIcon.loadAnimatedResource(R.drawable.ert, new ImageLoadListener(this, likeIcon));
            } else {
                likeIcon.setImageResource(R.drawable.erw);
            }
        } else {
            likeIcon.setImageResource(R.drawable.erv);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final CommentAdapter owner = CommentAdapter.this;
        public AvatarView avatar;
        public FlashTextView nickName;
        public MentionTextView content;
        public NullSafeTextView likeCount;
        public NullSafeTextView createTime;
        public RetryImageView likeIcon;


        /**
         * The avatar, nickname, content, like count and like icon all send taps to onClick; the
         * content, nickname and avatar also send long presses to onLongClick.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.awg);
            nickName = itemView.findViewById(R.id.awq);
            content = itemView.findViewById(R.id.awj);
            likeCount = itemView.findViewById(R.id.awn);
            createTime = itemView.findViewById(R.id.awv);
            NullSafeTextView showMode = itemView.findViewById(R.id.awu);
            likeIcon = itemView.findViewById(R.id.awo);

            avatar.setOnClickListener(this);
            nickName.setOnClickListener(this);
            content.setOnClickListener(this);
            likeCount.setOnClickListener(this);
            likeIcon.setOnClickListener(this);

            content.setOnLongClickListener(this);
            nickName.setOnLongClickListener(this);
            avatar.setOnLongClickListener(this);

            // Tagging itemView with the holder lets code that holds only the row view reach its
            // holder.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time and checked against the outer adapter's items,
            // because the row may have moved, or been removed and report -1, since it was bound.
            int adapterPosition = getAdapterPosition();
            DynamicRecyclerAdapter adapter = CommentAdapter.this.getAdapter();
            if (adapter != null) {
                List data = adapter.items;
                if (data != null && data.size() > adapterPosition && adapterPosition >= 0) {
                    CommentBean commentBean = (CommentBean) data.get(adapterPosition);
                    if (v == likeIcon || v == likeCount) {
                        Context context = CommentAdapter.this.context;
                        // Passed to CommentLikeCallback together with this holder and the tapped
                        // position.
                        ItemRefreshCallback refreshCallback = new ItemRefreshCallback(this, adapterPosition);
                        // Ignore taps while a like request is still pending
                        if (!DynamicActionHelper.likeInFlight) {
                            // Set before enqueueing so a second tap during the request is dropped.
                            // The flag is static and shared, so a pending like anywhere blocks
                            // this one, and this adapter never clears it.
                            DynamicActionHelper.likeInFlight = true;
                            // Sends the current is_like state and the comment id;
                            // CommentLikeCallback receives the response along with the bean and
                            // the refresh callback.
                            StatusRequest request = new StatusRequest(commentBean.getIs_like(), commentBean.getComment_id(),
                                    new CommentLikeCallback(context, commentBean, refreshCallback));
                            HttpManager.getInstance().enqueue(request);
                        }
                    } else if (v == avatar || v == nickName) {
                        UserInfo userInfo = commentBean.getUser();
                        // Users without a uid are skipped, so no page opens for an empty id.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
                            ActivityHelper helper = SessionManager.getInstance().session;
                            Context context = CommentAdapter.this.context;
                            String uid = userInfo.getUid();
                            // Only checks that the session is a non-null ActivityLauncher; the
                            // launch itself goes through ChatLauncher.
                            Objects.requireNonNull((ActivityLauncher) helper);
                            ChatLauncher.openUserPage(context, uid, null, 0, true);
                        }

                    } else if (v == content) {
                        OnItemClickListener listener = contentClickListener;
                        if (listener != null) {
                            listener.onItemClick(v, adapterPosition);
                        }
                    }
                }
            }

        }

        @Override
        public boolean onLongClick(View v) {
            // All three long-clickable views report here with the current position, which may be
            // -1 if the row is gone. Returning true consumes the press so no click follows.
            OnItemLongClickListener listener = nickNameClickListener;
            if (listener != null) {
                listener.onItemLongClick(v, getAdapterPosition());
            }
            return true;
        }
    }


}
