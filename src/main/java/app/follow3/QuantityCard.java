/*
 * Binds one purchase-quantity option in a list. Each position's quantity comes from cardData.ids,
 * and the card shows a discounted price, a struck-through original price, a discount label and
 * either the selected or the unselected style. Prices come from the Page fields level (original
 * unit) and depth (discounted unit), and they are multiplied by the quantity only when mode is 1.
 * Tapping an item maps its adapter position to a quantity and writes it into the dialog's page and
 * into the QuantityAdapter. The tap then rebinds the adapter and recomputes the dialog's two price
 * texts from the count typed in the dialog.
 */
package app.follow3;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui4.PurchaseCallback;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Locale;

import app.model14.Page;

import app.popup3.ListenerPair;

import app.res.ResourceProvider;

import app.crash.ViewUtils;

public class QuantityCard extends BaseCard {

    /**
     * Every bound value comes from here; bindViewHolder does nothing while this field or its ids
     * list is null.
     */
    public Page cardData;

    /**
     * Must be a ListenerPair when a click happens, because the click handler casts it to reach the
     * dialog and the adapter; when it is null, a click only records tracking.
     */
    public PurchaseCallback listener;

    /**
     * 默认选择1
     */
    public int selectedIndex = 1;

    /**
     * Reads the quantity at index offset of cardData.ids, so offset must be a valid index. Casts
     * holder to CardHolder, so holders must come from createViewHolder.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int offset, Context context, String loggerTag) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        if (null == cardData || null == cardData.ids) {
            return;
        }
        // 数量
        int quantity = cardData.ids.get(offset);

        CardHolder cardHolder = (CardHolder) holder;

        // 如果是打折的，需要展示原价
        if (cardData.weight < 1.0) {
            // A weight below 1.0 marks a discount, and only then is the original price shown;
            // CardHolder sets its paint to strike-through.
            cardHolder.valueView.setVisibility(View.VISIBLE);
        } else {
            cardHolder.valueView.setVisibility(View.GONE);
        }

        // In mode 1 prices scale with the quantity, otherwise a single unit is priced; e.g. mode
        // 1, quantity 7 and level 10 show 70 as the original price.
        int count = cardData.mode == 1 ? quantity : 1;
        // 原价计算
        cardHolder.valueView.setText(String.valueOf(cardData.level * count));
        cardHolder.quantityLabel.setText(ResourceProvider.getInstance().getFormattedString(R.string.fsj, quantity));

        // 优惠价
        double price = cardData.depth * Double.valueOf(count);
        // 价格格式化
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.CHINA);
        // With no minimum fraction digits, whole prices print without decimals; e.g. depth 5 with
        // count 7 gives 35.0, shown as "35".
        numberFormat.setMinimumFractionDigits(0);
        String priceText;
        if (!TextUtils.isEmpty(numberFormat.format(price))) {
            // Builds a one-byte string by XOR with the first key byte; the loop runs once. Every
            // match of that string is then removed from the formatted price, and replaceAll reads
            // it as a regular expression.
            byte[] pattern = {-6};
            byte[] patternKey = {-42, -7};
            int i = 0;
            int k = 0;
            while (i < 1) {
                if (k >= 2) {
                    k = 0;
                }
                pattern[i] ^= patternKey[k];
                i++;
                k++;
            }
            priceText = numberFormat.format(price).replaceAll(new String(pattern, StandardCharsets.UTF_8), "");
        } else {
            priceText = numberFormat.format(price);
        }
        cardHolder.priceView.setText(priceText);

        // 折扣展示
        try {
            // A weight of 0.5 gives 50.0, which BigDecimal strips to the plain string "50". A
            // one-byte suffix, built the same way, is appended and the result is filled into the
            // adu string template. Any exception, such as BigDecimal rejecting a NaN or infinite
            // weight, leaves the discount text as it was.
            String percent = new BigDecimal(cardData.weight * 100.0).stripTrailingZeros().toPlainString();
            byte[] suffix = {-55};
            byte[] suffixKey = {-20, -117};
            int i = 0;
            int k = 0;
            while (i < 1) {
                if (k >= 2) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
                i++;
                k++;
            }
            String discount = percent + new String(suffix, StandardCharsets.UTF_8);
            String text = ResourceProvider.getInstance().getFormattedString(R.string.adu, discount);
            cardHolder.discountView.setText(text);
        } catch (Exception e) {
        }

        // 处理选中态
        if (quantity == selectedIndex || cardData.ids.size() == 1) {
            // The highlighted style applies when this option's quantity, not its position, equals
            // selectedIndex, or when ids holds a single option so that option is always
            // highlighted.
            cardHolder.labelIcon.setImageRes(R.drawable.akq);
            cardHolder.quantityLabel.setBackgroundResource(R.drawable.wb);
            ViewUtils.setTextColorRes(R.color.adl, cardHolder.quantityLabel);
        } else {
            cardHolder.labelIcon.setImageRes(R.drawable.akr);
            cardHolder.quantityLabel.setBackgroundResource(R.drawable.vx);
            cardHolder.quantityLabel.setBackgroundResource(R.drawable.vx);
            ViewUtils.setTextColorRes(R.color.cj, cardHolder.quantityLabel);
        }

        // The discount label uses the same weight test as the original price.
        cardHolder.discountView.setVisibility(cardData.weight < 1.0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates layout cbx and tags the item view with this card under key ahw; CardHolder also
     * stores itself as the view's plain tag.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String loggerTag) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cbx, parent, false);
        QuantityCard.CardHolder cardHolder = new QuantityCard.CardHolder(itemView);
        itemView.setTag(R.id.ahw, this);
        return cardHolder;
    }

    /**
     * Non-static so that its click handler can read the enclosing card's listener.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        public TextView quantityLabel;
        public ShapeImageView labelIcon;
        public TextView priceView;
        public TextView valueView;
        public TextView discountView; // 折扣

        public CardHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.knf);
            valueView = (TextView) itemView.findViewById(R.id.ksd);
            valueView.getPaint().setAntiAlias(true);  // 抗锯齿
            valueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            discountView = (TextView) itemView.findViewById(R.id.kia);
            quantityLabel = (TextView) itemView.findViewById(R.id.knh);
            labelIcon = (ShapeImageView) itemView.findViewById(R.id.lui);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 根据条目位置获取所点数量
                    int level = 1;
                    // Position 1 maps to quantity 7, position 2 to 30, and any other position to
                    // 1; this mapping does not read cardData.ids.
                    switch (getPosition()) {
                        case 1:
                            level = 7;
                            break;
                        case 2:
                            level = 30;
                            break;
                        default:
                            level = 1;
                            break;
                    }
                    if (listener != null) {
                        ListenerPair pair = (ListenerPair) listener;
                        // The chosen quantity is stored on both the dialog's page and the adapter,
                        // and then every item is rebound.
                        pair.dialog.page.scale = level;
                        MoneyAdapter adapter = pair.adapter;
                        adapter.mode = level;
                        adapter.notifyDataSetChanged();
                        pair.adapter.notifyDataSetChanged();

                        // 按输入数量刷新价格
                        GiftSendDialog dialog = pair.dialog;
                        Page page = dialog.page;
                        int depth = page.depth;
                        // The unit price is the page multiplier times depth, multiplied by the
                        // number parsed from quantityText; e.g. multiplier 7, depth 5 and text "2"
                        // give 70. Integer.valueOf throws on empty or non-numeric text, which
                        // would end the handler before tracking.
                        int priceUnit = page.effectiveScale() * depth;
                        dialog.priceText.setText(dialog.formatPrice(
                                Integer.valueOf(pair.dialog.quantityText.getText().toString()) * priceUnit));

                        GiftSendDialog dialog2 = pair.dialog;
                        Page page2 = dialog2.page;
                        int pageLevel = page2.level;
                        // The original price repeats the same steps with level in place of depth.
                        int valueUnit = page2.effectiveScale() * pageLevel;
                        dialog2.originalPriceText.setText(dialog2.formatPrice(
                                Integer.valueOf(pair.dialog.quantityText.getText().toString()) * valueUnit));
                    }
                    // Tracking runs last, after the price texts are updated.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setTag(this);
        }
    }
}
