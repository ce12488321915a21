/*
 * Shows a wrap-content popup listing up to three rewards, each an icon with an amount label, above
 * an anchor view. The constructor inflates the layout and sets the popup to be focusable and
 * dismissed by outside touches. bindRewards fills the slots from a RewardGroup and hides unused
 * ones. showAtAnchor measures the content first so it can lift the popup by its own height.
 */
package app.checkin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkin2.RewardGroup;
import app.text3.ViewUtils;
import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import app.util3.ScreenUtils;

import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RewardPopup {
    public EventPopupWindow popupWindow;
    public View contentView;
    public Context context;
    public RemoteImageView[] icons = new RemoteImageView[3];
    public TextView[] labels = new TextView[3];
    public LinearLayout container;

    public RewardPopup(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.avv, null);
        popupWindow = new EventPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With clipping disabled the popup may extend past the screen edges instead of being
        // pushed inside them.
        popupWindow.setClippingEnabled(false);
        LMTextView titleText = (LMTextView) contentView.findViewById(R.id.aoh);
        icons[0] = (RemoteImageView) contentView.findViewById(R.id.aod);
        labels[0] = (LMTextView) contentView.findViewById(R.id.aoa);
        icons[1] = (RemoteImageView) contentView.findViewById(R.id.aof);
        labels[1] = (LMTextView) contentView.findViewById(R.id.aoc);
        icons[2] = (RemoteImageView) contentView.findViewById(R.id.aoe);
        labels[2] = (LMTextView) contentView.findViewById(R.id.aob);
        container = (LinearLayout) contentView.findViewById(R.id.aog);
    }

    public void dismiss() {
        EventPopupWindow popup = this.popupWindow;
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void bindRewards(RewardGroup group) {
        // A null group, a null list or an empty list leaves every slot as it was.
        if (group == null || group.rewards == null || group.rewards.isEmpty()) {
            return;
        }
        ArrayList<RewardItem> rewards = group.rewards;
        for (int idx = 0; idx < rewards.size() && idx != 3; idx++) {
            TextView label = labels[idx];
            StringBuilder builder = new StringBuilder();
            // XOR-encoded prefix text
            byte[] prefixBytes = {-3};
            byte[] prefixKey = {-91, -58};
            int length = prefixBytes.length;
            int keyLength = prefixKey.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                prefixBytes[pos] ^= prefixKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The label gets the decoded prefix followed by the reward amount, passed through
            // ViewUtils.appendInt together with the label.
            ViewUtils.appendInt(builder.append(new String(prefixBytes, charset)), rewards.get(idx).amount, label);
            icons[idx].loadImage(rewards.get(idx).iconUrl, 0);
        }
        // Unused slots are hidden from the end: 1 reward gives remaining 2 and hides slots 2 and
        // 1, 2 rewards hide slot 2, and 3 or more give 0 or less and hide nothing.
        int remaining = 3 - rewards.size();
        if (remaining > 0 && remaining < 3) {
            int total = icons.length;
            for (int idx = 0; idx < remaining; idx++) {
                int slot = total - 1 - idx;
                if (slot >= 0) {
                    // 8 is View.GONE, so hidden slots take no space in the row.
                    icons[slot].setVisibility(8);
                    labels[slot].setVisibility(8);
                }
            }
        }
    }

    /**
     * offset must have at least one entry; only offset[0] is read, and only for location 3.
     */
    public void showAtAnchor(View anchor, int location, int[] offset, int yOffset) {
        EventPopupWindow popup = this.popupWindow;
        if (popup == null) {
            return;
        }
        // 1073741824 is MeasureSpec.EXACTLY; a popup width of -2 (WRAP_CONTENT) switches the mode
        // to 0, UNSPECIFIED, so the content measures at its natural size.
        int widthSpec = 1073741824;
        View content = this.contentView;
        if (popup.getWidth() == -2) {
            widthSpec = 0;
        }
        // Despite its name, heightSpec holds the width measure spec, which is passed first to
        // measure.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(popup.getWidth()), widthSpec);
        int heightMode = 1073741824;
        if (popup.getHeight() == -2) {
            heightMode = 0;
        }
        content.measure(heightSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(popup.getHeight()), heightMode));
        // showAsDropDown puts the popup's top at the anchor's bottom, so a y offset of -(height +
        // yOffset) leaves the popup's bottom yOffset pixels above the anchor's bottom edge.
        int height = this.contentView.getMeasuredHeight();
        int width = this.contentView.getMeasuredWidth();
        int offsetX = width - offset[0];
        // 8388611 is Gravity.START, 8388613 is Gravity.END and 17 is Gravity.CENTER; each location
        // case aligns the reward row inside the container this way.
        if (location == 0 || location == 4) {
            this.container.setGravity(8388611);
            this.popupWindow.showAsDropDown(anchor, 0, -(height + yOffset));
        } else if (location == 3) {
            this.container.setGravity(8388613);
            // Example: content width 300, offset[0] 120 and density 2, so 10 dp is 20 px, give an
            // x offset of 300 - 120 - 20 = 160.
            this.popupWindow.showAsDropDown(anchor, offsetX - ScreenUtils.dpToPixelsRounded(10.0F), -(height + yOffset));
        } else if (location == 6) {
            this.container.setGravity(8388613);
            this.popupWindow.showAsDropDown(anchor, -ScreenUtils.dpToPixelsRounded(44.0F), -(height + yOffset));
        } else {
            this.container.setGravity(17);
            this.popupWindow.showAsDropDown(anchor, -ScreenUtils.dpToPixelsRounded(56.0F), -(height + yOffset));
        }
    }
}
