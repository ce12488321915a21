/*
 * Shows a blind box product as a title image above a horizontal list of its offers, with a
 * background colour taken from the product's keywords. When the offers overflow the list,
 * rotateRunnable moves the first offer to the end every two seconds on a main-thread handler, so
 * the strip cycles. setData, window visibility changes and detachment start and stop that loop.
 * The button forwards to OnGiftBlindBoxLayoutListener, and a tap elsewhere on the view goes to a
 * CloseClickListener.
 */
package app.countdown;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.data.Product;
import app.data.SimpleRecord;
import app.data.WrappedItem;
import app.im.bridge.ViewUtils;
import app.media2.MediaUtils;
import app.remote2.SelectionObservable;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BlindBoxView extends ConstraintLayout implements View.OnClickListener {
    /**
     * This is the same list object as adapter.items, so the rotation's in-place remove and add
     * change what the adapter shows.
     */
    public List<SimpleRecord> blindBoxList;
    public BlindBoxAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ShapeImageView titleImage;
    public RecyclerView recyclerView;
    public ShapeImageView button;
    public OnGiftBlindBoxLayoutListener listener;
    /**
     * In this class the handler only ever carries rotateRunnable, so clearing all of its messages
     * stops the rotation.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public BlindBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.bic, this);
        titleImage = (ShapeImageView) findViewById(R.id.fyr);
        recyclerView = (RecyclerView) findViewById(R.id.ipf);
        button = (ShapeImageView) findViewById(R.id.cse);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // A short remove animation; the rotation skips its move while the animator is still
        // running.
        animator.setRemoveDuration(100L);
        recyclerView.setItemAnimator(animator);

        adapter = new BlindBoxAdapter(this);
        recyclerView.setAdapter(adapter);
        button.setOnClickListener(this);
        this.setOnClickListener(new CloseClickListener(this));
    }

    public Product currentData;

    public void setData(SelectionObservable.Selectable selected) {
        // Nothing changes while CommonsSDK reports a restriction, including the rotation state.
        if (CommonsSDK.isRestricted()) return;
        Product product;
        if (selected instanceof Product) {
            product = (Product) selected;
        } else {
            product = ((WrappedItem) selected).item;
        }
        if (product != null) {
            // Passing the same productId again returns here and leaves the list, the background
            // and the running rotation untouched.
            if (currentData != null && currentData.productId.equals(product.productId)) {
                return;
            }
            currentData = product;
            titleImage.setImageUrl(product.seoTitle, -1);
            // offers is stored by reference, so the rotation reorders the product's own list.
            blindBoxList = product.records;
            adapter.items = blindBoxList;
            adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(product.keywords)) {
                byte[] colorPrefix = {-42};
                byte[] colorPrefixMask = {-11, 92};
                for (int i = 0, k = 0; i < colorPrefix.length; i++, k++) {
                    if (k >= colorPrefixMask.length) {
                        k = 0;
                    }
                    colorPrefix[i] ^= colorPrefixMask[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                // keywords becomes the background colour: it is parsed as is when it starts with
                // the decoded one-byte prefix, otherwise after that prefix is added, with aby as
                // the fallback.
                if (product.keywords.startsWith(new String(colorPrefix, charset))) {
                    setBackgroundColor(MediaUtils.parseColor(product.keywords, R.color.aby));
                } else {
                    StringBuilder bg = new StringBuilder();
                    byte[] missingPrefix = {-31};
                    byte[] missingPrefixMask = {-62, -2};
                    for (int i = 0, k = 0; i < missingPrefix.length; i++, k++) {
                        if (k >= missingPrefixMask.length) {
                            k = 0;
                        }
                        missingPrefix[i] ^= missingPrefixMask[k];
                    }
                    bg.append(new String(missingPrefix, charset)).append(product.keywords);
                    setBackgroundColor(MediaUtils.parseColor(bg.toString(), R.color.aby));
                }
            }
        }
        // Removing before posting keeps at most one rotation chain. A null product still reaches
        // this point and restarts the rotation for the previous list.
        handler.removeCallbacks(rotateRunnable);
        if (blindBoxList != null && blindBoxList.size() > 0) {
            recyclerView.setVisibility(VISIBLE);
            handler.post(rotateRunnable);
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // With no offers, the method returns before calling super and leaves the handler as it is.
        if (blindBoxList == null || blindBoxList.size() == 0) {
            return;
        }
        // VISIBLE restarts the loop at once; GONE or INVISIBLE cancels it.
        if (visibility != GONE && visibility != INVISIBLE) {
            if (visibility == VISIBLE) {
                handler.removeCallbacks(rotateRunnable);
                handler.post(rotateRunnable);
            }
        } else {
            handler.removeCallbacks(rotateRunnable);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setOnGiftBlindBoxLayoutListener(OnGiftBlindBoxLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the button reaches the listener; other views passed here are only tracked.
        if (v.getId() == R.id.cse) {
            if (listener != null) {
                listener.onBlindBoxClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null
                && recyclerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
            // The offer list's start margin is 140dp in landscape and 80dp otherwise, and it is
            // reapplied on every configuration change.
            params.setMarginStart(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    ScreenUtils.dpToPixelsRounded(140) : ScreenUtils.dpToPixelsRounded(80));
            recyclerView.setLayoutParams(params);
            recyclerView.requestLayout();
        }
    }

    public interface OnGiftBlindBoxLayoutListener {
        void onBlindBoxClick();
    }

    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Only rotate while some items are still out of view
            boolean viewsFilled = false;
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The list counts as overflowing when the last completely visible position is
                // below the last index. With 5 offers and positions 0 to 3 fully shown, 3 < 4, so
                // the rotation goes on.
                if (layoutManager != null && adapter != null
                        && layoutManager.findLastCompletelyVisibleItemPosition()
                        < (adapter.getItemCount() - 1)) {
                    viewsFilled = true;
                }
            }
            // Returning here does not repost, so a list that fits ends the loop until setData or a
            // visibility change posts it again.
            if (!viewsFilled) {
                return;
            }
            if (adapter != null && recyclerView != null && blindBoxList != null) {
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                // While an earlier remove animation is running, the move is skipped but the
                // runnable still reschedules below.
                if (animator != null && !animator.isRunning()) {
                    if (blindBoxList != null && blindBoxList.size() > 1) {
                        // This is the view's own layoutManager field, because the local one above
                        // is scoped to the earlier block.
                        if (layoutManager != null) {
                            if (layoutManager.getChildCount() > 0) {
                                View childAt = layoutManager.getChildAt(0);
                                if (childAt != null) {
                                    childAt.clearAnimation();
                                    Animation leftOutAnim = AnimationUtils.loadAnimation(
                                            AppManager.application, R.anim.dk);
                                    childAt.startAnimation(leftOutAnim);
                                }
                            }
                        }
                        // For offers A,B,C,D the list becomes B,C,D,A, and the adapter is told
                        // that item 0 was removed and that positions 0 to 2 changed.
                        SimpleRecord bean = blindBoxList.remove(0);
                        blindBoxList.add(bean);
                        adapter.notifyItemRemoved(0);
                        adapter.notifyItemRangeChanged(0, blindBoxList.size() - 1);
                    }
                }
            }
            // Clearing all messages before the delayed post leaves exactly one pending run, even
            // if another post was queued meanwhile.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, 2000);
        }
    };

    public static class BlindBoxAdapter extends RecyclerView.Adapter<BlindBoxAdapter.BlindBoxViewHolder> {
        public final BlindBoxView this$0;
        public List<SimpleRecord> items;

        public BlindBoxAdapter(BlindBoxView view) {
            this$0 = view;
        }

        @Override
        public int getItemCount() {
            // A null items list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull BlindBoxViewHolder holder, int position) {
            SimpleRecord record = items.get(position);
            // Forced visible on every bind, whatever state the recycled view was left in.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.iconView.setImageUrl(record.title, 0);
            // A new BlindBoxClickListener is attached on every bind and replaces the previous one
            // on a recycled view.
            holder.itemView.setOnClickListener(new BlindBoxClickListener(this));
        }

        @NonNull
        @Override
        public BlindBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BlindBoxViewHolder holder = new BlindBoxViewHolder(
                    ViewUtils.inflate2(parent, R.layout.bib, parent, false));
            return holder;
        }

        public class BlindBoxViewHolder extends RecyclerView.ViewHolder {
            public final ShapeImageView iconView;

            public BlindBoxViewHolder(View itemView) {
                super(itemView);
                iconView = (ShapeImageView) itemView.findViewById(R.id.iki);
            }
        }
    }
}
