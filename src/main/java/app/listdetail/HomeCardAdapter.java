/*
 * Shows home-page entries from HomePageDataMgr in a grid. Every callback reads the HOME_PAGE list
 * for imageCacheKey again from the shared manager instead of keeping its own copy, so refresh only
 * has to call notifyDataSetChanged. Entries with loaded set are rendered as a footer that shows a
 * load-state message. All other entries become a card with an image, title, optional subtitle and
 * cover. The span lookup gives order-1 entries one column and all others two. loadState is set
 * through onPositionChanged and read when the footer is bound.
 */
package app.listdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.RefreshLayoutHelper;
import app.cache4.PageEntry;
import app.im.bridge.ViewUtils;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.FrescoImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Description: 首页的 自定义 spanSize 的RecycleView.Adapter
 */
public class HomeCardAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * Key passed to every getDataList call; it is always set from a fixed value in the
     * constructor.
     */
    public String imageCacheKey;
    /**
     * Card height: the two-column width from the real screen width (27.0f passed as the first
     * argument), plus 0.5, times 1.33, truncated. Example: a column width of 500 gives 500.5 ×
     * 1.33 = 665.665, so 665.
     */
    public static final int itemSize = (int) ((ViewUtils.computeColumnWidth(27.0f, ScreenUtils.getRealWidth(), 2) + 0.5f) * 1.33f);
    /**
     * Footer state: 1 and 2 hide the container with their own texts; any other value, including
     * the initial 0, shows it.
     */
    public int loadState = 0;
    public LayoutInflater inflater;

    public HomeCardAdapter(Context context, String imageCacheKey) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        // the data key is decoded here; the constructor argument is not used
        byte[] d0 = {-54};
        byte[] k = {-3, -48};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        this.imageCacheKey = new String(d0, StandardCharsets.UTF_8);

    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Requires getDataList to return a non-null list for this key; a null list would throw
        // here.
        return HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, imageCacheKey).size();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, imageCacheKey);
        // Type 1 for loaded entries and 2 for the rest; onCreateViewHolder builds a card only for
        // 2, so loaded entries get the footer.
        PageEntry entry = dataList.get(position);
        if (entry.loaded) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The new state shows only when the footer is next bound, for example after refresh.
        loadState = position;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, imageCacheKey);
                    // Positions past the end of the list get one span; within the list, order 1
                    // gets one span and any other order gets two.
                    if (position < dataList.size()) {
                        PageEntry entry = dataList.get(position);
                        if (entry.order == 1) {
                            return 1;
                        }
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // The holder's class, not the entry, decides which binding path runs.
        if (holder1 instanceof FooterViewHolder) {
            final FooterViewHolder holder = (FooterViewHolder) holder1;
            if (loadState == 1) {
                holder.textView.setAppText(R.string.krz);
                holder.container.setVisibility(View.INVISIBLE);
            } else if (loadState == 2) {
                holder.textView.setAppText(R.string.jww);
                holder.container.setVisibility(View.INVISIBLE);
            } else {
                holder.textView.setAppText(R.string.kry);
                holder.container.setVisibility(View.VISIBLE);
            }
        } else if (holder1 instanceof CardViewHolder) {
            // cast to Card ViewHolder
            final CardViewHolder holder = (CardViewHolder) holder1;

            // retrieve data.
            ArrayList<PageEntry> dataList = HomePageDataMgr.Holder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, imageCacheKey);
            PageEntry entry = dataList.get(position);
            // Only the first child game of an entry is shown; an entry with no children would
            // throw here.
            final GameItem game = entry.children.get(0);
            // 启动加载图片流程
            FrescoImageView.ImageSpec spec = new FrescoImageView.ImageSpec();
            spec.url = BaseCard.getImageUrl(game);
            // The image request type is the 1-based position, and the timestamp records when this
            // bind made the request.
            spec.type = position + 1;
            spec.timestamp = System.currentTimeMillis();
            holder.cardView.loadImageWithRequest(spec, new ResultCallback() {
                @Override
                public void onResult(int status, Object result) {
                    // 不关心.
                }
            });

            // 点击监听
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    FrescoImageView view = (FrescoImageView) v;
                    // The card's current captured bitmap goes with the game and position to
                    // itemListener, if one is set, before the click is reported to analytics.
                    Bitmap obj = view.getCapture();
                    if (itemListener != null) {
                        itemListener.onItemSelected(game, obj, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.videoView.setVideoDataInfo(game);
            holder.titleView.setAppText(game.title);
            if (TextUtils.isEmpty(game.subtitle)) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setAppText(game.subtitle);
            }

            String coverImageBackup = game.coverUrl;
            CommonsSDK.loadImage(coverImageBackup, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The cover shows only when a bitmap arrived and the reported URI equals the
                    // game's coverUrl; otherwise it is hidden, as on failure.
                    if (loadedImage != null && imageUri.equals(game.coverUrl)) {
                        holder.coverImage.setVisibility(View.VISIBLE);
                        holder.coverImage.setImageBitmap(loadedImage);
                    } else {
                        holder.coverImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                    holder.coverImage.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 inflates a card sized by itemSize; every other type inflates the footer layout.
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.bev, null);
            BaseCard.setViewSize(view, itemSize);

            return new CardViewHolder(view);
        }
        View view = inflater.inflate(R.layout.ben, null);
        return new FooterViewHolder(view);
    }

    /**
     * Child views of a card, looked up once when the holder is created and reused on every bind.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public BitmapGuardImageView coverImage;
        public FrescoImageView cardView;
        public VideoLabelView videoView;
        public LMTextView titleView, subtitleView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = (FrescoImageView) itemView.findViewById(R.id.dvf);
            videoView = (VideoLabelView) itemView.findViewById(R.id.hbg);
            coverImage = (BitmapGuardImageView) itemView.findViewById(R.id.lwy);
            titleView = (LMTextView) itemView.findViewById(R.id.ltc);
            subtitleView = (LMTextView) itemView.findViewById(R.id.lxo);
        }
    }

    /**
     * Footer label plus the container that is visible only in the default load state.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LMTextView textView;
        public LinearLayout container;

        public FooterViewHolder(View itemView) {
            super(itemView);
            textView = (LMTextView) itemView.findViewById(R.id.llr);
            container = (LinearLayout) itemView.findViewById(R.id.drx);
        }
    }
}
