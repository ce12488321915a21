/*
 * Shows a page of recommended users as a grid of nine cells, drawn from a list of cards, and
 * reports their exposures. The visible page is pageIndex modulo pageCount; onBindViewHolder maps a
 * cell position to list index page*9+position, hides cells past the end or with null cards, and
 * brings the host's recommendUsers selection in line with each card's selectState before filling
 * avatar, name, count and label. reportItems records an exposure for each user on the current page
 * when refreshing, or for every user of the passed list otherwise, then flushes the batch for the
 * report source. Cell clicks go through a dispatcher that holds the adapter and the bound card.
 */
package app.dialog2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.ClickDispatcher;
import app.dialog6.TextValidator;
import app.session.CardInfo;
import app.session.UserInfo2;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ScreenUtils;

import com.app.livesdk.databinding.ItemNewUserRecommendBinding;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The full card list across all pages; each page reads a window of nine items from it.
     */
    public List<CardInfo> items = new ArrayList<>();

    public ItemClickListener listener;

    /**
     * Declares no methods; binding reaches the target screen by casting the listener to
     * WrappedListener.
     */
    public interface ItemClickListener {
    }

    public String reportSource;
    /**
     * Must be at least 1, because reportItems and onBindViewHolder both take pageIndex modulo it
     * and a zero divisor throws; the constructor starts it at 1.
     */
    public int pageCount;
    public int pageIndex;

    public RecommendAdapter(ItemClickListener l) {
        this.listener = l;
        pageCount = 1;
        pageIndex = 0;
    }

    @Override
    public int getItemCount() {
        // Nine cells whenever any data exists, even if the current page holds fewer cards; the
        // surplus cells are hidden during binding. Zero for a null or empty list.
        return items != null && !items.isEmpty() ? 3 * 3 : 0;
    }

    //上报
    public StatsReporter reporter = null;

    public void reportItems(List<CardInfo> list, boolean isRefresh) {
        // Example with 20 items and pageCount 3: pageIndex 4 gives page 1, start 9, count 11, so
        // itemCount stays 9 and items 9 to 17 are used; pageIndex 5 gives page 2, start 18, count
        // 2, so itemCount drops to 2.
        int pageCurrentIndex = pageIndex % pageCount;
        int dataSize = items.size();
        int itemCount = 3 * 3;
        int index = pageCurrentIndex * itemCount;
        int count = dataSize - index;
        if (count < itemCount) {
            itemCount = count;
        }
        // A null or empty list reports nothing.
        if (list != null && list.size() > 0) {
            if (reporter == null) {
                reporter = new StatsReporter();
            }
            if (isRefresh) {
                // A count of 0 means the page starts exactly at the end of the data, so there is
                // nothing to report.
                if (count == 0) {
                    return;
                } else {
                    StatsReporter statsReporter = reporter;
                    List<CardInfo> pageItems = list.subList(index, itemCount + index);
                    String source = reportSource;
                    if (pageItems != null && pageItems.size() > 0) {
                        for (int i = 0; i < pageItems.size(); i++) {
                            // Null cards and cards without a user are skipped; refresh exposures
                            // pass 11 as the last argument, where the non-refresh path passes 13.
                            if (pageItems.get(i) != null && pageItems.get(i).user != null) {
                                UserInfo2 user = pageItems.get(i).user;
                                statsReporter.recordExposure(user.userId, user.userId, user.reportTag, user.reportExtra, source, 11);
                                // Users with statusFlag 1 also send a separate metric whose last
                                // parameter is built from decoded text, the user id and further
                                // decoded text.
                                if (user.statusFlag == 1) {
                                    XorCodec codec = CryptoTables.tableL;
                                    MetricsReporter metric = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                                    metric.addParam(codec.decode(new byte[]{}, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}));
                                    metric.addParam(codec.decode(new byte[]{}, new byte[]{}),
                                            codec.decode(new byte[]{}, new byte[]{}));
                                    String key = codec.decode(new byte[]{}, new byte[]{});
                                    StringBuilder builder = new StringBuilder()
                                            .append(codec.decode(new byte[]{}, new byte[]{})).append(user.userId);
                                    String value = TextBuilder.appendDecoded(codec, new byte[]{-68}, new byte[]{-63, 23}, builder);
                                    // A null result is replaced with an empty string so the
                                    // parameter is still added.
                                    if (value == null) {
                                        value = "";
                                    }
                                    metric.addParam(key, value);
                                    metric.send();
                                }
                            }
                        }
                        // Flushed once after the whole page has been recorded, not per user.
                        StatsReporter.flushExposures(source);
                    }
                }
            } else {
                // This path ignores paging and reports every user in the passed list.
                StatsReporter statsReporter = reporter;
                String source = reportSource;
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).user != null) {
                            UserInfo2 user = list.get(i).user;
                            statsReporter.recordExposure(user.userId, user.userId, user.reportTag, user.reportExtra, source, 13);
                        }
                    }
                    StatsReporter.flushExposures(source);
                }
            }
        }
        return;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated through DataBindingUtil so onBindViewHolder can recover the binding from the
        // item view with getBinding.
        ItemNewUserRecommendBinding itemBinding = DataBindingUtil.inflate(inflater,
                R.layout.ban, parent, false);
        return new ItemViewHolder(itemBinding.getRoot());
    }


    /**
     * 布局显示
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        int pageCurrentIndex = pageIndex % pageCount;
        // Example: on page 1, cell position 4 reads list index 13.
        int index = pageCurrentIndex * getItemCount() + position;
        // Cells past the end of the data are GONE, so a short final page shows only its own cards.
        if (index >= items.size()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        CardInfo item = items.get(index);
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Set back to VISIBLE because a recycled holder may have been hidden by an earlier bind.
        holder.itemView.setVisibility(View.VISIBLE);
        ItemNewUserRecommendBinding itemBinding = DataBindingUtil.getBinding(holder.itemView);
        if (itemBinding == null) {
            return;
        }

        AppManager.getAppContext();
        int widthPixels = ScreenUtils.displayMetrics.widthPixels;
        // Each cell takes a third of the screen width, rounded to nearest: 1080 px gives 360 px.
        int screenWidth = (int) (widthPixels / 3 + 0.5f);
        BaseCard.setItemWidth(itemBinding.getRoot(), screenWidth);
        if (listener != null) {
            // A card with selectState 1 is added to the target's recommendUsers if absent; any
            // other state removes it if present and sends a deselection metric. Both branches
            // report the select event and refresh the follow button, so every bind brings the
            // selection list in line with the card.
            if (item.selectState == 1) {
                WrappedListener wrapped = (WrappedListener) listener;
                if (!wrapped.target.recommendUsers.contains(item)) {
                    wrapped.target.recommendUsers.add(item);
                }
                LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_RECOMMEND_FOLLOW, LoginRegisterNewReportUtils.ButtonName.SELECT_ANCHOR);
                RecommendFollowActivity.updateFollowButton(wrapped.target);
            } else {
                WrappedListener wrapped = (WrappedListener) listener;
                if (wrapped.target.recommendUsers.contains(item)) {
                    wrapped.target.recommendUsers.remove(item);
                    XorCodec codec = ChatUtils.decoderE;
                    MetricsReporter metric = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                    String typeKey = codec.decode(new byte[]{}, new byte[]{});
                    // recommendType 1 is sent as 1; every other value is sent as 3.
                    int type = wrapped.target.recommendType == 1 ? 1 : 3;
                    metric.params.put(typeKey, Integer.valueOf(type));
                    String sourceKey = codec.decode(new byte[]{}, new byte[]{});
                    int sourceType = wrapped.target.sourceType;
                    metric.params.put(sourceKey, Integer.valueOf(sourceType));
                    String actionKey = codec.decode(new byte[]{}, new byte[]{});
                    // The action value 2 is recorded for the removal.
                    metric.params.put(actionKey, Integer.valueOf(2));
                    String eventName = codec.decode(new byte[]{}, new byte[]{});
                    f0_2.l(4, metric.params, eventName, metric);
                }
                LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_RECOMMEND_FOLLOW, LoginRegisterNewReportUtils.ButtonName.SELECT_ANCHOR);
                RecommendFollowActivity.updateFollowButton(wrapped.target);
            }
        }
        UserInfo2 info = item.user;
        if (info != null) {
            String URL = info.avatar;
            // An empty avatar URL sets the placeholder drawable directly; otherwise the URL is
            // loaded with the same drawable passed along.
            if (TextUtils.isEmpty(URL)) {
                itemBinding.avatarView.setImageResource(R.drawable.hal);
            } else {
                itemBinding.avatarView.displayImage(URL, R.drawable.hal);
            }
            itemBinding.nameText.setAppText(info.nickname);
            // XOR-decodes the format pattern with the repeating key
            byte[] bs = {-9, -17};
            byte[] key = {-46, -100};
            int length = bs.length;
            int keyLength = key.length;
            int k = 0;
            int i = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Formatting with Locale.US keeps the text independent of the device locale.
            itemBinding.countText.setText(String.format(Locale.US,
                    new String(bs, charset),
                    TextValidator.formatCount(item.user.count)));
            // selectState 0 shows one icon; any other value shows the other.
            itemBinding.selectIcon.setImageResource(item.selectState == 0 ? R.drawable.ghk : R.drawable.ghl);
            // With both avatar and nickname empty, the avatar becomes INVISIBLE and keeps its
            // space while the select icon is GONE.
            if (TextUtils.isEmpty(info.avatar) && TextUtils.isEmpty(info.nickname)) {
                itemBinding.selectIcon.setVisibility(View.GONE);
                itemBinding.avatarView.setVisibility(View.INVISIBLE);
            } else {
                itemBinding.selectIcon.setVisibility(View.VISIBLE);
                itemBinding.avatarView.setVisibility(View.VISIBLE);
            }
        }
        // A new dispatcher is set on each bind, so a recycled view always reports the card it
        // currently shows.
        itemBinding.getRoot().setOnClickListener(new ClickDispatcher(this, item, 0));
        String eventTag = item.label;
        // An empty label is GONE so it takes no room in the cell.
        if (TextUtils.isEmpty(eventTag)) {
            itemBinding.labelText.setVisibility(View.GONE);
        } else {
            itemBinding.labelText.setVisibility(View.VISIBLE);
            itemBinding.labelText.setText(eventTag);
        }

    }

    /**
     * A plain holder; its views are reached through the data binding attached to itemView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
