/*
 * One banner row. setData rebuilds a ViewFlipper with one CellView per Category, captions each
 * cell from the category's total and loads up to three avatar images from its children. It then
 * sets the row's left icon, right icon and title from the category name. Auto-start is off, so the
 * cells change only when flipNext is called from outside. A click opens the first category's icon
 * URL in a web view and reports one of three stat codes, chosen by that category's name.
 */
package ui.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model4.Category;
import app.model4.Item;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.ui8.WebViewActivity;
import app.util.CryptoTables;
import app.util.LocaleUtils;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NoticeFlipView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the last non-empty list passed to setData; onClick reads only its first entry.
     */
    public List<Category> items;
    public Context context;
    public ViewFlipper flipper;
    public ShapeImageView leftIcon;
    public ShapeImageView rightIcon;
    public LMTextView titleView;

    public NoticeFlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cul, this);
        flipper = (ViewFlipper) findViewById(R.id.mll);
        leftIcon = (ShapeImageView)findViewById(R.id.mlj);
        rightIcon = (ShapeImageView)findViewById(R.id.mlk);
        titleView = (LMTextView) findViewById(R.id.mlm);
        // The in and out animations play on each showNext. The flipper's own auto-flip is off, so
        // BannerView's shared 3-second tick is what advances the row.
        flipper.setInAnimation(this.context, R.anim.ep);
        flipper.setOutAnimation(this.context, R.anim.eq);
        flipper.setAutoStart(false);
        flipper.setFlipInterval(3000);
        setOnClickListener(this);
    }

    public void flipNext() { // 切换到下一个
        if (flipper != null){
            // showNext wraps from the last cell back to the first, so the row cycles for as long
            // as ticks arrive.
            flipper.showNext();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the first category decides the link and the report, whichever cell is showing. An
        // empty URL still records the click with Sensors tracking, then returns without opening a
        // page or reporting.
        if (items != null && items.size() > 0){
            String url = items.get(0).icon;
            if(TextUtils.isEmpty(url)){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The page opens with a back button before any stat report. A name matching none of
            // the three decoded names opens the page but reports nothing. For example, a name
            // matching the second comparison reports 702.
            WebViewActivity.startWithBackButton(context, url, true);
            XorCodec codec = CryptoTables.codec;
            if (TextUtils.equals(items.get(0).name,
                    codec.decode(new byte[]{}, new byte[]{}))){
                StatsReporter.report(701, "");
            } else if (TextUtils.equals(items.get(0).name,
                    codec.decode(new byte[]{}, new byte[]{}))){
                StatsReporter.report(702, "");
            } else if (TextUtils.equals(items.get(0).name,
                    codec.decode(new byte[]{}, new byte[]{}))){
                StatsReporter.report(703, "");
            }
        }
        // The Sensors click tracking also runs when items is null or empty.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(List<Category> notices) {
        if (flipper == null || leftIcon == null || titleView == null){
            return;
        }
        // Null or empty input leaves the existing cells, items and icons unchanged; only the
        // right-to-left mirroring below still runs.
        if (notices != null && notices.size() > 0) {
            items = notices;
            // Old cells are removed first, so repeated calls replace the row's contents rather
            // than append to them.
            flipper.removeAllViews();
            for (int i = 0; i < notices.size(); i++){
                CellView cellView = new CellView(context);
                Category category = notices.get(i);
                // A null category gets no cell, so the flipper can end up with fewer cells than
                // the list has entries.
                if (category != null) {
                    List<Item> entries = category.children;
                    String value = "";
                    // The total that BannerView stamped from the group picks one of four captions
                    // for values 1 to 4. Any other value leaves the caption empty.
                    switch (category.total) {
                        case 1:
                            value = ResourceProvider.getInstance().getString(R.string.kzr);
                            break;
                        case 2:
                            value = ResourceProvider.getInstance().getString(R.string.kzp);
                            break;
                        case 3:
                            value = ResourceProvider.getInstance().getString(R.string.kzs);
                            break;
                        case 4:
                            value = ResourceProvider.getInstance().getString(R.string.kzo);
                            break;
                        default:
                            break;
                    }
                    if (cellView.images[0] != null
                            && cellView.images[1] != null
                            && cellView.images[2] != null
                            && cellView.textView != null) {
                        cellView.textView.setAppText(value);
                        if (entries != null && entries.size() > 0){
                            // The image count is capped at the three avatar slots. With 5 children
                            // all three slots are filled; with 2, only slots 0 and 1 are set.
                            int size = 3;
                            if (entries.size() < 3){
                                size = entries.size();
                            }

                            for (int j = 0; j < size; j++){
                                if (cellView.images[j] != null) {
                                    Item item = entries.get(j);
                                    // Each child's label supplies that slot's image URL.
                                    cellView.images[j].setImageUrl(item.label, R.drawable.bzj);
                                }
                            }
                        }
                    }
                    flipper.addView(cellView);

                    // The icons and title are set inside the loop, so each category overwrites the
                    // previous one. When the loop ends they reflect the last non-null category;
                    // with three categories, the third one's name decides them.
                    XorCodec codec = CryptoTables.codec;
                    // An unmatched name keeps the first icon of each pair and shows the raw name
                    // as the title.
                    int resId = R.drawable.hih;
                    if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        resId = R.drawable.hih;
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        resId = R.drawable.hid;
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        resId = R.drawable.hif;
                    }
                    leftIcon.setSrcResIdAndShow(resId);

                    int resId2 = R.drawable.hii;
                    if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        resId2 = R.drawable.hii;
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        resId2 = R.drawable.hie;
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        resId2 = R.drawable.hig;
                    }
                    rightIcon.setSrcResIdAndShow(resId2);

                    String title = category.name;
                    if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        title = ResourceProvider.getInstance().getString(R.string.kzh);
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        title = ResourceProvider.getInstance().getString(R.string.kzf);
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))){
                        title = ResourceProvider.getInstance().getString(R.string.kzi);
                    }
                    titleView.setAppText(title);
                }
            }
        }
        // The left icon is mirrored horizontally in right-to-left layouts and reset otherwise.
        // This runs even when no data was given.
        if (LocaleUtils.isRtlLayout()){
            leftIcon.setRotationY(180);
        } else {
            leftIcon.setRotationY(0);
        }
    }
}
