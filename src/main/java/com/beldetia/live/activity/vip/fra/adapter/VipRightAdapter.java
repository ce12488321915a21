/*
 * Renders the VIP rights panel. A VipPanelData whose imageUrl equals VipPanelData.label becomes a
 * coin card (CoinRightViewHolder); any other entry becomes a titled card that inflates one row per
 * VipRightsInfo (RightViewHolder). Coin texts come from format strings that embed the marker, and
 * applySpan swaps that marker for a bitmap icon. On the normal tab, enabled rights dim every row
 * after the first and lift the card's more button; the gold tab uses its own backgrounds. Clicks
 * go to separate listener classes that reach back through each holder's adapter field.
 * refreshCoinRights and findCoinRights let callers rebind or read the coin entry.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.chat.input.EmojiTextView;
import app.model9.VipPanelData;
import app.res.ResourceProvider;
import app.share3.WeakImageSpan;
import app.im.bridge.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.activity.vip.data.VipBaseInfo;
import com.beldetia.live.activity.vip.data.VipCoinRightsInfo;
import com.beldetia.live.activity.vip.data.VipRightsInfo;
import com.beldetia.live.activity.vip.fra.BaseVipFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class VipRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Decoded once when the class loads; it is passed as a format argument into the coin strings
     * so applySpan can find where the icon goes.
     */
    public static String marker = decode(new byte[]{-95, -24, -103, -67, -109, -68, -89}, new byte[]{-6, -46});
    /**
     * refreshCoinRights and findCoinRights walk each panel's items without a null check, so panels
     * given to them need a non-null item list.
     */
    public ArrayList<VipPanelData> items = new ArrayList<>();
    public String tabType;
    public RightActionListener listener;

    public VipRightAdapter(String tabType, RightActionListener event) {
        this.tabType = tabType;
        this.listener = event;
    }

    /**
     * True only on the normal tab for an enabled right; it drives both the row dimming and the
     * extra offset for the more button.
     */
    public static boolean isRightActive(VipRightAdapter adapter, VipRightsInfo info) {
        return TextUtils.equals(BaseVipFragment.normalVipType, adapter.tabType) && info.isEnabled();
    }

    /**
     * Shows src as plain text first, then, if the icon decodes, sets it again with the first
     * marker occurrence replaced by the image. If the bitmap is null or the marker is absent, the
     * plain text from the first call stays. The h value, in dp, only sets the sampling factor.
     */
    public static void applySpan(VipRightAdapter adapter, EmojiTextView styleView, String src, int h) {
        if (TextUtils.isEmpty(src)) {
            styleView.setAppText("");
        } else {
            styleView.setAppText(src);

            int dpHeight = ScreenUtils.dpToPixelsRounded(h);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int inSampleSize = 1;
            // This first decode reads only outWidth and outHeight, so the real decode below can be
            // downsampled.
            options.inJustDecodeBounds = true;
            LMBitmapHelper.decodeResource(R.drawable.bvb, options);

            options.inJustDecodeBounds = false;
            int height = options.outHeight;
            int width = options.outWidth;
            // Example: a 96x96 px drawable with h = 16 at 2x density gives a 32 px target; both
            // ratios round to 3, so inSampleSize is 3. A drawable within the target in both
            // directions stays at 1.
            if (height > dpHeight || width > dpHeight) {
                // 计算采样率
                inSampleSize = Math.min(
                        Math.round((float) height / (float) dpHeight),
                        Math.round((float) width / (float) dpHeight)
                );
            }
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.bvb, options);

            if (bitmap != null) {
                // Works on a copy, so if no span is placed the unchanged text is simply set again.
                SpannableStringBuilder ssb = new SpannableStringBuilder(styleView.getText());
                String marker = VipRightAdapter.marker;
                if (!TextUtils.isEmpty(marker) && !TextUtils.isEmpty(styleView.getText())) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(ssb);
                    // Replace the first marker occurrence with the icon
                    int start = spannable.toString().indexOf(marker);
                    int end = start + marker.length();
                    // start is -1 when the marker is missing; no span is set then, and the unused
                    // end value does no harm.
                    if (start >= 0 && !bitmap.isRecycled()) {
                        WeakImageSpan imageSpan = new WeakImageSpan(AppManager.application, bitmap, 0);
                        spannable.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb = spannable;
                    }
                }
                styleView.setAppText(ssb);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 2 marks a coin panel; null entries and everything else get type 1, which
     * onCreateViewHolder maps to RightViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        VipPanelData item = items.get(position);
        if (item == null) {
            return 1;
        }
        if (TextUtils.equals(VipPanelData.label, item.imageUrl)) {
            return 2;
        }
        return 1;
    }

    /**
     * Rebinds only the first panel that contains a coin entry and then stops; it does nothing when
     * no panel has one.
     */
    public void refreshCoinRights() {
        for (int i = 0; i < items.size(); i++) {
            VipPanelData panelData = items.get(i);

            for (int j = 0; j < panelData.items.size(); j++) {
                VipBaseInfo e = panelData.items.get(j);
                if (e instanceof VipCoinRightsInfo) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns the first coin entry in list order across all panels, or null when none exists.
     */
    public VipCoinRightsInfo findCoinRights() {
        for (int i = 0; i < items.size(); i++) {
            VipPanelData panelData = items.get(i);

            for (int j = 0; j < panelData.items.size(); j++) {
                VipBaseInfo e = panelData.items.get(j);
                if (e instanceof VipCoinRightsInfo) {
                    return (VipCoinRightsInfo) e;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof RightViewHolder) {
            RightViewHolder bh = (RightViewHolder) holder;
            VipPanelData root = items.get(pos);
            // Clearing first is required because a recycled holder still holds the rows of the
            // panel it showed before.
            bh.rightsContainer.removeAllViews();
            if (root != null) {
                bh.titleView.setText(root.title);

                if (root.items != null) {
                    int moreHeight = 0;

                    for (int i = 0; i < root.items.size(); i++) {
                        VipBaseInfo base = root.items.get(i);
                        // Entries that aren't VipRightsInfo are skipped and add no row.
                        if (base instanceof VipRightsInfo) {
                            VipRightsInfo info = (VipRightsInfo) base;
                            LayoutInflater inflater = LayoutInflater.from(bh.itemView.getContext());
                            // Inflating against the container without attaching yields
                            // LinearLayout params, which the margin code below casts and edits
                            // before addView.
                            View convert = inflater.inflate(R.layout.bfc, bh.rightsContainer, false);

                            if (info instanceof VipCoinRightsInfo) {
                                VipCoinRightsInfo ri = (VipCoinRightsInfo) base;
                                EmojiTextView titleView = convert.findViewById(R.id.mgs);
                                // Coin rows embed the marker in the title so applySpan can swap it
                                // for the icon, sized from 17dp.
                                String title = ResourceProvider.getInstance().getFormattedString(R.string.ieh, VipRightAdapter.marker, ri.coinIcon);
                                applySpan(bh.adapter, titleView, title, 17);

                                EmojiTextView tipView = convert.findViewById(R.id.mgr);
                                String tip = ResourceProvider.getInstance().getFormattedString(R.string.iei, ri.coinAmount);
                                tipView.setText(tip);
                            } else {
                                EmojiTextView titleView = convert.findViewById(R.id.mgs);
                                titleView.setText(info.title);
                                EmojiTextView tipView = convert.findViewById(R.id.mgr);
                                tipView.setText(info.tip);
                            }

                            ShapeImageView iconView = convert.findViewById(R.id.mgu);
                            iconView.loadImage(info.name, -1);

                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convert.getLayoutParams();
                            // Every row comes from the same layout, so a generated id keeps rows
                            // distinct inside the container.
                            convert.setId(View.generateViewId());
                            // The first row gets a 31dp top margin and the last row a 31dp bottom
                            // margin; every other bottom margin is 16dp, and all rows get 16dp
                            // side margins. With a single row the first branch wins, so it gets
                            // 31dp on top and only 16dp below.
                            if (i == 0) {
                                lp.topMargin = ScreenUtils.dpToPixelsRounded(31.0F);
                                lp.setMarginStart(ScreenUtils.dpToPixelsRounded(16.0F));
                                lp.setMarginEnd(ScreenUtils.dpToPixelsRounded(16.0F));
                                lp.bottomMargin = ScreenUtils.dpToPixelsRounded(16.0F);
                            } else if (i == root.items.size() - 1) {
                                lp.setMarginStart(ScreenUtils.dpToPixelsRounded(16.0F));
                                lp.setMarginEnd(ScreenUtils.dpToPixelsRounded(16.0F));
                                lp.bottomMargin = ScreenUtils.dpToPixelsRounded(31.0F);
                            } else {
                                lp.bottomMargin = ScreenUtils.dpToPixelsRounded(16.0F);
                                lp.setMarginStart(ScreenUtils.dpToPixelsRounded(16.0F));
                                lp.setMarginEnd(ScreenUtils.dpToPixelsRounded(16.0F));
                            }

                            convert.setOnClickListener(new RightsClickListener(bh, info));

                            // On the normal tab every enabled row except the first is drawn at 20%
                            // opacity.
                            if (isRightActive(bh.adapter, info) && i != 0) {
                                convert.setAlpha(0.2f);
                            } else {
                                convert.setAlpha(1.0f);
                            }

                            // Mirror the view in RTL layouts
                            if (convert.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                                View down = convert.findViewById(R.id.mgt);
                                if (down != null) {
                                    down.setScaleX(-1);
                                }
                            }

                            bh.rightsContainer.addView(convert);

                            // Adds 40dp per enabled right on the normal tab, including the first
                            // row even though that row isn't dimmed.
                            if (isRightActive(bh.adapter, info)) {
                                moreHeight += ScreenUtils.dpToPixels(bh.rightsContainer.getContext(), 40.0F);
                            }
                        }
                    }

                    // Example: three enabled rights at 2x density give 240 px, so the more
                    // button's bottom sits 120 + 54 = 174 px above the container's bottom. Its old
                    // top and bottom constraints are cleared first so that this anchor alone
                    // places it.
                    if (moreHeight > 0) {
                        ConstraintSet set = new ConstraintSet();
                        set.clone(bh.rootLayout);
                        set.clear(bh.moreView.getId(), ConstraintSet.TOP);
                        set.clear(bh.moreView.getId(), ConstraintSet.BOTTOM);
                        set.connect(bh.moreView.getId(), ConstraintSet.BOTTOM, bh.rightsContainer.getId(), ConstraintSet.BOTTOM, moreHeight / 2 + ScreenUtils.dpToPixelsRounded(27.0F));
                        set.applyTo(bh.rootLayout);

                        bh.moreView.setVisibility(View.VISIBLE);
                        bh.moreView.setOnClickListener(new ActionClickListener(bh));
                    } else {
                        // The gold tab never has active rights, so its more button is always
                        // hidden here.
                        bh.moreView.setVisibility(View.GONE);
                    }
                }

                // Backgrounds are applied even when the panel has no item list.
                if (TextUtils.equals(BaseVipFragment.goldVipType, bh.adapter.tabType)) {
                    bh.rightsContainer.setBackgroundResource(R.drawable.ako);
                    bh.titleView.setBackgroundResource(R.drawable.akp);
                } else {
                    bh.rightsContainer.setBackgroundResource(R.drawable.bgq);
                    bh.titleView.setBackgroundResource(R.drawable.bgt);
                }
            }
        } else if (holder instanceof CoinRightViewHolder) {
            CoinRightViewHolder bh = (CoinRightViewHolder) holder;
            VipPanelData root = items.get(pos);
            if (root != null) {
                bh.titleView.setText(root.title);
                // The coin card binds only when the panel holds exactly one entry and that entry
                // is a coin entry; otherwise only the title changes and the other views keep what
                // an earlier bind set.
                if (root.items != null && root.items.size() == 1) {
                    VipBaseInfo base = root.items.get(0);
                    if (base instanceof VipCoinRightsInfo) {
                        VipCoinRightsInfo info = (VipCoinRightsInfo) base;

                        bh.iconView.loadImage(info.name, -1);
                        String coins = ResourceProvider.getInstance().getFormattedString(R.string.ieh, VipRightAdapter.marker, info.coinIcon);
                        applySpan(bh.adapter, bh.valueView, coins, 16);

                        String desc = ResourceProvider.getInstance().getFormattedString(R.string.iei, info.coinAmount);
                        bh.subtitleView.setText(desc);

                        // The detail text also embeds the marker, so applySpan adds the icon there
                        // too, sized from 12dp.
                        String detai = ResourceProvider.getInstance().getFormattedString(R.string.ieg, VipRightAdapter.marker, info.coinDesc);
                        applySpan(bh.adapter, bh.detailView, detai, 12);

                        // On the gold tab the click is cleared as well as hidden, so a recycled
                        // holder can't keep a normal-tab handler.
                        if (TextUtils.equals(BaseVipFragment.goldVipType, bh.adapter.tabType)) {
                            bh.rootView.setBackgroundResource(R.drawable.ako);
                            bh.titleView.setBackgroundResource(R.drawable.akp);
                            bh.moreView.setVisibility(View.GONE);
                            bh.moreView.setOnClickListener(null);
                        } else {
                            bh.rootView.setBackgroundResource(R.drawable.bgq);
                            bh.titleView.setBackgroundResource(R.drawable.bgt);
                            bh.moreView.setVisibility(View.VISIBLE);
                            bh.moreView.setOnClickListener(new CoinActionClickListener(bh));
                        }

                        bh.rootView.setOnClickListener(new CoinRightsClickListener(bh, info));
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 comes from getItemViewType for coin panels.
        if (viewType == 2) {
            View view = ViewUtils.inflate2(parent, R.layout.cuq, parent, false);
            return new CoinRightViewHolder(view);
        }
        View view = ViewUtils.inflate2(parent, R.layout.cup, parent, false);
        return new RightViewHolder(view);
    }

    // XOR-decodes data with the repeating key as UTF-8
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public class CoinRightViewHolder extends RecyclerView.ViewHolder {

        public LMTextView titleView;
        public ConstraintLayout rootView;
        public LinearLayout moreView;
        public EmojiTextView detailView;
        public ShapeImageView iconView;
        public EmojiTextView valueView;
        public EmojiTextView subtitleView;

        /**
         * Lets the separate click listener classes reach this adapter's listener and tabType.
         */
        VipRightAdapter adapter = VipRightAdapter.this;

        public CoinRightViewHolder(@NonNull View itemView) {
            super(itemView);
            // The two holders inflate different layouts, so the same id names different views;
            // mgo, for example, is the card root here but the rows container in RightViewHolder.
            titleView = itemView.findViewById(R.id.mgp);
            rootView = itemView.findViewById(R.id.mgo);
            moreView = itemView.findViewById(R.id.mev);
            detailView = itemView.findViewById(R.id.mew);
            iconView = itemView.findViewById(R.id.mgu);
            valueView = itemView.findViewById(R.id.mgs);
            subtitleView = itemView.findViewById(R.id.mgr);
        }
    }

    public class RightViewHolder extends RecyclerView.ViewHolder {

        VipRightAdapter adapter = VipRightAdapter.this;

        public LMTextView titleView;
        public LinearLayout rightsContainer;
        public LinearLayout moreView;
        public ConstraintLayout rootLayout;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mgp);
            rightsContainer = itemView.findViewById(R.id.mgo);
            moreView = itemView.findViewById(R.id.mgv);
            rootLayout = itemView.findViewById(R.id.inn);
        }
    }

    /**
     * Fired by the more buttons; CoinActionClickListener calls it without a null check, so it must
     * be set whenever normal-tab coin cards are shown.
     */
    public interface RightActionListener {
        public void onRightAction();
    }

}
