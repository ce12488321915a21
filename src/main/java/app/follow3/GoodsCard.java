/*
 * Binds one goods record to a card in a horizontal list: createViewHolder inflates the row, tags
 * the view with this card and wraps it in CardHolder, and bindData then fills the image, note,
 * depth, offset and status icon from the goods field. The goods field must be assigned before
 * every bindData call, because bindData reads it without a null check; the owning adapter sets it
 * just before binding. The view keeps this card as its tag, so one card instance serves one view
 * holder and is rebound as rows are recycled.
 */
package app.follow3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model14.Mapping;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GoodsCard extends BaseCard {

    /**
     * Record shown by the next bindData call; the owning adapter replaces it on every bind.
     */
    public Mapping goods;


    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, int index, Context context, String parentName) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        if (viewHolder instanceof CardHolder) {
            CardHolder holder = (CardHolder) viewHolder;

            String url = "";
            // targetName wins when non-empty; otherwise sourceName is used even if it is empty
            // too, and the load then gets R.drawable.byz as its fallback.
            if (!TextUtils.isEmpty(goods.targetName)) {
                url = goods.targetName;
            } else {
                url = goods.sourceName;
            }

            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            // The longer side is always imageWidth and the other side is scaled by ratio: with
            // imageWidth 200, a ratio of 2.0 gives 200 by 100 and a ratio of 0.5 gives 100 by 200;
            // a ratio of exactly 1.0 takes the else branch and gives a square.
            int imageWidth = ScreenUtils.dpToPixelsRounded(80.0F);
            double ratio = goods.ratio;
            if (ratio > 1.0) {
                params.width = imageWidth;
                params.height = (int) (imageWidth / ratio);
            } else {
                params.width = (int) (imageWidth * ratio);
                params.height = imageWidth;
            }

            holder.imageView.setLayoutParams(params);
            holder.imageView.loadUrlWithFallback(url, R.drawable.byz);
            holder.noteView.setText(goods.note);

            TextHelper.setBuilderTextView(new StringBuilder(), goods.depth, "", holder.depthView);

            StringBuilder builder = new StringBuilder();
            // decode the obfuscated prefix
            byte[] prefixBytes = {-111};
            // Each byte is XORed with the key byte at its position modulo the key length, the key
            // index restarting at 0 when it reaches 2; the result is read as UTF-8 and becomes the
            // text in front of the start offset.
            byte[] prefixKey = {-23, -88};
            int prefixIndex = 0;
            int prefixKeyIndex = 0;
            while (prefixIndex < 1) {
                if (prefixKeyIndex >= 2) {
                    prefixKeyIndex = 0;
                }
                prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                prefixIndex++;
                prefixKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // appendPair receives the builder that already holds the prefix, so the offset text
            // follows the prefix in offsetView.
            ViewUtils.appendInt(builder.append(new String(prefixBytes, charset)), goods.startOffset, holder.offsetView);

            // decode the obfuscated status value to compare against
            byte[] statusBytes = {-75, -5, -75, -6};
            // The same repeating-key XOR runs over four bytes. The result is compared with
            // goods.priority turned into a string, so the icon depends on an exact string match
            // rather than a numeric comparison.
            byte[] statusKey = {-116, -62};
            int statusIndex = 0;
            int statusKeyIndex = 0;
            while (statusIndex < 4) {
                if (statusKeyIndex >= 2) {
                    statusKeyIndex = 0;
                }
                statusBytes[statusIndex] ^= statusKey[statusKeyIndex];
                statusIndex++;
                statusKeyIndex++;
            }
            Charset statusCharset = StandardCharsets.UTF_8;
            if (new String(statusBytes, statusCharset).equals("" + goods.priority)) {
                // feq is shown for the matching status and bvb for every other value.
                holder.icon.setDrawable(R.drawable.feq);
            } else {
                holder.icon.setDrawable(R.drawable.bvb);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String parentName) {
        View view = LayoutInflater.from(context).inflate(R.layout.cbu, parent, false);
        // The card stores itself as the view tag under R.id.ahw; the adapters read this tag
        // back in onBindViewHolder to find the card that binds the row.
        view.setTag(R.id.ahw, this);
        return new CardHolder(view);
    }

    /**
     * Looks up the row's child views once, at creation, so that binding does not repeat the
     * findViewById calls.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public SafeImageView imageView;
        public TextView offsetView;
        public TextView noteView;
        public TextView depthView;
        public ShapeImageView icon;

        public CardHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.eks);
            offsetView = itemView.findViewById(R.id.knm);
            noteView = itemView.findViewById(R.id.knl);
            depthView = itemView.findViewById(R.id.knf);
            icon = itemView.findViewById(R.id.ekq);
        }
    }
}
