/*
 * Binds LiveTaskItem entries to grid cards, with an optional footer row at the end. It keeps its
 * own list, replaced wholesale by replaceItems, and the adapter position doubles as both the view
 * type and the stable id. A full bind fills each card according to item type, while a bind with
 * the matching string payload rewrites only the countdown text, which the fragment's poll triggers
 * every second. Clicks go to ClickDispatchListener with the adapter, the position and the item.
 */
package app.bag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.list.ClickDispatchListener;
import app.live.model.LiveTaskItem;
import app.res.ResourceProvider;
import model3.TaskStatus;
import app.live.ui2.UiUtils;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.misatec.viewholder.ListFooterViewHolder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BagGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -99 cannot clash with item view types, which are positions (0 and up) or -1.
     */
    private static final int FOOTER_TYPE = -99;

    public Listener listener;
    /**
     * When true, the row count includes one extra last row that binds as the footer.
     */
    public boolean footerVisible = false;

    public final List<LiveTaskItem> items = new ArrayList<>();
    public Context context;

    public BagGoodsAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with the footer visible give 11 rows, and the footer sits at
        // position 10.
        return footerVisible ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Footer 视图类型
        if (footerVisible && position == getItemCount() - 1) {
            return FOOTER_TYPE;
        }
        // Each item position is its own view type, so a holder is never reused for a different
        // position; positions past the list get -1.
        if (items != null && items.size() > position) {
            return position;
        }
        return -1; // 默认类型
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceItems(List<LiveTaskItem> data) {
        items.clear();
        items.addAll(data);
        notifyItemRangeChanged(0, items.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // 始终确保调用 super
        super.onBindViewHolder(holder, position, payloads);

        for (Object payload : payloads) {
            // payload 可以是任意对象
            if (payload != null && payload instanceof String) {
                String p = (String) payload;
                // Decoded at runtime; this must match the payload string the fragment posts, or
                // the countdown text will not be rewritten.
                byte[] value = {86, 113, 95, 124, 73, 113, 66, 79, 84, 117, 64, 98, 67, 99, 78, 79, 69, 127, 83, 126, 82, 116, 73, 103, 72};
                byte[] key = {38, 16};
                for (int i = 0, k = 0; i < value.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    value[i] ^= key[k];
                }
                if (TextUtils.equals(p, new String(value, StandardCharsets.UTF_8)) && holder instanceof NewBagGoodsItemViewHolder) {
                    if (items.size() > position) {
                        LiveTaskItem item = items.get(position);
                        // Bonus items are skipped because their price text shows task content
                        // rather than a countdown.
                        if (item != null && !LiveTaskItem.isBonusCode(item.type)) {
                            NewBagGoodsItemViewHolder viewHolder = (NewBagGoodsItemViewHolder) holder;
                            String timeText = LiveTaskItem.formatCountdown(item.getRemainingSeconds());
                            viewHolder.priceText.setAppText(timeText);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders and positions past the list are left unbound.
        if (items.size() > position && holder instanceof NewBagGoodsItemViewHolder) {
            LiveTaskItem countdownItem = items.get(position);
            NewBagGoodsItemViewHolder viewHolder = (NewBagGoodsItemViewHolder) holder;

            // Bonus items hide the status text and fill the card from taskInfo, and nothing is
            // bound when taskInfo is null. Type 30 shows the subtitle with a suffix and an image.
            // Other types show taskInfo.level 1 as content and levels 2 and 3 as fixed strings;
            // any other level leaves the price text as it was.
            if (LiveTaskItem.isBonusCode(countdownItem.type)) {
                TaskStatus taskInfo = countdownItem.taskInfo;
                if (taskInfo != null) {
                    viewHolder.statusText.setVisibility(View.GONE);
                    if (countdownItem.type == 30) {
                        String mhhhh = countdownItem.subtitle + ResourceProvider.getInstance().getString(R.string.gyo);
                        viewHolder.titleText.setAppText(mhhhh);
                        viewHolder.priceText.setAppText(taskInfo.content);
                        viewHolder.iconView.loadImage(countdownItem.url, -1);
                    } else {
                        viewHolder.titleText.setAppText(taskInfo.code + ResourceProvider.getInstance().getString(R.string.cjh));
                        switch (taskInfo.level) {
                            case 1:
                                viewHolder.priceText.setAppText(taskInfo.content);
                                break;
                            case 2:
                                viewHolder.priceText.setAppText(R.string.cjg);
                                break;
                            case 3:
                                viewHolder.priceText.setAppText(R.string.cje);
                                break;
                            default:
                                break;
                        }
                        // The count shows only for more than one reward; a single reward hides the
                        // count view.
                        if (countdownItem.rewardCount > 1) {
                            viewHolder.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gyk, countdownItem.rewardCount + ""));
                        } else {
                            viewHolder.countText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                viewHolder.iconView.loadImage(countdownItem.url, -1);
                String mhhhh = countdownItem.subtitle;
                viewHolder.titleText.setAppText(mhhhh);
                // Unlimited items show a fixed resource text instead of a formatted countdown.
                if (countdownItem.isUnlimited()) {
                    UiUtils.setTextFromResource(R.string.adq, viewHolder.priceText);
                } else {
                    viewHolder.priceText.setAppText(LiveTaskItem.formatCountdown(countdownItem.getRemainingSeconds()));
                }
                // INVISIBLE rather than GONE keeps the card's layout the same whether or not the
                // item is enabled.
                viewHolder.priceText.setVisibility(countdownItem.isEnabled() ? View.VISIBLE : View.INVISIBLE);
                if (viewHolder.countText != null && viewHolder.arrowIcon != null) {
                    // Silent, red-packet and type-25 items and type 18 always show the count
                    // without an arrow. Type 65 hides both. Type 16, unless its score is 44, shows
                    // the count only when badge is 1 or bonusTime is positive. All other types
                    // show the count for notify types and the arrow while the item is active.
                    if (!LiveTaskItem.isSilentCode(countdownItem.type)
                            && !LiveTaskItem.isRedPacketCode(countdownItem.type)
                            && !LiveTaskItem.isTypeTwentyFive(countdownItem.type)
                            && countdownItem.type != 18) {
                        if (countdownItem.type == 65) {
                            viewHolder.countText.setVisibility(View.GONE);
                            viewHolder.arrowIcon.setVisibility(View.GONE);
                        } else if (countdownItem.type == 16 && countdownItem.score != 44) {
                            if (countdownItem.badge == 1 || countdownItem.bonusTime > 0L) {
                                viewHolder.countText.setAppText(viewHolder.formatCount(countdownItem.rewardCount));
                                viewHolder.countText.setVisibility(View.VISIBLE);
                                viewHolder.arrowIcon.setVisibility(View.GONE);
                            } else {
                                viewHolder.countText.setVisibility(View.GONE);
                                viewHolder.arrowIcon.setVisibility(View.GONE);
                            }
                        } else {
                            if (LiveTaskItem.isNotifyType(countdownItem.type)) {
                                viewHolder.countText.setAppText(viewHolder.formatCount(countdownItem.rewardCount) + " ");
                                viewHolder.countText.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.countText.setVisibility(View.GONE);
                            }

                            if (countdownItem.isActive()) {
                                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.arrowIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        viewHolder.countText.setAppText(viewHolder.formatCount(countdownItem.rewardCount) + " ");
                        viewHolder.countText.setVisibility(View.VISIBLE);
                        viewHolder.arrowIcon.setVisibility(View.GONE);
                    }
                }

                // Only types 2 and 0 show the status strip, with type 2 picking the first color,
                // icon and background and type 0 the second; every other type hides it.
                boolean highLight = countdownItem.type == 2;
                boolean lowLight = countdownItem.type == 0;
                if (highLight || lowLight) {
                    viewHolder.container.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setTextColor(ResourceProvider.getInstance().getColor(highLight ? R.color.ge : R.color.gn));
                    viewHolder.statusIcon.setImageRes(highLight ? R.drawable.foo : R.drawable.fom);
                    viewHolder.statusText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.aec, countdownItem.icon));
                    viewHolder.container.setBackgroundResource(highLight ? R.drawable.yf : R.drawable.xw);
                } else {
                    viewHolder.container.setVisibility(View.GONE);
                }
            }
            // The listener captures the position and item as they were at bind time.
            holder.itemView.setOnClickListener(new ClickDispatchListener(this, position, countdownItem, 5));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer rows use their own layout; every other view type is inflated as an item card.
        if (viewType == FOOTER_TYPE) {
            return new ListFooterViewHolder(LayoutInflater.from(context).inflate(R.layout.aft, parent, false));
        }
        return new NewBagGoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.bam, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // 动态适配瀑布流布局
        if (holder.getItemViewType() == FOOTER_TYPE) {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                staggeredLayoutParams.setFullSpan(true);  // 使Footer特定的ViewHolder跨越整个屏幕
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Together with setHasStableIds, ids follow positions rather than item identity.
        return position;
    }

    public static class NewBagGoodsItemViewHolder extends RecyclerView.ViewHolder {
        public final LMAppCompatTextView titleText;
        public final ShapeImageView arrowIcon;
        public final ShapeImageView iconView;
        public final LMAppCompatTextView priceText;
        public final LMAppCompatTextView statusText;
        public final LMAppCompatTextView countText;
        public final ShapeImageView statusIcon;
        public final View container;

        public NewBagGoodsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countText = itemView.findViewById(R.id.kng);
            this.iconView = itemView.findViewById(R.id.ekt);
            this.titleText = itemView.findViewById(R.id.kdj);
            this.priceText = itemView.findViewById(R.id.knp);
            this.arrowIcon = itemView.findViewById(R.id.ewi);
            this.statusText = itemView.findViewById(R.id.kld);
            this.statusIcon = itemView.findViewById(R.id.ejv);
            this.container = itemView.findViewById(R.id.arf);
        }

        /**
         * A count below 1000 is combined with a decoded prefix. From 1000 on, a fixed decoded
         * string is returned whatever the value, so 999 takes the first branch and 1000 the
         * second.
         */
        public final String formatCount(int count) {
            if (count < 1000) {
                byte[] value = {13, 4};
                byte[] key = {117, 36};
                for (int i = 0, k = 0; i < value.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    value[i] ^= key[k];
                }
                return f0_2.g(new StringBuilder(), new String(value, StandardCharsets.UTF_8), count);
            } else {
                byte[] value = {-127, 76, -64, 85, -64, 71};
                byte[] key = {-7, 108};
                for (int i = 0, k = 0; i < value.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    value[i] ^= key[k];
                }
                return new String(value, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Has no methods; the fragment assigns a CallbackDispatcher instance to the listener field.
     */
    public interface Listener {
    }
}
