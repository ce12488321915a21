/*
 * ViewPager adapter that shows poster items, each as an image with an optional video.
 * instantiateItem inflates a page and loads the poster image. For items with video, it also
 * creates a VideoPlayerView, adds it to the page's container, and stores the player and that
 * page's views in the adapter's fields. Those fields describe only the most recently built video
 * page. progressTicker polls them to reveal the video once it is prepared, and destroyItem
 * releases the stored player. The last page shows a more button while hasMore is set.
 */
package app.home2;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.PlaybackException;
import androidx.viewpager.widget.PagerAdapter;

import app.aimode.ui.EmojiSendTarget;
import app.core3.AppManager;
import app.live.ui.DispatchClickListener;
import app.session.UserProfile;
import app.util3.ToastUtils;
import app.widget.RemoteImageView;
import app.dialog3.VideoPlayerView;

import com.plusme.live.R;

import java.util.ArrayList;

public class PosterPagerAdapter extends PagerAdapter {
    /**
     * Each later video page replaces this reference with its own player.
     */
    public VideoPlayerView player;
    public ArrayList<UserProfile.PosterItem> posters = new ArrayList<>();
    public int placeholderRes = R.drawable.ij;

    public ArrayList<String> itemIds = new ArrayList<>();
    public Context context;
    public Handler handler = new Handler();
    public View frameLayout;
    public View errorView;
    public View posterView;
    public boolean hasMore;
    /**
     * Re-posts itself before doing any work, so once started it runs every 500 ms until
     * removeCallbacks is called. An exception caught below does not stop the loop.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            PosterPagerAdapter.this.handler.postDelayed(PosterPagerAdapter.this.progressTicker, 500L);
            try {
                if (PosterPagerAdapter.this.player != null && PosterPagerAdapter.this.player.isPrepared) {
                    PosterPagerAdapter.this.errorView.setVisibility(View.GONE);
                    PosterPagerAdapter.this.frameLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public PosterPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Positions at or past the list size, and items without video, release nothing. Otherwise
        // whatever player the adapter currently holds is released and cleared.
        if (position >= this.posters.size() || this.posters.get(position).noVideo) {
            return;
        }
        try {
            if (this.player != null) {
                this.player.releasePlayer();
                this.player = null;
            }
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return this.posters.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UserProfile.PosterItem item = this.posters.get(position);
        // Inflated with a null parent, so no layout params come from the container; the view is
        // added to the container at the end instead.
        View itemView = LayoutInflater.from(this.context).inflate(2131558639, null);
        RemoteImageView imageView = itemView.findViewById(R.id.eml);
        imageView.loadImage(item.url, this.placeholderRes);
        final View posterView = itemView.findViewById(R.id.dvc);
        final View errorView = itemView.findViewById(R.id.dvd);
        final View buttonMore = itemView.findViewById(R.id.cfl);
        if (!item.noVideo) {
            final VideoPlayerView videoView = new VideoPlayerView(this.context);
            // -1 is MATCH_PARENT on both sides and gravity 17 is Gravity.CENTER, so the video
            // fills and centres in its container.
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(-1, -1);
            videoParams.gravity = 17;
            videoView.setLayoutParams(videoParams);
            final FrameLayout videoContainer = itemView.findViewById(R.id.lym);
            videoContainer.addView(videoView);
            posterView.setVisibility(View.VISIBLE);
            videoView.setOnPlayStateListener(new VideoPlayerView.PlayStateListener() {
                @Override
                public void onPlayStarted() {
                }

                @Override
                public void onPlayEnded() {
                    // On end or error, the video is hidden, the poster is shown again, and the
                    // ticker is removed so it stops making the video visible.
                    videoContainer.setVisibility(View.GONE);
                    posterView.setVisibility(View.VISIBLE);
                    PosterPagerAdapter.this.handler.removeCallbacks(PosterPagerAdapter.this.progressTicker);
                }

                @Override
                public void onPlayError(PlaybackException exception) {
                    // The player is stopped first. The error view is hidden and a toast is shown
                    // in its place.
                    if (videoView.player != null) {
                        videoView.player.stop();
                    }
                    videoContainer.setVisibility(View.GONE);
                    posterView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    PosterPagerAdapter.this.handler.removeCallbacks(PosterPagerAdapter.this.progressTicker);
                    ToastUtils.showToast(AppManager.application, R.string.ggl, 0);
                }
            });
            videoView.loadUrl(item.videoUrl);
            // These assignments overwrite the previous page's fields, so progressTicker and
            // destroyItem now act on this page.
            this.player = videoView;
            this.frameLayout = videoContainer;
            this.posterView = posterView;
            this.errorView = errorView;
        }
        // The click listener gets this page's own local views, not the adapter fields, so it works
        // for items without video too.
        imageView.setOnClickListener(new DispatchClickListener(this, item, posterView, errorView, 2));
        // The button appears only on the last page while hasMore is true; 8 is View.GONE. Example:
        // with 5 posters, only position 4 can show it.
        buttonMore.setVisibility(
                position == this.posters.size() - 1 && this.hasMore ? View.VISIBLE : 8
        );
        buttonMore.setOnClickListener(new EmojiSendTarget(this, 21));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the root view that instantiateItem returns.
        return view == object;
    }
}
