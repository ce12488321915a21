/*
 * Binds a GameItem either to a compact row with an icon and a number, or to a coloured label bar
 * that is inflated from a ViewStub the first time it is needed. The label style is used only when
 * from is 1 and the item's label style is 4; otherwise the count group is shown and any inflated
 * label layout is hidden. In both styles the number is the rank value when the item has a rank and
 * the view count otherwise, with an icon that matches the case.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

/**
 * Shows a video's view count, or its label in the label style.
 */
public class VideoLabelView extends LinearLayout {
    /**
     * Built at class load in the static block below, and used as the log tag when parsing the
     * label colours fails.
     */
    public static final String logTag;

    static {
        byte[] tagItems = {57, 35};
        byte[] keyItems = {115, 116};
        for (int i = 0, k = 0; i < tagItems.length; i++, k++) {
            if (k >= keyItems.length) {
                k = 0;
            }
            tagItems[i] ^= keyItems[k];
        }
        logTag = new String(tagItems, StandardCharsets.UTF_8);
    }

    /**
     * Set by the caller; only the value 1 makes the label style possible.
     */
    public int from;

    public RemoteImageView eyeIcon;
    public LMTextView reviewNumText;
    public Group group;
    public ViewStub stub;
    public ConstraintLayout labelLayout;
    public GradientBarView colorBarStart;
    public GradientBarView colorBarEnd;
    public TextView labelText;
    public BitmapGuardImageView iconView;
    public TextView detailText;

    /**
     * Only the count-row views and the stub exist after inflation; the label views are looked up
     * after the stub is inflated.
     */
    public VideoLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.csb, this);
        eyeIcon = findViewById(R.id.eye_icon);
        reviewNumText = findViewById(R.id.video_review_num_tv);
        group = findViewById(R.id.mjb);
        stub = findViewById(R.id.kbm);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setVideoDataInfo(GameItem videoItem) {
        // A null item or any missing view leaves the current display unchanged.
        if (videoItem == null || reviewNumText == null || eyeIcon == null || stub == null || group == null) {
            return;
        }
        boolean realTimeHotStyle = false;

        GameItem.LabelInfo label = videoItem.getLabelInfo();

        //新样式
        if (from == 1 && label != null && label.labelStyle == 4) {
            realTimeHotStyle = true;
        }

        if (realTimeHotStyle) {
            group.setVisibility(GONE);

            GameItem.LabelInfo labelInfo = videoItem.getLabelInfo();
            if (labelInfo == null) {
                return;
            }

            // A ViewStub can only be inflated once, so a non-null labelLayout marks that inflation
            // already happened and the looked-up views are reused.
            if (labelLayout == null) {
                stub.inflate();
                labelLayout = findViewById(R.id.kbh);
                colorBarStart = findViewById(R.id.kbj);
                colorBarEnd = findViewById(R.id.kbl);
                labelText = findViewById(R.id.kbk);
                iconView = findViewById(R.id.kbg);
                detailText = findViewById(R.id.kbi);
            }
            labelLayout.setVisibility(VISIBLE);

            String colorText = labelInfo.subText;
            if (colorText == null) {
                colorText = "";
            }

            // Both ends default to black at 60% alpha: 0.6 × 255 is 153 (0x99), and shifting it
            // into the alpha byte gives 0x99000000.
            int colorStart = (int) (0.6f * 0xff) << 24;
            int colorEnd = (int) (0.6f * 0xff) << 24;
            try {
                // The separator is built from bytes at run time. labelInfo.color must split into
                // exactly two parts, each parsed by Color.parseColor; any other count keeps both
                // defaults. A null color or a bad part throws and is logged, but if only the
                // second part is bad, the first part's parsed colour is kept.
                byte[] splitItems = {-37};
                byte[] splitKey = {-9, -2};
                for (int i = 0, k = 0; i < splitItems.length; i++, k++) {
                    if (k >= splitKey.length) {
                        k = 0;
                    }
                    splitItems[i] ^= splitKey[k];
                }
                String[] colorArray = labelInfo.color.split(new String(splitItems, StandardCharsets.UTF_8));
                if (colorArray.length == 2) {
                    colorStart = Color.parseColor(colorArray[0].trim());
                    colorEnd = Color.parseColor(colorArray[1].trim());
                }
            } catch (Exception e) {
                byte[] messageItems = {16, 102, 16, 124, 45, 105, 30, 65, 23, 110, 22, 40, 60, 112, 26, 109, 9, 124, 16,
                        103, 23, 40, 68, 40};
                byte[] messageKey = {121, 8};
                for (int i = 0, k = 0; i < messageItems.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageItems[i] ^= messageKey[k];
                }
                TextBuilder.logError(new StringBuilder(), new String(messageItems, StandardCharsets.UTF_8), e, logTag);
            }

            // Writes straight into the bar's colors array, so invalidate is needed for the new
            // colours to be drawn.
            int[] colors = colorBarStart.colors;
            colors[0] = colorStart;
            colors[1] = colorEnd;
            colorBarStart.invalidate();
            labelText.setText(colorText);

            // The end bar always gets rounded corners and a fixed 50%-alpha black shader, whatever
            // the label colours are.
            colorBarEnd.showRoundCorner = true;
            colorBarEnd.updateShape();
            colorBarEnd.invalidate();
            colorBarEnd.setShaderColor(new int[]{0x80000000, 0x80000000});

            boolean hasRank = videoItem.hasRank();
            if (hasRank) {
                TextHelper.setBuilderTextView(new StringBuilder(), videoItem.rankValue, "", detailText);
                iconView.setImageResource(R.drawable.hep);
            } else {
                TextHelper.setBuilderTextView(new StringBuilder(), videoItem.viewCount, "", detailText);
                iconView.setImageResource(R.drawable.hes);
            }
        } else {
            // Because views are reused, a label layout inflated for an earlier item must be hidden
            // here.
            if (labelLayout != null) {
                labelLayout.setVisibility(GONE);
            }
            group.setVisibility(VISIBLE);

            boolean hasRank = videoItem.hasRank();
            if (hasRank) {
                TextHelper.setAppTextFromBuilder(new StringBuilder(), videoItem.rankValue, "", reviewNumText);
                eyeIcon.setImageResource(R.drawable.her);
            } else {
                TextHelper.setAppTextFromBuilder(new StringBuilder(), videoItem.viewCount, "", reviewNumText);
                eyeIcon.setImageResource(R.drawable.het);
            }
        }
    }
}
