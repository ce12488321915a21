/*
 * Draws one goods bag as a card with a title, a current price, an optional struck-through original
 * price, a discount badge and a horizontal strip of the bag's contents, and opens a purchase
 * dialog on tap. GoodsGridAdapter sets item and type on the card and calls bindData, which fills
 * the holder built in createViewHolder. The holder's decoration, touch and click listeners read
 * the same item, type and touch-down fields from the card. The type selects the artwork, the title
 * colour and the report codes sent on tap.
 */
package app.follow3;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.AnchorView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui4.StatsReporter;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import app.model14.Page;

import app.text.TextBuilder;
import app.res.ResourceProvider;
import app.crash.ViewUtils;
import app.util3.ScreenUtils;

public class GoodsRowCard extends BaseCard {
    public Context context;
    public Page item;
    /**
     * Display type set by the adapter: 2 and 3 use the alternate artwork and colour, and 1, 2 and
     * 3 each select report codes on tap.
     */
    public int type;

    static {
        byte[] bytes = {-77, -57, -93};
        byte[] mask = {-16, -116};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            bytes[i] ^= mask[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }


    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, int position, Context context, String analysisPageName) {
        if (viewHolder != null && viewHolder.itemView != null && context != null) {

            if (item == null) return;

            if (viewHolder instanceof CardHolder) {
                CardHolder holder = (CardHolder) viewHolder;
                // When the page has no contents, the inner adapter keeps its previous list.
                if (item.items != null) {
                    holder.adapter.items = item.items;
                    holder.adapter.notifyDataSetChanged();
                }
                // Equal level and depth mean no markdown, so only the scaled level is shown.
                // Otherwise depth gives the shown price and level the original; for example, level
                // 100 and depth 80 with a scale of 1 show 80 beside a struck-through 100.
                if (item.level == item.depth) {
                    holder.priceView.setText(String.valueOf(item.effectiveScale() * item.level));
                    holder.originalPrice.setVisibility(View.GONE);
                } else {
                    holder.priceView.setText(String.valueOf(item.effectiveScale() * item.depth));
                    holder.originalPrice.setText(String.valueOf(item.effectiveScale() * item.level));
                    holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalPrice.setVisibility(View.VISIBLE);
                }

                // A weight below 1.0 shows the discount badge; 1.0 or more hides it.
                double discount = item.weight;
                holder.discountView.setVisibility(discount < 1.0 ? View.VISIBLE:View.GONE);
                if (discount < 1.0) {
                    // toPlainString follows stripTrailingZeros because stripping 80 alone gives
                    // 8E+1. For example, weight 0.8 gives 80.0, which is stripped and printed as
                    // 80 and then followed by the one-character suffix decoded from the byte with
                    // the same cycling XOR.
                    BigDecimal bigDecimal = new BigDecimal(discount*100);
                    byte[] bytes = {34};
                    byte[] mask = {7, 73};
                    for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                        if (k >= mask.length) {
                            k = 0;
                        }
                        bytes[i] ^= mask[k];
                    }
                    String price = bigDecimal.stripTrailingZeros().toPlainString() +
                            new String(bytes, StandardCharsets.UTF_8);
                    // The percentage and a line break go through TextBuilder.concatStrings, and
                    // the result is formatted into the adu string resource.
                    holder.discountView.setText(ResourceProvider.getInstance().getString(R.string.adu,TextBuilder.concatStrings(price, "\n")));
                }

                holder.titleView.setText(item.code);
                // Types 2 and 3 share the hhr artwork and cm title colour; every other type,
                // including 1, gets aqs and jj.
                if (type == 2 || type == 3) {
                    holder.image.setDrawableRes(R.drawable.hhr);
                    ViewUtils.setTextColorRes(R.color.cm,holder.titleView);
                } else {
                    holder.image.setDrawableRes(R.drawable.aqs);
                    ViewUtils.setTextColorRes(R.color.jj,holder.titleView);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardType, Context context, String analysisPageName) {
        // The saved context is later used to build the inner layout manager and adapter and to
        // show the purchase dialog.
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.cbv, parent, false);
        itemView.setTag(R.id.ahw,this);
        return new CardHolder(itemView);
    }

    public class CardHolder extends RecyclerView.ViewHolder {
        public RecyclerView tagList;
        public GoodsBagAdapter adapter;
        public TextView priceView;
        public TextView titleView;
        public AnchorView image;
        public TextView discountView,originalPrice;

        public CardHolder(View itemView) {
            super(itemView);
            tagList = itemView.findViewById(R.id.ipz);
            priceView = itemView.findViewById(R.id.knf);
            titleView = itemView.findViewById(R.id.klg);
            discountView = itemView.findViewById(R.id.kia);
            image = itemView.findViewById(R.id.ejx);
            originalPrice = itemView.findViewById(R.id.knn);

            tagList.setNestedScrollingEnabled(false);
            // The contents strip scrolls sideways and does not pass nested scrolling on to outer
            // lists.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagList.setLayoutManager(manager);
            tagList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = parent.getChildLayoutPosition(view);
                    // Every tag gets 8 dp on the left. The last tag gets 8 dp on the right, other
                    // even positions get 4 dp and odd ones get none; for example, with three tags
                    // the right gaps are 4, 0 and 8 dp. The size check reads the card's current
                    // item.
                    outRect.left = ScreenUtils.dpToPixelsRounded(8);
                    if (item != null && item.items != null) {
                        if (pos == item.items.size() - 1) {
                            outRect.right = ScreenUtils.dpToPixelsRounded(8);
                        } else if (pos % 2 == 0) {
                            outRect.right = ScreenUtils.dpToPixelsRounded(4);
                        }
                    }
                }
            });

            tagList.setItemAnimator(null);
            // A touch that ends within the touch slop counts as a click on the whole card
            tagList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                    } else if(event.getAction() == MotionEvent.ACTION_UP) {
                        float moveX = downX - event.getX();
                        float moveY = downY - event.getY();
                        // Touch points live on the card and are shared by every holder it created.
                        // A tap within the slop is forwarded to the card's click, while returning
                        // false keeps scrolling working.
                        if(!compareSlop(moveX,moveY)) {
                            itemView.performClick();
                        }
                    }
                    return false;
                }
            });

            adapter = new GoodsBagAdapter(context);
            tagList.setAdapter(adapter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Types 1 and 3 report with codes 4,4 and type 2 with 1,2, each with the page
                    // rank and label; other types report nothing but still open the dialog.
                    if (type == 1) {
                        StatsReporter.reportCounts(4, 4, item.rank, item.label);
                    } else if (type == 2) {
                        StatsReporter.reportCounts(1, 2, item.rank, item.label);
                    } else if (type == 3) {
                        StatsReporter.reportCounts(4, 4, item.rank, item.label);
                    }

                    // The dialog gets the page and type. It is shown only when the saved context
                    // is an AppCompatActivity; otherwise the tap only reports.
                    LMDialogFragmentProxy dialog = new GoodsPurchaseDialog(item,type);
                    if (context instanceof AppCompatActivity) {
                        dialog.show2(((AppCompatActivity)context).getSupportFragmentManager(),"");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Returns true when the drag distance is greater than the scaled touch slop. For example, a
     * move of 6 by 8 px is 10 px, which beats a slop of 8, so no click is forwarded.
     */
    private boolean compareSlop(float x,float y) {
        int scaledTouchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
        if(Math.sqrt(x * x + y * y) > scaledTouchSlop)
            return true;
        return false;
    }

    public float downX,downY;
}
