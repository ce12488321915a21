/*
 * List adapter for the challenger gifts held in gifts. Row 0 always uses a two-image layout that
 * shows up to two reward image URLs from its bean's items. Every other row uses a gift layout with
 * an icon, a name, a count and a highlighted line built from a formatted string. getItemViewType
 * decides which branch getView takes, and a recycled view is reused only when its tag holds the
 * matching holder type.
 */
package app.turntable.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat3.PaintFactory;
import app.res.ResourceProvider;
import app.widget.ShapeImageView;

import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChallengerGiftAdapter extends BaseAdapter {

    public static class PairViewHolder {
        public ShapeImageView leftImage;
        public ShapeImageView rightImage;
    }

    public static class GiftViewHolder {
        public AppCompatTextView titleView;
        public AppCompatTextView countView;
        public ShapeImageView imageView;
        public AppCompatTextView highlightView;
    }

    /**
     * Backing list, filled by callers. The initial capacity of 2 only sizes the list and does not
     * limit it. The adapter never changes the list itself, so callers must call
     * notifyDataSetChanged after they change it.
     */
    public final List<ChallengerGiftBean> gifts = new ArrayList<>(2);
    public Context context;

    public ChallengerGiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Formats string R.string.jne with text, then colors text with R.color.ia by passing the span
     * and its start offset to PaintFactory.applySpan. The span is applied only when text is found
     * past index 0. If text is missing (indexOf gives -1) or starts the string, the plain
     * formatted text is returned.
     */
    public final SpannableStringBuilder buildHighlightedText(String text) {
        String hint = ResourceProvider.getInstance().getFormattedString(R.string.jne, text);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(hint);
        if (hint == null) {
            return stringBuilder;
        }
        int start = hint.indexOf(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.ia));
        if (start > 0) {
            PaintFactory.applySpan(text, start, stringBuilder, foregroundColorSpan, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            PairViewHolder holder;
            // The instanceof check on the tag keeps a gift row's view from being reused for row 0,
            // and the reverse.
            if (convertView != null && convertView.getTag() instanceof PairViewHolder) {
                holder = (PairViewHolder) convertView.getTag();
            } else {
                holder = new PairViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.bif, null);
                holder.leftImage = convertView.findViewById(R.id.eke);
                holder.rightImage = convertView.findViewById(R.id.ekf);
                AppCompatTextView clickButton = convertView.findViewById(R.id.klp);
                convertView.setTag(holder);
            }
            ChallengerGiftBean bean = (ChallengerGiftBean) getItem(position);
            List<String> rewardUrls = bean.items;
            // When there are no URLs, the row is returned without touching either image.
            if (rewardUrls == null || rewardUrls.size() <= 0) {
                return convertView;
            }
            holder.leftImage.loadImage(rewardUrls.get(0), -1);
            if (rewardUrls.size() > 1) {
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.rightImage.loadImage(rewardUrls.get(1), -1);
            } else {
                holder.rightImage.setVisibility(View.GONE);
                holder.rightImage.loadImage("", -1);
            }
        } else {
            GiftViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof GiftViewHolder) {
                holder = (GiftViewHolder) convertView.getTag();
            } else {
                holder = new GiftViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.big, null);
                holder.titleView = convertView.findViewById(R.id.lft);
                holder.imageView = convertView.findViewById(R.id.evj);
                holder.highlightView = convertView.findViewById(R.id.klp);
                holder.countView = convertView.findViewById(R.id.kox);
                convertView.setTag(holder);
            }
            ChallengerGiftBean bean = (ChallengerGiftBean) getItem(position);
            // A bean with neither an icon nor a name is shown as a placeholder. It gets a fixed
            // drawable and title, plus a one-character count made by XORing a single byte with the
            // first key byte and decoding the result as UTF-8. The same string feeds the highlight
            // line.
            if (TextUtils.isEmpty(bean.giftIcon) && TextUtils.isEmpty(bean.giftName)) {
                holder.imageView.setSrcResIdAndShow(R.drawable.dws);
                holder.titleView.setText(ResourceProvider.getInstance().getString(R.string.jnj));

                byte[] countBytes = {-4};
                byte[] key = {-52, -38};
                int index = 0;
                int keyIndex = 0;
                // Runs exactly once because the data is one byte long, so the key index reset
                // never triggers.
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    countBytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String count = new String(countBytes, charset);
                holder.countView.setText(count);

                SpannableStringBuilder stringBuilder = buildHighlightedText(count);
                holder.highlightView.setText(stringBuilder);
            } else {
                // Otherwise the icon loads with R.drawable.bzd as the second argument, and the
                // count is shown as decimal text. The highlight line is built from giftType, not
                // from the count.
                holder.imageView.loadImage(bean.giftIcon, R.drawable.bzd);
                holder.titleView.setText(bean.giftName);
                holder.countView.setText(String.valueOf(bean.giftCount));

                SpannableStringBuilder stringBuilder = buildHighlightedText(String.valueOf(bean.giftType));
                holder.highlightView.setText(stringBuilder);
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1, the pair layout; every other position gets type 2, the gift
        // layout.
        return position == 0 ? 1 : 2;
    }
}
