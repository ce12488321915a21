/*
 * Binds video posts in the dynamic feed. After bindItem fills the shared parts, it loads the cover
 * into a layout sized by the video's ratio and shows a sound toggle unless the post is unpaid for
 * this viewer. A tap on the cover reports a stats event, opens VideoFeedActivity and records the
 * selected index in the fragment of a MomentsHolderListener. A tap on the voice button flips the
 * post's sound flag and passes it to that fragment. A non-null callback must be a
 * MomentsHolderListener, since both tap paths cast it.
 */
package app.dynamic.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.VideoFeedActivity;
import app.dynamic.view.DynamicViewHelper;
import app.follow.listener.MomentsHolderListener;
import app.recycler2.OnItemClickListener;
import app.session.UserManager;
import app.util.StatsReporter;
import app.widget.ShapeImageView;
import app.widget.VideoPlayerContainer;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import app.session.ApiClient;

public class MomentVideoAdapter extends DynamicFeedAdapter2 {

    public VideoCallback callback;

    static {
        byte[] data = {};
        byte[] key = {-65, 102};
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
        new String(data, charset);
    }

    public MomentVideoAdapter(Context context, int feedType, OnItemClickListener actionCallback) {
        super(context, feedType, actionCallback);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder decoratedVh, @NonNull Object data) {
        final MomentVideoViewHolder vh = (MomentVideoViewHolder) decoratedVh;
        DynamicBean db = (DynamicBean) data;
        bindItem(vh, db);
        DynamicContentBean content = db.getContent();
        if (content != null) {
            // The cover URL last loaded is kept as a tag on coverImage under key boq, so a
            // recycled holder can skip reloading the same image.
            Object cover = vh.coverImage.getTag(R.id.boq);
            // Only reload the cover when its URL changed
            if (cover == null || (content.getVideo() != null && !cover.equals(content.getVideo().getCover_url()))) {


                // The layout is resized before loading so the cover takes the video's proportions.
                DynamicViewHelper.resizeByVideoRatio(context, db, vh.coverLayout);


                vh.coverImage.imageView.loadUrl(content.getVideo().getCover_url(), R.drawable.bfm);
                vh.coverImage.setTag(R.id.boq, content.getVideo().getCover_url());
            }


            // True for a priced post that is not yet paid and is viewed by someone other than the
            // poster; for example, price 5, unpaid, viewed by another user hides the voice button.
            boolean payStauts = db.getPrice() > 0 && !db.isPaymentPaid()//未支付
                    && !db.getUser_id().equals(UserManager.instance.getToken());

            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            vh.voiceButton.setVisibility(payStauts ? View.INVISIBLE : View.VISIBLE);
            if (content.getVideo() != null) {
                // The selected state mirrors isHaveVoice, which the voice button flips in onClick;
                // the button itself only updates on the next bind.
                vh.voiceButton.setSelected(db.isHaveVoice());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bne, parent, false);
        return new MomentVideoViewHolder(view);
    }

    /**
     * Holds no methods of its own; onClick casts any non-null callback to MomentsHolderListener.
     */
    public interface VideoCallback {
    }

    public class MomentVideoViewHolder extends BaseViewHolder {

        public ShapeImageView videoPlayer;
        public ImageView voiceButton;

        public FrameLayout coverLayout;
        public VideoPlayerContainer coverImage;
        public ProgressBar progressBar;
        public View extraView;

        public MomentVideoViewHolder(View itemView) {
            super(itemView);

            coverLayout = itemView.findViewById(R.id.gng);
            byte[] data = {};
            byte[] key = {21, -34};
            int i = 0;
            int j = 0;
            while (i < 21) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            coverLayout.setTag(new String(data, charset));
            // Only coverImage and voiceButton send taps to onClick; videoPlayer, progressBar and
            // extraView are only looked up here.
            coverImage = itemView.findViewById(R.id.boq);
            videoPlayer = itemView.findViewById(R.id.evv);
            progressBar = itemView.findViewById(R.id.hvj);
            voiceButton = itemView.findViewById(R.id.mhy);
            coverImage.setOnClickListener(this);
            voiceButton.setOnClickListener(this);

            extraView = itemView.findViewById(R.id.bng);
        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
            DynamicRecyclerAdapter adpter = MomentVideoAdapter.this.getAdapter();
            if (adpter != null) {
                List data = adpter.items;
                int adapterPosition = getAdapterPosition();
                // Stale positions are rejected: -1 after the row is removed, or past the end after
                // the list shrinks.
                if (adapterPosition < 0 || adapterPosition >= data.size()) {
                    return;
                }
                DynamicBean db = (DynamicBean) data.get(adapterPosition);
                if (v == coverImage) {
                    // Reports a feed event with the post's stats source, extra and pageName before
                    // navigating.
                    StatsReporter.reportFeedEvent(db.getFeed_id(), db.getUser_id(), db.getStatSource(), db.getStatExtra(), pageName,
                            15, true, false);
                    // feedType 5 is passed on as 6; every other feedType goes to VideoFeedActivity
                    // unchanged.
                    if (feedType == 5) {
                        VideoFeedActivity.start(context, db, 6);
                    } else
                        VideoFeedActivity.start(context, db, feedType);

                    if (callback != null) {
                        MomentsHolderListener listener = (MomentsHolderListener) callback;
                        Objects.requireNonNull(listener);
                        // The index is recorded only when it lies inside the fragment's own items,
                        // which is a separate list from the adapter's.
                        if (adapterPosition >= 0 && adapterPosition < listener.momentsFragment.items.size()) {
                            listener.momentsFragment.selectedIndex = adapterPosition;
                        }
                    }
                } else if (v == voiceButton) {
                    // The flag flips on the bean even when there is no callback.
                    db.setHaveVoice(!db.isHaveVoice());
                    if (callback != null) {
                        MomentsHolderListener listener = (MomentsHolderListener) callback;
                        // The new setting goes to the fragment only when ApiClient.isAllowed
                        // accepts its visible flag and the position is inside its items. The value
                        // is then read back from the fragment's item at that position, not from
                        // db.
                        if (ApiClient.isAllowed(listener.momentsFragment.visible) && adapterPosition < listener.momentsFragment.items.size() && adapterPosition != -1) {
                            Object item = listener.momentsFragment.items.get(adapterPosition);
                            if (item instanceof DynamicBean) {
                                listener.momentsFragment.setHaveVoice2(((DynamicBean) item).isHaveVoice());
                            }
                        }
                    }
                }

            }
        }
    }
}
