/*
 * Applies a NestedConfigData answer to AnchorExcitationFragment. It copies the result's fields
 * into the fragment's state, then fills the banner, the titles, the rate header with an inline
 * icon, the rank text and the reward grid, and finally shows the content container.
 * AnchorDataCallback posts it through the fragment's mainHandler, so all of this view work runs on
 * that handler's thread. refreshFirstStats and refreshSecondStats are called only after the copied
 * fields are in place.
 */
package nordenix;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core3.AppManager;
import app.res.ResourceProvider;
import app.share3.WeakImageSpan;
import app.strings.StringConcat;
import app.widget.TextHelper;
import app.util3.ScreenUtils;
import app.api2.NestedConfig.NestedConfigData;
import app.model14.KeyValue;
import app.follow3.RewardListAdapter;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.market.fragment.AnchorExcitationFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AnchorDataUpdateRunnable implements Runnable {
    public final AnchorDataCallback handler;
    public final NestedConfigData result;

    public AnchorDataUpdateRunnable(AnchorDataCallback handler, NestedConfigData result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // A null result changes nothing, so the loading bar and the content stay as they were.
        if (this.result != null) {
            // Field names differ between the result and the fragment: for example, timeoutSeconds
            // goes into firstCount and flags goes into threshold. The text and adapter code below
            // read these fragment fields.
            this.handler.fragment.items = this.result.items;
            this.handler.fragment.unitText = this.result.name;
            this.handler.fragment.rateUnit = this.result.link;
            this.handler.fragment.firstCount = this.result.timeoutSeconds;
            this.handler.fragment.secondCount = this.result.retryCount;
            this.handler.fragment.firstTotal = this.result.pageSize;
            this.handler.fragment.secondTotal = this.result.limit;
            this.handler.fragment.secondValue = this.result.offset;
            this.handler.fragment.threshold = this.result.flags;
            this.handler.fragment.rewardList = (ArrayList) this.result.extraItems;
            this.handler.fragment.loadingBar.setVisibility(View.GONE);
            // The banner is shown only when the first item exists and has a non-empty key. The key
            // is the image to display, and the item's value becomes the link opened on click.
            if (this.handler.fragment.items == null || this.handler.fragment.items.size() <= 0 || this.handler.fragment.items.get(0) == null || TextUtils.isEmpty(this.handler.fragment.items.get(0).key)) {
                this.handler.fragment.focusView.setVisibility(View.GONE);
            } else {
                KeyValue value = this.handler.fragment.items.get(0);
                String clubDomain = value.value;
                this.handler.fragment.focusView.setVisibility(View.VISIBLE);
                this.handler.fragment.focusView.displayImage(value.key, 0, ScreenUtils.getRealWidth());
                this.handler.fragment.focusView.setOnClickListener(new ClubLinkClickListener(this.handler.fragment, clubDomain));
            }
            LMTextView lMTextView = this.handler.fragment.titleView;
            ResourceProvider instance = ResourceProvider.getInstance();
            int appString = R.string.bbh;
            Object[] objArr = new Object[2];
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            // firstCount is divided by 60 and turned into text by appending it to an empty string,
            // then formatted into bbh together with rateUnit.
            stringBuilder.append(this.handler.fragment.firstCount / 60);
            objArr[0] = stringBuilder.toString();
            objArr[1] = this.handler.fragment.rateUnit;
            lMTextView.setAppText(instance.getFormattedString(appString, objArr));
            LMTextView lMTextView2 = this.handler.fragment.subtitleView;
            instance = ResourceProvider.getInstance();
            appString = R.string.bbg;
            // secondCount is turned into text the same way, with StringConcat, before it is
            // formatted into bbg.
            lMTextView2.setAppText(instance.getFormattedString(appString, StringConcat.concat(new StringBuilder(), this.handler.fragment.secondCount, "")));
            this.handler.fragment.refreshFirstStats();
            String rateString = ResourceProvider.getInstance().getFormattedString(R.string.bbb, StringConcat.concat(new StringBuilder(), this.handler.fragment.secondTotal, ""), this.handler.fragment.rateUnit);
            SpannableStringBuilder builder = new SpannableStringBuilder(rateString);
            // the marker strings are XOR-decoded at runtime
            byte[] encodedStart = {-101, -67, -98, -71, -112, -70, -101, -117, -106, -71, -98, -77, -102};
            byte[] startKey = {-1, -44};
            for (int index = 0, keyIndex = 0; index < 13; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encodedStart[index] ^= startKey[keyIndex];
            }
            // start is the index of the first decoded marker in the formatted rate text, or -1
            // when the text does not contain it.
            int start = rateString.indexOf(new String(encodedStart, StandardCharsets.UTF_8));
            byte[] encodedEnd = {-112, -4, -107, -8, -101, -5, -112, -54, -99, -8, -107, -14, -111};
            byte[] endKey = {-12, -107};
            for (int index = 0, keyIndex = 0; index < 13; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encodedEnd[index] ^= endKey[keyIndex];
            }
            // end is start plus the length of the second decoded string, so the span covers that
            // many characters beginning at the first marker.
            int end = start + new String(encodedEnd, StandardCharsets.UTF_8).length();

            // When there is no marker, or the drawable fails to decode, the header keeps plain
            // text with no icon.
            if (start >= 0) {
                Bitmap myBitmap = LMBitmapHelper.decodeResource(R.drawable.eks);
                if (myBitmap != null) {
                    myBitmap = LMBitmapHelper.scaleBitmap(myBitmap, ScreenUtils.dpToPixelsRounded(15.0f), ScreenUtils.dpToPixelsRounded(15.0f), null, true);
                    // A WeakImageSpan holding the icon, scaled to 15 by 15 dp, is set over the
                    // marked characters. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    builder.setSpan(new WeakImageSpan(AppManager.application, myBitmap, 0), start, end, 17);
                }
            }

            this.handler.fragment.secondHeaderView.setAppText(builder);
            this.handler.fragment.refreshSecondStats();
            this.handler.fragment.emptyTipView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bbi, this.handler.fragment.rateUnit));
            this.handler.fragment.rankIcon.setLevel(this.handler.fragment.unitText, 0);
            TextHelper.setAppTextFromBuilder(new StringBuilder(), this.handler.fragment.threshold, "", this.handler.fragment.rankText);
            ViewGroup.LayoutParams lp = this.handler.fragment.itemList.getLayoutParams();
            // An empty or null reward list gets zero height. Otherwise the height is one 155 dp
            // row per three rewards, rounded up: 7 rewards give 7/3 = 2 rows plus 1 for the
            // remainder, so 3 × 155 dp.
            if (this.handler.fragment.rewardList == null || this.handler.fragment.rewardList.size() <= 0) {
                lp.height = 0;
            } else {
                int perWidth = ScreenUtils.dpToPixelsRounded(155.0f);
                int i2 = ((this.handler.fragment.rewardList.size() % 3 != 0 ? 1 : 0) + (this.handler.fragment.rewardList.size() / 3)) * perWidth;
                lp.height = i2;
            }
            // The adapter gets unitText, threshold and the new list before notifyDataSetChanged,
            // so rows bound afterwards see the new values.
            RewardListAdapter adapter = this.handler.fragment.rewardAdapter;
            adapter.headerText = this.handler.fragment.unitText;
            adapter.userLevel = this.handler.fragment.threshold;
            adapter.items = this.handler.fragment.rewardList;
            this.handler.fragment.rewardAdapter.notifyDataSetChanged();
            // The content is made visible only at the end, once every view has been filled.
            this.handler.fragment.contentContainer.setVisibility(View.VISIBLE);
        }
    }
}
