/*
 * Fills a reward panel from a Product, given directly or inside a WrappedItem, with an avatar, a
 * count line, a goal message with a colored progress suffix and two images. Progress is drawn
 * twice: a SegmentedBar receives the stats' code, and a ScaleProgressView receives a current and
 * total value. The goal counts as reached when code equals type, which selects the numbers shown,
 * the second image and a full progress bar. The CountdownManager singleton supplies the badge
 * state and a special text keyed by the code; cover and badge clicks go to the stored
 * ActionClickListener.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.crash.ViewUtils;
import app.data.AppInfo;
import app.data.Product;
import app.data.StatsInfo;
import app.data.WrappedItem;
import app.gift.giftset.CountdownManager;
import app.remote2.SelectionObservable;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class RewardProgressView extends ConstraintLayout implements View.OnClickListener {

    public ShapeImageView coverView;
    public LMTextView badgeView;
    public ShapeImageView avatarView;
    public TextView countText;
    public AppCompatTextView messageText;
    public RetryImageView nameView;
    public RetryImageView detailView;

    public SegmentedBar levelBar;
    public ScaleProgressView progressBar;

    public ActionClickListener listener;

    public RewardProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bru, this);

        coverView = findViewById(R.id.cvm);
        badgeView = findViewById(R.id.jwd);
        avatarView = findViewById(R.id.gec);
        countText = findViewById(R.id.lez);
        messageText = findViewById(R.id.ktc);
        nameView = findViewById(R.id.bcp);
        detailView = findViewById(R.id.gxx);

        levelBar = findViewById(R.id.fmj);
        progressBar = findViewById(R.id.iwn);

        setBackgroundColor(0xFF051F3C);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the cover and the badge reach the listener; SensorsDataAutoTrackHelper records
        // every click regardless of id.
        if (id == R.id.cvm || id == R.id.jwd) {
            if (listener != null) {
                listener.onActionClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(SelectionObservable.Selectable data) {
        // Nothing is updated while CommonsSDK reports disabled.
        if (CommonsSDK.isDisabled()) {
            return;
        }
        Product item;
        if (data instanceof Product) {
            item = (Product) data;
        } else {
            // Every non-Product Selectable is cast to WrappedItem, so only those two types may be
            // passed.
            WrappedItem ad = (WrappedItem) data;
            item = ad.item;
        }
        // Without an item or its extraInfo the views keep their previous content.
        if (item == null || item.extraInfo == null) {
            return;
        }

        CountdownManager countdown = CountdownManager.InstanceHolder.INSTANCE;
        // Only switches from cover to badge; no path here shows the cover again.
        if (countdown.isSuccess()) {
            coverView.setVisibility(GONE);
            badgeView.setVisibility(VISIBLE);
        }

        final StatsInfo stats = item.extraInfo;

        final int won = stats.code;
        final int give = stats.type;

        // Keyed by the code in decimal, e.g. code 7 looks up "7".
        String special = countdown.getExtra(String.valueOf(won));

        avatarView.loadImage(item.seoTitle, R.drawable.ffu);
        String str1 = ResourceProvider.getInstance().getFormattedString(R.string.khu, won);
        countText.setText(str1);

        boolean reached = won == give;
        String str2;
        // The special text wins when present; otherwise R.string.kht is formatted with the target
        // type in both remaining cases.
        if (!TextUtils.isEmpty(special)) {
            str2 = ResourceProvider.getInstance().getFormattedString(R.string.fz, special);
        } else if (reached) {
            str2 = ResourceProvider.getInstance().getFormattedString(R.string.kht, give);
        } else {
            str2 = ResourceProvider.getInstance().getFormattedString(R.string.kht, give);
        }

        if (str2 != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append(CryptoTables.tableL.decode(new byte[] { 72 }, new byte[]{}));
            // Numerator is count once reached, else level, and count is appended after it; e.g.
            // level 3 of count 4 gives 3 then 4.
            sb.append(reached ? stats.count : stats.level);
            sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            sb.append(stats.count);
            String str3 = TextBuilder.appendXorCodec(CryptoTables.tableL, new byte[] { 105 }, new byte[]{64, 77}, sb);

            final SpannableString ss = new SpannableString(TextBuilder.concat(str2, str3));
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
            // The span begins at the end of str2, so only the progress suffix gets the decoded
            // color.
            int start = str2.length();
            ViewUtils.setColorSpan(str3, str2.length(), ss, fcs, start, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            messageText.setText(ss);
            messageText.requestFocus();
        }

        // name slug
        nameView.loadUrl(item.slug, -1);

        String chan;
        // Reached goals reuse the slug; otherwise the channel comes from the option keyed by
        // storeCode, typeCode and the target, staying empty when the map or entry is absent.
        if (reached) {
            chan = item.slug;
        } else {
            chan = "";
            Map<String, AppInfo> map = item.optionsMap;
            if (map != null) {
                final String key = AppInfo.buildKey(item.storeCode, item.typeCode, give);
                final AppInfo option = map.get(key);
                if (option != null) {
                    chan = option.channel;
                }
            }
        }

        detailView.loadUrl(chan, -1);

        // The segmented bar gets the code itself, not the level.
        levelBar.setData(won);
        if (reached) {
            // Passing count as both current and total shows a full bar once reached; otherwise
            // level of count is shown, e.g. 3 of 4.
            progressBar.setProgress(stats.count, stats.count);
        } else {
            progressBar.setProgress(stats.level, stats.count);
        }
    }

    /**
     * A separate overload from View.setOnClickListener; it only keeps the action callback.
     */
    public void setOnClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    public interface ActionClickListener {
        void onActionClick();
    }
}
